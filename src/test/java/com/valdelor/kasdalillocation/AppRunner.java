/*
 * Walks the app's start-up chain as a launch from the launcher would. It resolves the launcher
 * activity, builds and sets it up, lets the main looper run four seconds of delayed work, then
 * follows whatever activity was started next, for at most five screens. show records each screen's
 * class and visible fragments and renders its window to a 1080x1920 PNG under target/screens. The
 * last screen reached is printed as where the app waits, and at least two screens are required.
 */
package com.valdelor.kasdalillocation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app from its launcher as Android would, follows each activity it starts, prints and draws each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void startFromLauncher() throws Exception {
        // Sets up the process lifecycle initializer first so ProcessLifecycleOwner is ready before
        // the first activity, as at a real process start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.valdelor.kasdalillocation.lifecycle-process");
        // setPackage limits resolution to this app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        List<String> screens = new ArrayList<>();
        String name = launcher.activityInfo.name;
        // Ends after five screens or when nothing further was started, so screens that start each
        // other in a loop cannot run forever.
        for (int step = 1; name != null && step <= 5; step++) {
            // The intent that started the screen is passed along, so its extras reach it; at step
            // 1 this is the launcher intent.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            screens.add(show(activity, step));
            // Advancing the clock four seconds runs delayed posts, so a screen that moves on after
            // a timeout starts its successor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component also ends the walk, since there is no class to build.
            name = intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
        }
        System.out.println("The app waits for the user on: " + screens.get(screens.size() - 1));
        assertTrue(screens.size() >= 2);
    }

    private static String show(Activity activity, int step) throws Exception {
        // Pending main-thread work runs first so fragments are attached before they are listed.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder line = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) line.append(" / ").append(f.getClass().getSimpleName());
            }
        }
        View root = activity.getWindow().getDecorView();
        // Exact specs lay out the whole window at the size of the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Prefixing the step number keeps the files in walk order.
        File png = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + step + ": " + line + " -> " + png);
        return line.toString();
    }
}
