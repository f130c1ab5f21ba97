// Replacement for the permission helper library's permission types: each names the Android permissions it asks for.
package permissiontypes;

import android.Manifest;

public enum PermissionType {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    private final String[] permissions;

    PermissionType(String... permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions.clone();
    }
}
