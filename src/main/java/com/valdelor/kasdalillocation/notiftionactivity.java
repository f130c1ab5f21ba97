/*
 * Permission screen that forwards to MainActivity once a runtime permission is held. On creation
 * it moves on immediately when the API level is 31 or below, or when the permission is already
 * granted. Otherwise the button launches the system request through permissionLauncher, and
 * onPermissionResult opens MainActivity only on a grant. After a denial the user stays here, and
 * the button launches the request again.
 */
package com.valdelor.kasdalillocation;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import appsupport.StringDecoder;

public class notiftionactivity extends AppCompatActivity {
    /**
     * Registered in a field initializer because registerForActivityResult has to be called before
     * the activity reaches STARTED; registering later throws IllegalStateException.
     */
    private ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> onPermissionResult(granted));

    private void onPermissionResult(Boolean bool) {
        // A denial does nothing, which leaves the user on this screen.
        if (bool) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activty_notiftion_);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            // On API 31 and below, this screen always forwards without showing its button's
            // request.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        ((Button) findViewById(R.id.btnNav)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the version and grant checks, so a tap made after the permission is
                // already held does nothing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(notiftionactivity.this, StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED) {
                    permissionLauncher.launch(StringDecoder.decode("", ""));
                }
            }
        });
    }

}
