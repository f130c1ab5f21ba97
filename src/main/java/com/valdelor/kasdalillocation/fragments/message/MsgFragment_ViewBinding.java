/*
 * Binds MsgFragment's four view fields to the views with matching ids in the inflated fragment_msg
 * layout, and nulls them again on unbind. ButterKnife.bind in onCreateView creates it.
 * findRequiredViewAsType fails if an id is missing or the view has another type, and includes the
 * decoded description in its message.
 */
package com.valdelor.kasdalillocation.fragments.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valdelor.kasdalillocation.R;

import appsupport.StringDecoder;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  @UiThread
  public MsgFragment_ViewBinding(MsgFragment target, View source) {
    this.target = target;

    target.show_message = Utils.findRequiredViewAsType(source, R.id.show_message, StringDecoder.decode("", ""), RecyclerView.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, StringDecoder.decode("", ""), ImageButton.class);
    target.send_txt = Utils.findRequiredViewAsType(source, R.id.send_txt, StringDecoder.decode("", ""), EditText.class);
    target.text_user_to = Utils.findRequiredViewAsType(source, R.id.text_user_to, StringDecoder.decode("", ""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode("", ""));
    // Nulling target before clearing the fields makes a second unbind call fail the check above
    // instead of clearing anything again.
    this.target = null;

    target.show_message = null;
    target.btn_send = null;
    target.send_txt = null;
    target.text_user_to = null;
  }
}
