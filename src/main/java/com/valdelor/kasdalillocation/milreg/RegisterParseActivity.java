/*
 * Registers a new Parse user from the username, email and password fields, then opens
 * SelectStatusActivity. onCreate binds the views, starts a default avatar upload and stores the
 * device location in GeoPointStore. The register button reads that point back and attaches it to
 * the new user. After a successful sign-up, the current installation is linked to the user one
 * second later and the next screen opens. A failed sign-up only shows the error.
 */
package com.valdelor.kasdalillocation.milreg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import appsupport.StringDecoder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.valdelor.kasdalillocation.BaseActivity;
import com.valdelor.kasdalillocation.R;
import com.valdelor.kasdalillocation.loginview.SelectStatusActivity;

import app.model.AppUser;

import java.io.ByteArrayOutputStream;

import dialog.LoadingDialog;

import geo.GeoPointStore;
import geo.LocationProvider;

public class RegisterParseActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_need_offset)
    View mViewNeedOffset;

    @BindView(R.id.usr_edit)
    EditText username_edt;

    @BindView(R.id.i_mail_edt)
    EditText mail_edt;
    @BindView(R.id.passw_edit)
    EditText passw_edt;
    @BindView(R.id.reg_btnet)
    Button reg_btn;
    ParseGeoPoint geoPoint;
    Location currentLocation;
    ParseFile imageFile;
    /**
     * Saved as the user's bio on sign-up; nothing in this class changes it from its initial value.
     */
    String userRole = "";
    LoadingDialog progressDialog;
    /**
     * Encodes the bundled new_avatar drawable as PNG bytes and wraps them in a ParseFile kept in
     * imageFile; the save runs in the background and onCreate does not wait for it.
     */
    private void uploadDefaultAvatar() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.new_avatar);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream); // Compress image to PNG
        byte[] imageBytes = stream.toByteArray();
        imageFile = new ParseFile(StringDecoder.decode("", ""), imageBytes);

        imageFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

            }
        });

    }
    private void openStatusSelection() {
        // run intent to open SelectStatusActivity
        Intent statusIntent = new Intent(this, SelectStatusActivity.class);

        // Passes false as a boolean extra for SelectStatusActivity to read.
        statusIntent.putExtra(StringDecoder.decode("", ""), false);

        startActivity(statusIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come after setContentView, since it looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);


        uploadDefaultAvatar();
        // The location is read once here, so movement before the button is pressed does not change
        // the point used at sign-up.
        currentLocation = new LocationProvider().getLocation(RegisterParseActivity.this);
        geoPoint = new ParseGeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
        System.out.println(StringDecoder.decode("", "") + geoPoint);
        // Stored in the GeoPointStore singleton; the click listener below reads it back from there
        // instead of using the field.
        GeoPointStore.getInstance().store(geoPoint);


        reg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrieve the stored GeoPoint
                ParseGeoPoint geoPoint = GeoPointStore.getInstance().retrieve();
                String username = username_edt.getText().toString();
                String email = mail_edt.getText().toString();
                String password = passw_edt.getText().toString();
                // New accounts start active but not enabled.
                AppUser user = new AppUser();
                user.setEmail(email);
                user.setUsernameValue(username);
                user.setPassword(password);
                user.setActive(true);
                user.setEnabled(false);
                user.setBio(userRole);
                user.setLocation(geoPoint);
                user.setActive(true);
                // Parse delivers this callback on the main thread, so the Handler below attaches
                // to the main looper.
                user.signUpInBackground(new SignUpCallback() {
                    public void done(ParseException e) {
                        if (e == null) {

                            // Waits 1000 ms before linking the installation and leaving the
                            // screen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Links both ways: the installation stores the user under a
                                    // key, and the user stores the installation; both saves run in
                                    // the background independently.
                                    ParseInstallation.getCurrentInstallation().put(StringDecoder.decode("", ""), user);
                                    ParseInstallation.getCurrentInstallation().saveInBackground();
                                    user.setInstallation(ParseInstallation.getCurrentInstallation());
                                    user.saveInBackground();
                                    openStatusSelection();

                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }, 1000);

                        } else {
                            Toast.makeText(RegisterParseActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }

                    }

                });
            }
        });
    }
}
