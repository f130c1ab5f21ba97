/*
 * Binds the views of DetailRequestFragment. The constructor finds seven required views in the
 * inflated root by id and assigns them to the fragment's fields, from img_post to ads_lay. Each is
 * cast to the expected class, and the description from StringDecoder goes with each lookup. unbind
 * forgets the fragment but leaves its fields untouched, and throws IllegalStateException if it is
 * called when already unbound.
 */
package com.valdelor.kasdalillocation.fragments;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valdelor.kasdalillocation.R;

import appsupport.StringDecoder;

public class DetailRequestFragment_ViewBinding implements Unbinder {
  private DetailRequestFragment target;

  /**
   * Runs inside ButterKnife.bind, so the fragment's bound fields are usable only after this
   * returns.
   */
  public DetailRequestFragment_ViewBinding(DetailRequestFragment target, View source) {
    this.target = target;

    target.img_post = Utils.findRequiredViewAsType(source, R.id.img_post, StringDecoder.decode("", ""), RoundedImageView.class);
    target.txt_post = Utils.findRequiredViewAsType(source, R.id.txt_post, StringDecoder.decode("", ""), TextView.class);
    target.share_btn = Utils.findRequiredViewAsType(source, R.id.btn_share, StringDecoder.decode("", ""), MaterialButton.class);
    target.message_btn = Utils.findRequiredViewAsType(source, R.id.btn_message, StringDecoder.decode("", ""), MaterialButton.class);
    target.user_top_txt = Utils.findRequiredViewAsType(source, R.id.user_top_text, StringDecoder.decode("", ""), TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, StringDecoder.decode("", ""), AdView.class);
    target.ads_lay = Utils.findRequiredViewAsType(source, R.id.ads_lay, StringDecoder.decode("", ""), LinearLayout.class);
  }

  @Override
  public void unbind() {
    DetailRequestFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode("", ""));
    this.target = null;
  }
}
