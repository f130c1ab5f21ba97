package com.valdelor.kasdalillocation;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

/**
 * Hosts one of the app's fragments in its container id. MainActivity cannot be created: every
 * preference key is a hidden (empty) string, so InstallReporter reads as a boolean the String
 * that Apps stored under the same key and throws ClassCastException.
 */
public class FragmentHost extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragmentcontainer);
        setContentView(container);
    }

    public static FragmentHost show(Fragment fragment) {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer, fragment).commitNow();
        return host;
    }
}
