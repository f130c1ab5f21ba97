package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide preferences (one SharedPreferences file), set up once by the Application. */
public class PrefsManager {
    private static final String PREFS_NAME = "app_prefs";
    private static PrefsManager instance;
    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PrefsManager(context.getApplicationContext());
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** The int stored under key, or defaultValue when the key holds no int. */
    public int getInt(String key, int defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
