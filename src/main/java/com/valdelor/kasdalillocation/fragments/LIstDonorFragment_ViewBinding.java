/*
 * Fills and clears the eight bound view fields of LIstDonorFragment for ButterKnife. The
 * constructor looks up each view by id in the inflated layout and casts it to its field's type,
 * and findRequiredViewAsType throws if a view is missing or of another type. unbind nulls the same
 * fields so the fragment no longer refers to those views.
 */
package com.valdelor.kasdalillocation.fragments;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;

import lib.kingja.switchbutton.SwitchMultiButton;

import appsupport.StringDecoder;

public class LIstDonorFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a repeated unbind is detected.
   */
  private LIstDonorFragment target;

  public LIstDonorFragment_ViewBinding(LIstDonorFragment target, View source) {
    this.target = target;
    target.show_list_donor = Utils.findRequiredViewAsType(source, 2131296964, StringDecoder.decode("", ""), RecyclerView.class);
    target.btn_maps = Utils.findRequiredViewAsType(source, 2131296468, StringDecoder.decode("", ""), LottieAnimationView.class);
    target.switch_tab = Utils.findRequiredViewAsType(source, 2131297009, StringDecoder.decode("", ""), SwitchMultiButton.class);
    target.txt_search = Utils.findRequiredViewAsType(source, 2131297121, StringDecoder.decode("", ""), TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, 2131296395, StringDecoder.decode("", ""), AdView.class);
    target.ads_lay = Utils.findRequiredViewAsType(source, 2131296413, StringDecoder.decode("", ""), LinearLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, 2131296439, StringDecoder.decode("", ""), ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, 2131296889, StringDecoder.decode("", ""), ProgressBar.class);
  }

  public void unbind() {
    LIstDonorFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null)
      throw new IllegalStateException(StringDecoder.decode("3b663f74", "2a7137cc")); 
    this.target = null;
    target.show_list_donor = null;
    target.btn_maps = null;
    target.switch_tab = null;
    target.txt_search = null;
    target.mAdView = null;
    target.ads_lay = null;
    target.backBtn = null;
    target.progressBar = null;
  }
}
