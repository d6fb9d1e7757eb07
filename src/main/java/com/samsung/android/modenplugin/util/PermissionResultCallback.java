package com.samsung.android.modenplugin.util;

import java.util.ArrayList;

/**
 * Result of a runtime permission request made through RuntimePermissionHelper.
 */
public interface PermissionResultCallback {
    void permissionGranted(int requestCode);

    void partialPermissionGranted(int requestCode, ArrayList<String> grantedPermissions);

    void permissionDenied(int requestCode);

    void neverAskAgain(int requestCode);
}
