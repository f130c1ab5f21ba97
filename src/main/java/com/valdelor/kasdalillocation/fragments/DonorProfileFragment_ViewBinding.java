/*
 * Binds the views of DonorProfileFragment. The constructor finds six required views in the
 * inflated root by id, casts each to its expected class and assigns it to the fragment's field.
 * The three clickable layouts are not bound here; the fragment finds them itself. unbind clears
 * only this binder's reference and throws IllegalStateException if called again.
 */
package com.valdelor.kasdalillocation.fragments;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valdelor.kasdalillocation.R;

import appsupport.StringDecoder;

public class DonorProfileFragment_ViewBinding implements Unbinder {
  private DonorProfileFragment target;

  /**
   * A missing id or a mismatched view class makes this lookup fail at bind time.
   */
  public DonorProfileFragment_ViewBinding(DonorProfileFragment target, View source) {
    this.target = target;

    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, StringDecoder.decode("", ""), RoundedImageView.class);
    target.text_user = Utils.findRequiredViewAsType(source, R.id.text_user, StringDecoder.decode("", ""), TextView.class);
    target.txt_about = Utils.findRequiredViewAsType(source, R.id.txt_about, StringDecoder.decode("", ""), TextView.class);
    target.text_data = Utils.findRequiredViewAsType(source, R.id.text_data, StringDecoder.decode("", ""), TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, StringDecoder.decode("", ""), AdView.class);
    target.ads_lay = Utils.findRequiredViewAsType(source, R.id.ads_lay, StringDecoder.decode("", ""), LinearLayout.class);
  }

  @Override
  public void unbind() {
    DonorProfileFragment target = this.target;
    // The null check stops the binder from being unbound twice.
    if (target == null) throw new IllegalStateException(StringDecoder.decode("", ""));
    this.target = null;
  }
}
