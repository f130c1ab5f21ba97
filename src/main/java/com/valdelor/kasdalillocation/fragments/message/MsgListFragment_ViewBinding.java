package com.valdelor.kasdalillocation.fragments.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import binding.ViewLookup;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.valdelor.kasdalillocation.R;

import appsupport.k_2;

public class MsgListFragment_ViewBinding implements Unbinder {
  private MsgListFragment target;

  @UiThread
  public MsgListFragment_ViewBinding(MsgListFragment target, View source) {
    this.target = target;

    target.show_ms_list = ViewLookup.findView(source, R.id.show_ms_list, k_2.a("", ""), RecyclerView.class);
    target.mAdView = ViewLookup.findView(source, R.id.adView, k_2.a("", ""), AdView.class);
    target.ads_lay = ViewLookup.findView(source, R.id.ads_lay, k_2.a("", ""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgListFragment target = this.target;
    if (target == null) throw new IllegalStateException(k_2.a("", ""));
    this.target = null;

    target.show_ms_list = null;
    target.mAdView = null;
    target.ads_lay = null;
  }
}
