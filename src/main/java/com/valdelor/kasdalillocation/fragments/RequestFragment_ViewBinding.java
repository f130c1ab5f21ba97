package com.valdelor.kasdalillocation.fragments;

import N0.a_2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.valdelor.kasdalillocation.R;

public class RequestFragment_ViewBinding implements Unbinder {
  private RequestFragment target;

  public RequestFragment_ViewBinding(RequestFragment target, View source) {
    this.target = target;

    target.show_req = a_2.c(source, R.id.show_req, StringDecoder.decode("", ""), RecyclerView.class);
  }
}
