/*
 * Turns JSON text into plain Java values: objects become HashMaps, arrays become ArrayLists and
 * JSON null becomes null. Strings, numbers and booleans stay as org.json returns them. toMap and
 * toValue recurse into each other for nested values.
 */
package auth.internal;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object (a token's claims, a provider's raw user info) into maps and lists.
 */
public final class ClaimsParser {
    private ClaimsParser() {
    }

    /** An empty or unreadable text gives an empty map. */
    public static Map<String, Object> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            // Malformed text is not reported; callers get the same empty map as for no text.
            return new HashMap<>();
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        // Key order is not kept, since the result is a HashMap.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is turned into null, so the result holds no org.json types.
        return value == JSONObject.NULL ? null : value;
    }
}
