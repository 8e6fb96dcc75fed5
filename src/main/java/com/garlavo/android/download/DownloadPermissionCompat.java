/*
 * Wraps the runtime request for external storage write permission.
 * requestExternalStoragePermissions stores the request code and either prompts the user or reports
 * a grant at once. The host Activity must then forward its onRequestPermissionsResult here, where
 * the stored code is matched and the outcome goes to the callback.
 */
package com.garlavo.android.download;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

public class DownloadPermissionCompat {

    private DownloadPermissionCallback callback;

    /**
     * Stays -1 until a request is made. Results carrying another code are ignored.
     */
    private int requestCode = -1;

    public DownloadPermissionCompat(DownloadPermissionCallback callback) {
        this.callback = callback;
    }

    public void requestExternalStoragePermissions(Activity context, int requestCode) {
        this.requestCode = requestCode;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else {
            // When the permission is already held, the callback fires synchronously and no system
            // dialog appears.
            callback.onRequestExternalStoragePermissionResult(true);
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Empty arrays, as delivered for an interrupted request, produce no callback at all.
        if (requestCode == this.requestCode && permissions.length > 0 && grantResults.length > 0) {
            // Only a denial of WRITE_EXTERNAL_STORAGE in the first slot reports false. Any other
            // first permission, granted or not, reports true.
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                callback.onRequestExternalStoragePermissionResult(false);
            } else {
                callback.onRequestExternalStoragePermissionResult(true);
            }
        }
    }

    public interface DownloadPermissionCallback {
        void onRequestExternalStoragePermissionResult(boolean granted);
    }
}
