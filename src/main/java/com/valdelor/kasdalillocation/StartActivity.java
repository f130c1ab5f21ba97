/*
 * Splash screen that waits 3000 ms, then opens either notiftionactivity or MainActivity and closes
 * itself in both cases. The detour to notiftionactivity happens only above API 31 (S) when a
 * permission named by a decoded string is not granted. Otherwise MainActivity opens directly.
 */
package com.valdelor.kasdalillocation;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import appsupport.StringDecoder;

public class StartActivity extends BaseActivity {
    @BindView(2131297091)
    Toolbar mToolbar;
    @BindView(2131297151)
    View mViewNeedOffset;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        // Looks these views up by id directly, so they are set even though this class makes no
        // binding call.
        mToolbar = findViewById(R.id.toolbar);
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        // Splash delay, then route to the permission screen or the main screen
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have been finished during the wait, for example by Back. This
                // check stops it from opening the next screen after that.
                if (isFinishing()) return;
                // SDK_INT > S means API 32 and later; on 31 and below the permission check is
                // skipped and MainActivity opens.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(StartActivity.this, StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(StartActivity.this, notiftionactivity.class));
                    finish();
                    return;
                }
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }
}
