/*
 * Binds SelectStatusActivity's toolbar and offset view from a source view, and fails when either
 * id is missing. unbind clears those fields and the target reference, so a second call throws
 * IllegalStateException.
 */
package com.valdelor.kasdalillocation.loginview;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.valdelor.kasdalillocation.R;

public class SelectStatusActivity_ViewBinding implements Unbinder {
    private SelectStatusActivity target;

    public SelectStatusActivity_ViewBinding(SelectStatusActivity target, View source) {
        this.target = target;
        // The decoded string is passed to ButterKnife as the field description used in the error
        // message when the view is missing or of the wrong type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, StringDecoder.decode("",""), Toolbar.class);
        target.mViewNeedOffset = Utils.findRequiredView(source, R.id.view_need_offset, StringDecoder.decode("",""));
    }

    @Override
    public void unbind() {
        SelectStatusActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mViewNeedOffset = null;
    }
}
