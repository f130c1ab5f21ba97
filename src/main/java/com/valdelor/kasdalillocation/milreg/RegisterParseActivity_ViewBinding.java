/*
 * Binds the six view fields of a RegisterParseActivity to views under a root and clears them on
 * unbind. The ids match the @BindView annotations on those fields, and the constructor needs a
 * layout that contains all of them.
 */
package com.valdelor.kasdalillocation.milreg;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.valdelor.kasdalillocation.R;

public class RegisterParseActivity_ViewBinding implements Unbinder {
  private RegisterParseActivity target;

  public RegisterParseActivity_ViewBinding(RegisterParseActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, before any later field is set.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, StringDecoder.decode("", ""), Toolbar.class);
    target.mViewNeedOffset = Utils.findRequiredView(source, R.id.view_need_offset, StringDecoder.decode("", ""));
    target.username_edt = Utils.findRequiredViewAsType(source, R.id.usr_edit, StringDecoder.decode("", ""), EditText.class);
    target.mail_edt = Utils.findRequiredViewAsType(source, R.id.i_mail_edt, StringDecoder.decode("", ""), EditText.class);
    target.passw_edt = Utils.findRequiredViewAsType(source, R.id.passw_edit, StringDecoder.decode("", ""), EditText.class);
    // Cast as a plain Button, matching the field type in RegisterParseActivity.
    target.reg_btn = Utils.findRequiredViewAsType(source, R.id.reg_btnet, StringDecoder.decode("", ""), Button.class);
  }

  @Override
  public void unbind() {
    RegisterParseActivity target = this.target;
    // Fails on a second unbind because this.target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewNeedOffset = null;
    target.username_edt = null;
    target.mail_edt = null;
    target.passw_edt = null;
    target.reg_btn = null;
  }
}
