package setup;

import android.app.Activity;
import android.util.Log;

/** Per-screen set-up: logs the screen that is attached under its tag. */
public class ActivitySetup {
    public static void attach(Activity activity, String tag) {
        Log.d(tag, "attached " + activity.getClass().getSimpleName());
    }
}
