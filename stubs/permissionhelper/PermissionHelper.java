// Replacement for the permission helper library: asks the system for the permissions of a PermissionType
// and reports the granted and the denied ones to its callback from the activity's permission result.
package permissionhelper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import permissioncallbacks.PermissionCallback;
import permissiontypes.PermissionType;

public class PermissionHelper {
    private final Activity activity;
    private final int requestCode;
    private final PermissionCallback callback;
    private final PermissionType permission;

    private PermissionHelper(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        callback = builder.callback;
        permission = builder.permission;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void request() {
        ActivityCompat.requestPermissions(activity, permission.getPermissions(), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }

    public static class Builder {
        private Activity activity;
        private int requestCode;
        private PermissionCallback callback;
        private PermissionType permission;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder callback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder permission(PermissionType permission) {
            this.permission = permission;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
