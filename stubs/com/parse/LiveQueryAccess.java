// Replacement for the Parse LiveQuery Android client (not on Maven Central), the client's reach into
// package-private parts of parse-android 1.17.3 (keys, a query's where JSON, objects from JSON).
package com.parse;

import org.json.JSONObject;

public final class LiveQueryAccess {
    public static String applicationId() {
        return ParsePlugins.get().applicationId();
    }

    public static String clientKey() {
        return ParsePlugins.get().clientKey();
    }

    public static JSONObject where(ParseQuery<?> query) {
        JSONObject where = query.getBuilder().build().toJSON(PointerEncoder.get()).optJSONObject("where");
        return where != null ? where : new JSONObject();
    }

    public static ParseObject objectFromJson(JSONObject json, String className) {
        return ParseObject.fromJSON(json, className, ParseDecoder.get());
    }
}
