/*
 * Assigns and clears MyRequestFragment's show_m_req field from the inflated view, in the
 * ButterKnife binder pattern.
 */
package com.valdelor.kasdalillocation.fragments;

import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.valdelor.kasdalillocation.R;

public class MyRequestFragment_ViewBinding implements Unbinder {
  private MyRequestFragment target;

  public MyRequestFragment_ViewBinding(MyRequestFragment target, View source) {
    this.target = target;

    // Throws if R.id.show_my_request is absent or not a RecyclerView, using the decoded string in
    // the message.
    target.show_m_req = Utils.findRequiredViewAsType(source, R.id.show_my_request, StringDecoder.decode("", ""), RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyRequestFragment target = this.target;
    // The target is nulled after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode("", ""));
    this.target = null;
    target.show_m_req = null;
  }
}
