/*
 * Binds MsgListFragment's list, ad view and ad container to views by id from the inflated
 * fragment_msg_list layout, and nulls them on unbind. ButterKnife.bind in onCreateView creates it.
 * A missing id or a wrong view type makes findRequiredViewAsType fail with the decoded description
 * in its message.
 */
package com.valdelor.kasdalillocation.fragments.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.valdelor.kasdalillocation.R;

import appsupport.StringDecoder;

public class MsgListFragment_ViewBinding implements Unbinder {
  private MsgListFragment target;

  @UiThread
  public MsgListFragment_ViewBinding(MsgListFragment target, View source) {
    this.target = target;

    target.show_ms_list = Utils.findRequiredViewAsType(source, R.id.show_ms_list, StringDecoder.decode("", ""), RecyclerView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, StringDecoder.decode("", ""), AdView.class);
    target.ads_lay = Utils.findRequiredViewAsType(source, R.id.ads_lay, StringDecoder.decode("", ""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgListFragment target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode("", ""));
    // Clearing target first makes a repeat unbind throw at the check above.
    this.target = null;

    target.show_ms_list = null;
    target.mAdView = null;
    target.ads_lay = null;
  }
}
