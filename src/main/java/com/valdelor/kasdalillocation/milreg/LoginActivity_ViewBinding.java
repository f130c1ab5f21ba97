/*
 * Fills the seven view fields of a LoginActivity from a root view and empties them on unbind.
 * Lookups run in field order, so the first id missing from the layout throws and leaves the later
 * fields unset. After unbind the target is released, and a second call fails.
 */
package com.valdelor.kasdalillocation.milreg;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.valdelor.kasdalillocation.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, StringDecoder.decode("", ""), Toolbar.class);
    target.mViewNeedOffset = Utils.findRequiredView(source, R.id.view_need_offset, StringDecoder.decode("", ""));
    target.username_edt = Utils.findRequiredViewAsType(source, R.id.usr_edit, StringDecoder.decode("", ""), EditText.class);
    target.passw_edt = Utils.findRequiredViewAsType(source, R.id.passw_edit, StringDecoder.decode("", ""), EditText.class);
    // Both buttons are looked up as MaterialButton, so the layout must use that class or a
    // subclass for these ids.
    target.log_btn = Utils.findRequiredViewAsType(source, R.id.login_btniffn, StringDecoder.decode("", ""), MaterialButton.class);
    target.reg_btn = Utils.findRequiredViewAsType(source, R.id.reg_btnet, StringDecoder.decode("", ""), MaterialButton.class);
    target.txt_fgt = Utils.findRequiredViewAsType(source, R.id.txt_frgt, StringDecoder.decode("", ""), TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a double unbind: the first call clears this.target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewNeedOffset = null;
    target.username_edt = null;
    target.passw_edt = null;
    target.log_btn = null;
    target.reg_btn = null;
    target.txt_fgt = null;
  }
}
