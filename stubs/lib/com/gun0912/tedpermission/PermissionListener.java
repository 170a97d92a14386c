// Stand-in for TedPermission 2.x: PermissionListener.
package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Told, on the main thread, whether all the asked permissions are held.
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
