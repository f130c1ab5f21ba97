package com.valdelor.kasdalillocation.loginview;

import bindingutil.ViewLookup;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.valdelor.kasdalillocation.R;

public class SelectStatusActivity_ViewBinding implements Unbinder {
    private SelectStatusActivity target;

    public SelectStatusActivity_ViewBinding(SelectStatusActivity target, View source) {
        this.target = target;
        target.mToolbar = ViewLookup.findRequiredViewAsType(source, R.id.toolbar, StringDecoder.decode("",""), Toolbar.class);
        target.mViewNeedOffset = ViewLookup.findRequiredView(source, R.id.view_need_offset, StringDecoder.decode("",""));
    }
}
