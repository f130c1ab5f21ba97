/*
 * Connects UserFragment's view fields to the views in its inflated layout and clears them again on
 * unbind. The constructor looks up each of the eleven ids with Utils.findRequiredViewAsType and
 * writes the result straight into the fragment's package-private fields. Each call is also given a
 * description string, used in the error raised when the view is missing or has the wrong type.
 */
package com.valdelor.kasdalillocation.fragments;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valdelor.kasdalillocation.R;

import lib.kingja.switchbutton.SwitchMultiButton;

import appsupport.StringDecoder;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding; null means unbind has already run.
   */
  private UserFragment target;

  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, StringDecoder.decode("", ""), RoundedImageView.class);
    target.btn_edit_image = Utils.findRequiredViewAsType(source, R.id.btn_edit_image, StringDecoder.decode("", ""), ImageButton.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, StringDecoder.decode("", ""), MaterialButton.class);
    target.switchmultibutton = Utils.findRequiredViewAsType(source, R.id.switchmultibutton, StringDecoder.decode("", ""), SwitchMultiButton.class);
    target.txt_u_name = Utils.findRequiredViewAsType(source, R.id.txt_u_name, StringDecoder.decode("", ""), EditText.class);
    target.txt_age = Utils.findRequiredViewAsType(source, R.id.txt_age, StringDecoder.decode("", ""), EditText.class);
    target.txt_descr = Utils.findRequiredViewAsType(source, R.id.txt_descr, StringDecoder.decode("", ""), EditText.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, StringDecoder.decode("", ""), MaterialButton.class);
    target.btn_rq = Utils.findRequiredViewAsType(source, R.id.btn_rq, StringDecoder.decode("", ""), MaterialButton.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.mAdView, StringDecoder.decode("", ""), AdView.class);
    target.ads_lay = Utils.findRequiredViewAsType(source, R.id.ads_lay, StringDecoder.decode("", ""), LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws, because target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException(StringDecoder.decode("閱ԦŅ쎼ᒋ̪ԟJ؀рۣԟ䕴煲䃈顔࢓ŕۊɠ擣֩±䜪䎵㡼ş̌ѕ۱ΝȬÚд۝菋̙ץަ", "ؘ̛ئࢬľݗ͙Ұ۾ؔվ׊"));
    this.target = null;

    // Nulling every bound field stops the fragment from holding on to views after its layout is
    // gone.
    target.user_img = null;
    target.btn_edit_image = null;
    target.btn_logout = null;
    target.switchmultibutton = null;
    target.txt_u_name = null;
    target.txt_age = null;
    target.txt_descr = null;
    target.btn_save = null;
    target.btn_rq = null;
    target.mAdView = null;
    target.ads_lay = null;
  }
}
