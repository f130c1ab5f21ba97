/*
 * Binds the layout's views into the fields of an AddInfoActivity and releases them again. The
 * constructor looks up each view by id in the given root and assigns it to the matching field, and
 * unbind clears every one of those fields.
 */
package com.valdelor.kasdalillocation.loginview;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valdelor.kasdalillocation.R;

import lib.kingja.switchbutton.SwitchMultiButton;

import appsupport.StringDecoder;

public class AddInfoActivity_ViewBinding implements Unbinder {
    private AddInfoActivity target;

    /**
     * findRequiredViewAsType throws when a view is absent or of another type, so a layout lacking
     * any of these ids fails at bind time rather than later.
     */
    public AddInfoActivity_ViewBinding(AddInfoActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, StringDecoder.decode("", ""), Toolbar.class);
        // mViewNeedOffset is declared as a plain View, so the untyped lookup is enough.
        target.mViewNeedOffset = Utils.findRequiredView(source, R.id.toolbar_offset, StringDecoder.decode("", ""));
        target.user_photo = Utils.findRequiredViewAsType(source, R.id.user_photo, StringDecoder.decode("", ""), RoundedImageView.class);
        target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, StringDecoder.decode("", ""), EditText.class);
        target.txt_age = Utils.findRequiredViewAsType(source, R.id.txt_age, StringDecoder.decode("", ""), EditText.class);
        target.switchmultibutton = Utils.findRequiredViewAsType(source, R.id.switchmultibutton, StringDecoder.decode("", ""), SwitchMultiButton.class);
        target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, StringDecoder.decode("", ""), MaterialButton.class);
        target.txt_about = Utils.findRequiredViewAsType(source, R.id.txt_about, StringDecoder.decode("", ""), EditText.class);
        target.txt_bl = Utils.findRequiredViewAsType(source, R.id.txt_bl, StringDecoder.decode("", ""), TextView.class);
        target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, StringDecoder.decode("", ""), EditText.class);
        target.name_text_p = Utils.findRequiredViewAsType(source, R.id.name_text_p, StringDecoder.decode("", ""), TextInputLayout.class);
    }

    public void unbind() {
        AddInfoActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException(StringDecoder.decode("४ڑ࢈ম୮ෘඖਮ,珨睄䕛献層紬ވߙநభದ;覵豇ڰڣ跜ࢥଁӺ⁻墲蠼", "കऱଂఌ䃉羡ቩ।ුগࡣ#"));
        // Clearing target before the fields makes later calls hit the check above; nulling the
        // fields drops the activity's references to its views.
        this.target = null;

        target.mToolbar = null;
        target.mViewNeedOffset = null;
        target.user_photo = null;
        target.txt_name = null;
        target.txt_age = null;
        target.switchmultibutton = null;
        target.btn_next = null;
        target.txt_about = null;
        target.txt_bl = null;
        target.txt_phone = null;
        target.name_text_p = null;
    }
}
