package com.valdelor.kasdalillocation.fragments;

import N0.a_2;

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

    target.mAdView = a_2.c(source, R.id.adView, StringDecoder.decode("", ""), AdView.class);
    target.ads_lay = a_2.c(source, R.id.ads_lay, StringDecoder.decode("", ""), LinearLayout.class);
  }
}
