/*
 * These Robolectric tests cover the app's start. An anonymous Parse login yields an AppUser with a
 * session token, and the splash screen opens notiftionactivity at 3000 ms of looper time. The
 * user's active flag follows the process going to the foreground and background, the notification
 * screen forwards to MainActivity, and MainActivity's setup ends in a ClassCastException thrown
 * inside appsupport.InstallReporter. The tests share the Application and Parse's current user, and
 * they move the paused main looper's clock through idle instead of waiting in real time.
 */
package com.valdelor.kasdalillocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import app.model.AppUser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1-4: start, notification permission, main screen (which stops at its hidden preference key). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The Robolectric application: it registers the lifecycle provider, has onCreate run again,
     * and gets permissions granted.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then, so
     * delayed posts fire with no real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the next started-activity intent recorded by the shadow and returns its class name, or
     * null if none is queued; each call consumes one intent, so a second call sees the following
     * start.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void appReachesParseAndSplashOpensPermissionScreenAfterThreeSeconds() throws Exception {
        // Logging out first means the anonymous login below makes a new user instead of keeping
        // whoever is current.
        ParseUser.logOut();
        ParseAnonymousUtils.logInInBackground().waitForCompletion();
        // The current user being an AppUser shows the subclass is in use for the user class.
        assertTrue(ParseUser.getCurrentUser() instanceof AppUser);
        assertNotNull(ParseUser.getCurrentUser().getSessionToken());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 2900 ms then 100 ms bracket the delay: nothing has started at 2900, and the permission
        // screen has started by 3000.
        idle(2900);
        assertNull(next(start));
        idle(100);
        assertEquals(notiftionactivity.class.getName(), next(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void signedInUserIsMarkedOnlineInForegroundAndOfflineInBackground() throws Exception {
        // Registering this provider lets ProcessLifecycleOwner follow activity starts and stops;
        // without it no foreground or background event reaches the app.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        ParseAnonymousUtils.logInInBackground().waitForCompletion();
        app.onCreate(); // the app's next start, with a signed-in user
        AppUser user = (AppUser) ParseUser.getCurrentUser();
        ActivityController<StartActivity> screen = Robolectric.buildActivity(StartActivity.class).setup();
        // idle(0) runs only the tasks already due, such as the start event dispatched when the
        // screen comes up.
        idle(0);
        assertTrue(user.getActive());
        screen.pause().stop();
        // ProcessLifecycleOwner reports the background only after a short delay (700 ms in the
        // library), so 1000 ms covers it.
        idle(1000);
        assertFalse(user.getActive());
    }

    @Test
    public void grantedNotificationPermissionOpensMainScreen() {
        shadowOf(app).grantPermissions("");
        notiftionactivity screen = Robolectric.buildActivity(notiftionactivity.class).setup().get();
        // The forward happens during setup, with no tap, so it is the first start recorded on this
        // screen.
        assertEquals(MainActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mainScreenStopsWhereTheHiddenPreferenceKeysCollide() {
        // Apps stores a String under the hidden (empty) key; InstallReporter reads that key as a boolean.
        try {
            // setup runs onCreate through onResume; reaching fail() means no exception was thrown.
            Robolectric.buildActivity(MainActivity.class).setup();
            fail();
        } catch (RuntimeException e) {
            // Walks the cause chain down to the ClassCastException; if the chain has none, cause
            // becomes null and the loop throws a NullPointerException, failing the test.
            Throwable cause = e;
            while (!(cause instanceof ClassCastException)) cause = cause.getCause();
            boolean fromReporter = false;
            for (StackTraceElement frame : cause.getStackTrace()) {
                // |= makes one matching frame anywhere in the stack enough.
                fromReporter |= frame.getClassName().equals("appsupport.InstallReporter");
            }
            assertTrue(fromReporter);
        }
    }
}
