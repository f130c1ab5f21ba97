/*
 * Screen shown before phone login that sends the user on to PhoneLoginActivity once a runtime
 * permission is held. Tapping the phone button checks the permission first. If it is missing, a
 * custom dialog appears, and its yes button builds a PermissionHelper that asks the system. The
 * system's answer comes back through onRequestPermissionsResult into that same helper field, which
 * then reports through onPermissionsGranted or onPermissionsDenied. The underlined register text
 * opens an external URI taken from uitl.getBaseUrl2.
 */
package com.valdelor.kasdalillocation;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdelor.kasdalillocation.loginview.PhoneLoginActivity;

import permissioncallbacks.PermissionCallback;
import permissionhelper.PermissionHelper;
import permissiontypes.PermissionType;

import java.util.ArrayList;

import appsupport.StringDecoder;

public class PreloginActivity extends AppCompatActivity implements PermissionCallback {
    @BindView(2131296472)
    Button btn_phone;


    /**
     * Set when the user accepts the dialog. It may still be null when the result arrives, so
     * onRequestPermissionsResult builds an equivalent helper in that case.
     */
    PermissionHelper permissionHelper;

    @BindView(2131296711)
    RelativeLayout mViewNeedOffset;
    String savedValue;
    private final int requestCode = 71;

    // asks for the location with request code 101, which onRequestPermissionsResult's helper must match
    private PermissionHelper locationPermissionHelper() {
        return PermissionHelper.builder().activity(this).requestCode(101).callback(this).permission(PermissionType.LOCATION).build();
    }

    private void showLocationDialog() {
        // Uses a transparent window background so only the content drawn by the layout is visible.
        // Either button dismisses the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dilog_location);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assigned to the field rather than a local so that onRequestPermissionsResult
                // forwards the system's answer to this same helper.
                permissionHelper = locationPermissionHelper();
                permissionHelper.request();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onPermissionsGranted(int i, ArrayList<String> arrayList) {
        // A reported grant leads straight to phone login. finish removes this screen so Back does
        // not return to it.
        startActivity(new Intent(PreloginActivity.this, PhoneLoginActivity.class));
        finish();
    }

    @Override
    public void onPermissionsDenied(int i, ArrayList<String> arrayList) {
        System.out.println(StringDecoder.decode("", ""));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_prelogin);
        // Reads a stored string from the preferences file in mode 0 (private). The third argument
        // is returned when the key is absent.
        savedValue = getSharedPreferences(StringDecoder.decode("", ""), 0).getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        ((ImageView) findViewById(R.id.img_close2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.textregester);
        // Replaces the paint flags wholesale with underline alone, which clears any other flags
        // already on the text paint.
        textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address comes from the native library through uitl. If that decoding fails,
                // getBaseUrl2 returns an empty string and this parses to an empty Uri.
                Uri uri = Uri.parse(uitl.getBaseUrl2());
                Intent intent;
                intent = new Intent(StringDecoder.decode("", ""), uri);
                startActivity(intent);
            }
        });
        // ButterKnife.bind fills btn_phone through PreloginActivity_ViewBinding, so it must run
        // before the listener below is attached, or btn_phone would still be null.
        ButterKnife.bind(this);
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Go straight to login when the permission is already granted, otherwise ask first
                if (ContextCompat.checkSelfPermission(PreloginActivity.this, StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent;
                    intent = new Intent(PreloginActivity.this, PhoneLoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The explanation dialog comes first; the system prompt is raised only if the
                    // user taps yes.
                    showLocationDialog();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Covers the case where the dialog path never set the field, so the result still reaches a
        // helper built with the same request code.
        if (permissionHelper == null)
            permissionHelper = locationPermissionHelper();
        permissionHelper.onRequestPermissionsResult(i, strArr, iArr);
    }
}
