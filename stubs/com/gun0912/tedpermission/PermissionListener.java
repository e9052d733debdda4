/* Small replacement for TedPermission (see TedPermission). */
package com.gun0912.tedpermission;

import java.util.List;

/**
 * Outcome of a permission check.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
