/*
 * Binds the views of AddRequestFragment. The constructor looks up each of six required views by id
 * in the given root and assigns it to the fragment's field. Each lookup is also given a
 * description from StringDecoder for use in its failure. unbind only drops this binder's reference
 * to the fragment; a second call throws IllegalStateException.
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

import appsupport.StringDecoder;

public class AddRequestFragment_ViewBinding implements Unbinder {
  private AddRequestFragment target;

  /**
   * Every lookup is required and typed, so a missing id or a view of another class fails here
   * rather than later.
   */
  public AddRequestFragment_ViewBinding(AddRequestFragment target, View source) {
    this.target = target;

    target.img_add = Utils.findRequiredViewAsType(source, R.id.img_add, StringDecoder.decode("", ""), RoundedImageView.class);
    target.image_add_btn = Utils.findRequiredViewAsType(source, R.id.image_btn_add, StringDecoder.decode("", ""), ImageButton.class);
    target.text_request = Utils.findRequiredViewAsType(source, R.id.text_request_add, StringDecoder.decode("", ""), EditText.class);
    target.buton_publish = Utils.findRequiredViewAsType(source, R.id.buton_publish, StringDecoder.decode("", ""), MaterialButton.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, StringDecoder.decode("", ""), AdView.class);
    target.ads_lay = Utils.findRequiredViewAsType(source, R.id.ads_lay, StringDecoder.decode("", ""), LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddRequestFragment target = this.target;
    // The cleared target doubles as a flag, so unbinding twice is rejected.
    if (target == null) throw new IllegalStateException(StringDecoder.decode("", ""));
    this.target = null;
  }
}
