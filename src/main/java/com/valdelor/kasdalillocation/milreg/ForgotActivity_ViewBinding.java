/*
 * Connects a ForgotActivity's toolbar, offset view, email field and button to views under a given
 * root, and detaches them on unbind. The constructor needs a root that already holds these ids,
 * and unbind works once per binding.
 */
package com.valdelor.kasdalillocation.milreg;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.valdelor.kasdalillocation.R;

public class ForgotActivity_ViewBinding implements Unbinder {
  private ForgotActivity target;

  public ForgotActivity_ViewBinding(ForgotActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a Toolbar,
    // so a layout change surfaces here at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, StringDecoder.decode("", ""), Toolbar.class);
    target.mViewNeedOffset = Utils.findRequiredView(source, R.id.view_need_offset, StringDecoder.decode("", ""));
    target.e_mail = Utils.findRequiredViewAsType(source, R.id.signup_email, StringDecoder.decode("", ""), EditText.class);
    target.f_btn = Utils.findRequiredViewAsType(source, R.id.forget_btn, StringDecoder.decode("", ""), MaterialButton.class);
  }

  @Override
  public void unbind() {
    ForgotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewNeedOffset = null;
    target.e_mail = null;
    target.f_btn = null;
  }
}
