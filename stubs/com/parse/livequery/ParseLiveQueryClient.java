// Replacement for the Parse LiveQuery Android client (not on Maven Central), the client: speaks the LiveQuery
// websocket protocol (connect, subscribe, create/enter/update/leave/delete events, disconnect) over okhttp3's WebSocket.
// It connects to the URI it is given, as it is (an empty URI cannot connect: the failure is logged).
package com.parse.livequery;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.parse.LiveQueryAccess;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ParseLiveQueryClient {
    private static final String TAG = "ParseLiveQueryClient";

    public static class Factory {
        public static ParseLiveQueryClient getClient(URI uri) {
            return new ParseLiveQueryClient(uri);
        }
    }

    private final URI uri;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Map<Integer, SubscriptionHandling<?>> subscriptions = new LinkedHashMap<>();
    private WebSocket socket;
    private boolean connected;
    private int nextRequestId = 1;

    ParseLiveQueryClient(URI uri) {
        this.uri = uri;
    }

    public synchronized <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
        SubscriptionHandling<T> subscription = new SubscriptionHandling<>(nextRequestId++, query);
        subscriptions.put(subscription.requestId, subscription);
        if (socket == null) {
            connect();
        } else if (connected) {
            sendSubscribe(subscription);
        }
        return subscription;
    }

    // Closes the connection and drops the subscriptions: no callback is called after it.
    public synchronized void disconnect() {
        subscriptions.clear();
        if (socket != null) {
            socket.close(1000, null);
        }
        onDisconnected();
    }

    private synchronized boolean isSubscribed(SubscriptionHandling<?> subscription) {
        return subscriptions.get(subscription.requestId) == subscription;
    }

    private void connect() {
        try {
            socket = httpClient.newWebSocket(new Request.Builder().url(uri.toString()).build(), new Listener());
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot connect to " + uri, e);
        }
    }

    private static String sessionToken() {
        ParseUser user = ParseUser.getCurrentUser();
        return user != null ? user.getSessionToken() : null;
    }

    private void sendSubscribe(SubscriptionHandling<?> subscription) {
        try {
            JSONObject query = new JSONObject()
                    .put("className", subscription.query.getClassName())
                    .put("where", LiveQueryAccess.where(subscription.query));
            JSONObject op = new JSONObject().put("op", "subscribe")
                    .put("requestId", subscription.requestId).put("query", query);
            String token = sessionToken();
            if (token != null) {
                op.put("sessionToken", token);
            }
            socket.send(op.toString());
        } catch (JSONException e) {
            Log.w(TAG, "subscribe", e);
        }
    }

    private synchronized void onConnected() {
        connected = true;
        for (SubscriptionHandling<?> subscription : new ArrayList<>(subscriptions.values())) {
            sendSubscribe(subscription);
        }
    }

    private synchronized void onDisconnected() {
        socket = null;
        connected = false;
    }

    private void onEvent(SubscriptionHandling.Event event, JSONObject message) {
        final SubscriptionHandling<?> subscription;
        synchronized (this) {
            subscription = subscriptions.get(message.optInt("requestId"));
        }
        JSONObject json = message.optJSONObject("object");
        if (subscription == null || json == null) {
            return;
        }
        final ParseObject object = LiveQueryAccess.objectFromJson(json, subscription.query.getClassName());
        mainThread.post(() -> {
            if (isSubscribed(subscription)) {
                subscription.dispatch(event, object);
            }
        });
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            try {
                JSONObject op = new JSONObject().put("op", "connect")
                        .put("applicationId", LiveQueryAccess.applicationId())
                        .put("clientKey", LiveQueryAccess.clientKey());
                String token = sessionToken();
                if (token != null) {
                    op.put("sessionToken", token);
                }
                webSocket.send(op.toString());
            } catch (JSONException e) {
                Log.w(TAG, "connect", e);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                JSONObject message = new JSONObject(text);
                String op = message.optString("op");
                switch (op) {
                    case "connected":
                        onConnected();
                        break;
                    case "create":
                    case "enter":
                    case "update":
                    case "leave":
                    case "delete":
                        onEvent(SubscriptionHandling.Event.valueOf(op.toUpperCase(Locale.ROOT)), message);
                        break;
                    // A server error is only logged here, while the real LiveQuery client passes
                    // it to the subscription's error handlers and to the client's own callbacks.
                    case "error":
                        Log.w(TAG, "server error: " + text);
                        break;
                    // The "subscribed" and "unsubscribed" replies land here and are ignored, while
                    // the real client hands them to the subscription's handlers.
                    default:
                        break;
                }
            } catch (JSONException e) {
                Log.w(TAG, "bad message: " + text, e);
            }
        }

        /**
         * A close or a failure only marks this client disconnected, after a log line on failure,
         * while the real client also reports it to the callbacks registered with registerListener.
         */
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onDisconnected();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.w(TAG, "connection failed", t);
            onDisconnected();
        }
    }
}
