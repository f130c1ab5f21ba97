// Replacement for the permission helper library's callback: told which permissions were granted and denied.
package permissioncallbacks;

import java.util.ArrayList;

public interface PermissionCallback {
    void onPermissionsGranted(int requestCode, ArrayList<String> perms);

    void onPermissionsDenied(int requestCode, ArrayList<String> perms);
}
