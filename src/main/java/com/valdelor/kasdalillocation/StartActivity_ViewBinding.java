/*
 * Binds StartActivity's views. The toolbar is found by id and checked against its type, while the
 * offset view is taken as a plain View. Both are required, and the decoded string describes the
 * view in the failure message.
 */
package com.valdelor.kasdalillocation;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import appsupport.StringDecoder;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    public StartActivity_ViewBinding(StartActivity startActivity, View view) {
        this.target = startActivity;
        String decode = StringDecoder.decode("", "");
        startActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, decode, Toolbar.class);
        String decode2 = StringDecoder.decode("", "");
        startActivity.mViewNeedOffset = Utils.findRequiredView(view, R.id.view_need_offset, decode2);
    }

    /**
     * Does nothing, so the bound fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
