// Stand-in for TedPermission 2.x: TedPermission.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks a set of runtime permissions. If all are held the listener hears at once; otherwise
 * TedPermissionActivity asks the user for the missing ones and reports to the listener.
 */
public class TedPermission {

    private final Context mContext;
    private PermissionListener mListener;
    private String[] mPermissions = new String[0];
    private CharSequence mRationaleMessage;
    private CharSequence mDeniedMessage;

    public TedPermission(Context context) {
        mContext = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        mListener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /** Shown before the system asks, when a permission is missing. */
    public TedPermission setRationaleMessage(CharSequence message) {
        mRationaleMessage = message;
        return this;
    }

    /** Shown after the user refused, before the listener hears of it. */
    public TedPermission setDeniedMessage(CharSequence message) {
        mDeniedMessage = message;
        return this;
    }

    public void check() {
        boolean allGranted = true;
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            mListener.onPermissionGranted();
            return;
        }

        TedPermissionActivity.sListener = mListener;
        Intent intent = new Intent(mContext, TedPermissionActivity.class)
                .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, mPermissions)
                .putExtra(TedPermissionActivity.EXTRA_RATIONALE_MESSAGE, mRationaleMessage)
                .putExtra(TedPermissionActivity.EXTRA_DENIED_MESSAGE, mDeniedMessage)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
