/*
 * Assigns and clears RequestFragment's show_req field from the inflated view, in the ButterKnife
 * binder pattern.
 */
package com.valdelor.kasdalillocation.fragments;

import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.valdelor.kasdalillocation.R;

public class RequestFragment_ViewBinding implements Unbinder {
  private RequestFragment target;

  public RequestFragment_ViewBinding(RequestFragment target, View source) {
    this.target = target;

    // Throws if R.id.show_req is absent or not a RecyclerView, using the decoded string as the
    // description.
    target.show_req = Utils.findRequiredViewAsType(source, R.id.show_req, StringDecoder.decode("", ""), RecyclerView.class);
  }

  @Override
  public void unbind() {
    RequestFragment target = this.target;
    // The target is nulled after the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode("", ""));
    this.target = null;
    target.show_req = null;
  }
}
