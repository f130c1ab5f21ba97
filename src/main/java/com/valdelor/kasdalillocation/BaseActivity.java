package com.valdelor.kasdalillocation;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: draws the content under a transparent status bar and pushes the
 * screen's offset view down by the status bar's height.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initOffsetView();
    }

    protected void initOffsetView() {
        View offsetView = findViewById(R.id.view_need_offset);
        if (offsetView == null) {
            return;
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        offsetView.setPadding(offsetView.getPaddingLeft(), offsetView.getPaddingTop() + height,
                offsetView.getPaddingRight(), offsetView.getPaddingBottom());
    }
}
