package com.valdelor.kasdalillocation.fragments;

import N0.a_2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import appsupport.StringDecoder;

import butterknife.Unbinder;

import com.valdelor.kasdalillocation.R;

public class MyRequestFragment_ViewBinding implements Unbinder {
  private MyRequestFragment target;

  public MyRequestFragment_ViewBinding(MyRequestFragment target, View source) {
    this.target = target;

    target.show_m_req = a_2.c(source, R.id.show_my_request, StringDecoder.decode("", ""), RecyclerView.class);
  }
}
