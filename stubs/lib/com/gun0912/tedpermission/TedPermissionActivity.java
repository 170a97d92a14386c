// Stand-in for TedPermission 2.x: TedPermissionActivity.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Transparent activity that shows the rationale, asks the system for the permissions, shows the
 * denied message if any was refused, reports to the listener and closes.
 */
public class TedPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE_MESSAGE = "rationale_message";
    static final String EXTRA_DENIED_MESSAGE = "denied_message";

    private static final int REQUEST_CODE = 10;

    /** The listener of the check that started this activity (an Intent cannot carry it). */
    static PermissionListener sListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;

        CharSequence rationale = getIntent().getCharSequenceExtra(EXTRA_RATIONALE_MESSAGE);
        if (TextUtils.isEmpty(rationale)) {
            requestPermissions();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                    }
                })
                .show();
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // read back from the platform: an interrupted request answers with empty arrays
        final ArrayList<String> denied = new ArrayList<>();
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        CharSequence deniedMessage = getIntent().getCharSequenceExtra(EXTRA_DENIED_MESSAGE);
        if (denied.isEmpty() || TextUtils.isEmpty(deniedMessage)) {
            report(denied);
            return;
        }
        // The denied dialog here has only an OK button, while the library's denied dialog by
        // default also offers a button that opens the app's settings.
        new AlertDialog.Builder(this)
                .setMessage(deniedMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(denied);
                    }
                })
                .show();
    }

    private void report(ArrayList<String> denied) {
        PermissionListener listener = sListener;
        sListener = null;
        finish();
        overridePendingTransition(0, 0);
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
