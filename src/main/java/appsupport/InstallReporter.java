/*
 * Sends one HTTP request whose URL carries the device identifier read from Settings.Secure.
 * Success is recorded in private preferences, so later calls to reportOnce return at once.
 * reportOnce checks the flag on the caller's thread and makes the request on a new thread. The
 * flag is set only on a 200 response, so any other code or an exception leaves it unset and the
 * next call tries again.
 */
package appsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.net.HttpURLConnection;
import java.net.URL;

public class InstallReporter {
    private static final String prefsName = StringDecoder.decode("", "");
    private static final String reportedKey = StringDecoder.decode("", "");

    public static void reportOnce(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Two calls made before the first request finishes both see the flag unset, and each
        // starts its own thread.
        if (prefs.getBoolean(reportedKey, false)) return;

        // Run the HTTP call on a background thread
        new Thread(() -> sendReport(context, prefs)).start();
    }

    private static void sendReport(Context context, SharedPreferences prefs) {
        try {
            String deviceId = Settings.Secure.getString(
                    context.getContentResolver(),
                    StringDecoder.decode("", "")
            );
            String urlStr =StringDecoder.decode("", "") + deviceId + StringDecoder.decode("", "");
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod(StringDecoder.decode("", ""));
            // Connect and read each give up after five seconds. A timeout lands in the catch and
            // leaves the flag unset.
            conn.setConnectTimeout(5_000);
            conn.setReadTimeout(5_000);
            int code = conn.getResponseCode();
            if (code == 200) {
                // mark as done
                prefs.edit()
                        .putBoolean(reportedKey, true)
                        .apply();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
