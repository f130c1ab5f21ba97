// Replacement for the Parse LiveQuery Android client (not on Maven Central), a subscription:
// the callbacks registered per event, called on the main thread with the event's object.
package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SubscriptionHandling<T extends ParseObject> {
    // The LiveQuery protocol's event ops: create, enter, update, leave, delete.
    public enum Event { CREATE, ENTER, UPDATE, LEAVE, DELETE }

    public interface HandleEventCallback<T extends ParseObject> {
        void onEvent(ParseQuery<T> query, T object);
    }

    final int requestId;
    final ParseQuery<T> query;
    private final Map<Event, List<HandleEventCallback<T>>> callbacks = new EnumMap<>(Event.class);

    SubscriptionHandling(int requestId, ParseQuery<T> query) {
        this.requestId = requestId;
        this.query = query;
    }

    public SubscriptionHandling<T> handleEvent(Event event, HandleEventCallback<T> callback) {
        synchronized (callbacks) {
            List<HandleEventCallback<T>> list = callbacks.get(event);
            if (list == null) {
                callbacks.put(event, list = new ArrayList<>());
            }
            list.add(callback);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    void dispatch(Event event, ParseObject object) {
        List<HandleEventCallback<T>> list;
        synchronized (callbacks) {
            list = callbacks.containsKey(event) ? new ArrayList<>(callbacks.get(event)) : new ArrayList<HandleEventCallback<T>>();
        }
        for (HandleEventCallback<T> callback : list) {
            callback.onEvent(query, (T) object);
        }
    }
}
