/*
 * Assigns MapDonorFragment's ads_lay and mAdView fields from an inflated view and clears them
 * again on unbind, in the pattern of ButterKnife's generated binders.
 */
package com.valdelor.kasdalillocation.fragments;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.valdelor.kasdalillocation.R;

public class MapDonorFragment_ViewBinding implements Unbinder {
  private MapDonorFragment target;

  public MapDonorFragment_ViewBinding(MapDonorFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // decoded string is the description used in that error.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, StringDecoder.decode("", ""), AdView.class);
    target.ads_lay = Utils.findRequiredViewAsType(source, R.id.ads_lay, StringDecoder.decode("", ""), LinearLayout.class);
  }

  @Override
  public void unbind() {
    MapDonorFragment target = this.target;
    // The target is nulled after the first unbind, so a second call is detected and throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode("", ""));
    this.target = null;
    target.mAdView = null;
    target.ads_lay = null;
  }
}
