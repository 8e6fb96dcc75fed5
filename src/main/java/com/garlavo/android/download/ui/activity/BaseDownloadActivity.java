/*
 * Base screen for download UIs. It asks for external storage permission when created and, while
 * resumed, listens to the download manager for storage space, Wi-Fi state and progress updates.
 * Registration happens in onResume and is undone in onPause, so callbacks reach only a resumed
 * activity. Running out of space pauses all downloads. Losing Wi-Fi pauses them only when tasks
 * are running and mobile-network downloads are disallowed. Subclasses receive progress through
 * onUpdate and may override the space-change hook.
 */
package com.garlavo.android.download.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lzy.okgo.model.Progress;
import com.garlavo.android.download.Constants;
import com.garlavo.android.download.DownloadPermissionCompat;
import com.garlavo.android.download.NLDownloadListener;
import com.garlavo.android.download.NLDownloadManager;
import com.garlavo.android.download.util.DownloadDialogUtil;

public abstract class BaseDownloadActivity extends AppCompatActivity implements DownloadPermissionCompat.DownloadPermissionCallback, NLDownloadManager.ExternalStorageSpaceCallback, NLDownloadManager.WiFiConnectCallback {

    private DownloadPermissionCompat permissionHelper;
    /**
     * The listener is keyed by the concrete subclass's simple name and forwards each progress
     * update to onUpdate, so subclasses need not build their own listener.
     */
    private NLDownloadListener downloadListener = new NLDownloadListener(getClass().getSimpleName()) {
        @Override
        public void onUpdate(Progress progress) {
            BaseDownloadActivity.this.onUpdate(progress);
        }
    };

    public static void startActivity(Context context, Class<? extends BaseDownloadActivity> activityClass) {
        startActivity(context, activityClass, null);
    }
    /**
     * When extras is null, the activity starts with a bare intent.
     */
    public static void startActivity(Context context, Class<? extends BaseDownloadActivity> activityClass, Bundle extras) {
        Intent starter = new Intent(context, activityClass);
        if(extras != null) {
            starter.putExtras(extras);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new DownloadPermissionCompat(this);
        // The helper is created here before the request, and the request passes this activity as
        // the callback with request code 100.
        permissionHelper.requestExternalStoragePermissions(this, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionHelper is set in onCreate, which runs before any permission result can arrive.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestExternalStoragePermissionResult(boolean result) {
        // A denial only shows a dialog; the activity stays open and downloads are left as they
        // are.
        if (!result) {
            showNoExternalStoragePermissionDialog();
        }
    }

    @Override
    public void onExternalStorageSpaceChanged(long remainSpace) {
        //override in subclass
    }

    @Override
    public void onExternalStorageSpaceNoEnough(long remainSpace) {
        NLDownloadManager.getInstance().pauseAll();
    }

    @Override
    public void onWiFiStateChanged(boolean available) {
        if(!available) {
            // Pauses only when at least one task is downloading and the manager forbids
            // mobile-network downloads. Getting Wi-Fi back resumes nothing.
            if (NLDownloadManager.getInstance().getDownloadingTask().size() > 0 && !NLDownloadManager.getInstance().isAllowDownloadByMobileNetwork()) {
                NLDownloadManager.getInstance().pauseAll();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NLDownloadManager.getInstance().registerExternalStorageCallback(this);
        NLDownloadManager.getInstance().registerWiFiConnectCallback(this, this);
        NLDownloadManager.getInstance().registerDownloadListener(downloadListener);
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring onResume, so no callback reaches a paused
        // activity.
        NLDownloadManager.getInstance().unregisterExternalStorageCallback(this);
        NLDownloadManager.getInstance().unregisterWiFiConnectCallback(this, this);
        NLDownloadManager.getInstance().unregisterDownloadListener(downloadListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void showNoExternalStoragePermissionDialog() {
        // Both buttons share one listener that only dismisses the dialog.
        DownloadDialogUtil.createAlertDialog(this, Constants.ALERT_TITLE, Constants.MESSAGE_NO_EXTERNAL_STORAGE_PERMISSION, new String[]{Constants.ALERT_OK, Constants.ALERT_CANCEL}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, false).show();
    }

    protected void onUpdate(Progress progress) {
        //override in subclass
    }

}
