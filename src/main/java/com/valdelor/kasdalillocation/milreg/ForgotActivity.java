/*
 * Forgot-password screen. The layout is set first, which also lets BaseActivity offset it below
 * the status bar; ButterKnife then binds the views. The button sends the trimmed e-mail field to
 * Parse's password-reset request. On success a confirmation toast is shown and the screen closes;
 * on failure the error's message is shown and the user stays to correct the address.
 */
package com.valdelor.kasdalillocation.milreg;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.valdelor.kasdalillocation.BaseActivity;
import com.valdelor.kasdalillocation.R;

/** Forgot password: asks Parse to e-mail a password reset link to the address typed. */
public class ForgotActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_need_offset)
    View mViewNeedOffset;

    @BindView(R.id.signup_email)
    EditText e_mail;
    @BindView(R.id.forget_btn)
    MaterialButton f_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // Must come after setContentView, because ButterKnife looks the bound views up in the
        // inflated layout; f_btn would be null otherwise.
        ButterKnife.bind(this);

        f_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops stray spaces typed around the address; the field is not checked
                // for emptiness here and goes to Parse as it stands.
                ParseUser.requestPasswordResetInBackground(e_mail.getText().toString().trim(), new RequestPasswordResetCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            Toast.makeText(ForgotActivity.this, R.string.signin_reset_sent, Toast.LENGTH_LONG).show();
                            // Closing returns the user to the screen that opened this one.
                            finish();
                        } else {
                            Toast.makeText(ForgotActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
