/*
 * Marks the current Parse user as verified on the in-memory object, then forwards straight to
 * AddInfoActivity with a true flag plus the boolean received from the caller, and finishes. The
 * screen is never left visible, so the views bound on creation are not used afterwards.
 */
package com.valdelor.kasdalillocation.loginview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import appsupport.StringDecoder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.ParseUser;
import com.valdelor.kasdalillocation.BaseActivity;
import com.valdelor.kasdalillocation.R;

import app.model.AppUser;

public class SelectStatusActivity
        extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_need_offset)
    View mViewNeedOffset;
    AppUser currentUser;
    Boolean addInfoRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_status);
        ButterKnife.bind(this);
        // getExtras() must be non-null, so callers have to supply extras, as PhoneLoginActivity
        // does; getBoolean returns false when the key is absent.
        addInfoRequested = getIntent().getExtras().getBoolean(StringDecoder.decode("",""));
        mToolbar = findViewById(R.id.toolbar);
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        // The cast needs AppUser registered as the Parse user subclass and a logged-in user, since
        // no null check follows.
        currentUser = (AppUser) ParseUser.getCurrentUser();
        currentUser.setVerified(true);
        Intent addInfoIntent = new Intent(SelectStatusActivity.this, AddInfoActivity.class);
        addInfoIntent.putExtra(StringDecoder.decode("",""), true);
        addInfoIntent.putExtra(StringDecoder.decode("",""), addInfoRequested);
        startActivity(addInfoIntent);
        finish();
    }
}
