/*
 * Binds the views PreloginActivity needs when ButterKnife.bind looks up this class. Each required
 * view is found by id and checked against its type, and the decoded string is passed as the
 * description used in the failure message if a view is missing or has the wrong type.
 */
package com.valdelor.kasdalillocation;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import appsupport.StringDecoder;

public class PreloginActivity_ViewBinding implements Unbinder {
    private PreloginActivity target;

    public PreloginActivity_ViewBinding(PreloginActivity preloginActivity, View view) {
        this.target = preloginActivity;
        String decode = StringDecoder.decode("", "");
        preloginActivity.btn_phone = Utils.findRequiredViewAsType(view, R.id.btn_phone, decode, Button.class);
        String decode2 = StringDecoder.decode("", "");
        preloginActivity.mViewNeedOffset = Utils.findRequiredViewAsType(view, R.id.mViewNeedOffset, decode2, RelativeLayout.class);
    }

    /**
     * Does nothing, so the target's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
