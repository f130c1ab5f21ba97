/*
 * Binds the bottom bar view into MainActivity when ButterKnife.bind runs, and clears it again on
 * unbind.
 */
package com.valdelor.kasdalillocation;

import android.view.View;

import appsupport.StringDecoder;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import me.ibrahimsn.lib.SmoothBottomBar;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, StringDecoder.decode("", ""), SmoothBottomBar.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The target is cleared before the view field, so unbinding a second time fails on a null
        // target.
        this.target = null;
        target.bottom_bar = null;
    }
}
