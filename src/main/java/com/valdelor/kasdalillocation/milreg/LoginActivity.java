/*
 * Login screen: binds its views with ButterKnife after the layout is set, then wires three clicks.
 * The login button shows a non-cancelable loading dialog while Parse checks the user name and
 * password in the background. The callback always dismisses the dialog first, then either opens
 * MainActivity and finishes this screen or shows the error as a toast. The other two clicks open
 * the registration and forgot-password screens and keep this one on the back stack.
 */
package com.valdelor.kasdalillocation.milreg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.valdelor.kasdalillocation.BaseActivity;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;

import dialog.LoadingDialog;

/** Log in by user name and password, then the main screen; links to register and to forgot password. */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_need_offset)
    View mViewNeedOffset;

    @BindView(R.id.usr_edit)
    EditText username_edt;
    @BindView(R.id.passw_edit)
    EditText passw_edt;
    @BindView(R.id.login_btniffn)
    MaterialButton log_btn;
    @BindView(R.id.reg_btnet)
    MaterialButton reg_btn;
    @BindView(R.id.txt_frgt)
    TextView txt_fgt;

    /**
     * Created once in onCreate and reused for every login attempt; the dismiss in the callback
     * pairs with the show in the click handler.
     */
    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this);

        log_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // Unlike the e-mail on the forgot-password screen, these fields are sent
                // untrimmed, so surrounding spaces become part of the user name or password.
                ParseUser.logInInBackground(username_edt.getText().toString(), passw_edt.getText().toString(), new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        // Dismissing before branching takes the dialog down on either outcome;
                        // because it cannot be cancelled, the user could not reach the form again
                        // otherwise.
                        progressDialog.dismiss();
                        if (e == null) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen, so Back from MainActivity does
                            // not return to it.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        reg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is not finished here, so coming back from registration lands on this form
                // again.
                startActivity(new Intent(LoginActivity.this, RegisterParseActivity.class));
            }
        });

        txt_fgt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
            }
        });
    }
}
