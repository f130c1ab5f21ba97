package com.valdelor.kasdalillocation.fragments.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import binding.ViewLookup;

import butterknife.Unbinder;

import com.valdelor.kasdalillocation.R;

import appsupport.k_2;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  @UiThread
  public MsgFragment_ViewBinding(MsgFragment target, View source) {
    this.target = target;

    target.show_message = ViewLookup.findView(source, R.id.show_message, k_2.a("", ""), RecyclerView.class);
    target.btn_send = ViewLookup.findView(source, R.id.btn_send, k_2.a("", ""), ImageButton.class);
    target.send_txt = ViewLookup.findView(source, R.id.send_txt, k_2.a("", ""), EditText.class);
    target.text_user_to = ViewLookup.findView(source, R.id.text_user_to, k_2.a("", ""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    if (target == null) throw new IllegalStateException(k_2.a("", ""));
    this.target = null;

    target.show_message = null;
    target.btn_send = null;
    target.send_txt = null;
    target.text_user_to = null;
  }
}
