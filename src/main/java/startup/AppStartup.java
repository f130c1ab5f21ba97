/*
 * Installs a process-wide uncaught-exception handler. It logs the error under the app's package
 * name, then hands it to the handler that was installed before. Calling init again does nothing,
 * because it sees its own logger already in place and returns.
 */
package startup;

import android.app.Application;
import android.util.Log;

/** Process-wide start-up: logs an uncaught exception before the platform's handler ends the process. */
public class AppStartup {
    public static void init(Application application) {
        final Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a repeated init would wrap the logger in itself and log each crash
        // twice.
        if (platform instanceof CrashLogger) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(application.getPackageName(), platform));
    }

    static class CrashLogger implements Thread.UncaughtExceptionHandler {
        final String tag;
        final Thread.UncaughtExceptionHandler next;

        CrashLogger(String tag, Thread.UncaughtExceptionHandler next) {
            this.tag = tag;
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            Log.e(tag, "uncaught exception in " + thread.getName(), error);
            // When no handler was installed before, the error is only logged here.
            if (next != null) {
                next.uncaughtException(thread, error);
            }
        }
    }
}
