// Stand-in for Firebase's FirebaseApp: a named app. The default app is made on first use, as the real library's
// start-up provider would have made it.
package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> apps = new HashMap<>();

    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public static FirebaseApp getInstance() {
        synchronized (apps) {
            FirebaseApp app = apps.get(DEFAULT_APP_NAME);
            if (app == null) {
                app = new FirebaseApp(DEFAULT_APP_NAME);
                apps.put(DEFAULT_APP_NAME, app);
            }
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (apps) {
            FirebaseApp app = apps.get(name);
            if (app == null && DEFAULT_APP_NAME.equals(name)) {
                return getInstance();
            }
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    public String getName() {
        return name;
    }
}
