/*
 * Adds user-facing messages to the download base activity: toasts when a download finishes or
 * fails, a toast when external storage is short, and a permission dialog whose cancel button
 * closes the activity. All text comes from localization keys through getLocalization.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lzy.okgo.model.Progress;
import com.garlavo.android.download.ui.activity.BaseDownloadActivity;
import com.garlavo.android.download.util.DownloadDialogUtil;
import com.garlavo.android.nfl.util.NFLDownloadUtil;
import com.garlavo.engine.application.manager.ConfigurationManager;

public  abstract class  NFLBaseDownloadActivity extends BaseDownloadActivity {
    @Override
    protected void onUpdate(Progress progress) {
        // Every status besides FINISH and ERROR shows nothing.
        if (progress.status == Progress.FINISH) {
            // Success text is the localized heading, then a line built by NFLDownloadUtil from the
            // progress.
            Toast.makeText(this, getLocalization("nl.p.download.alert.downloadsuccess") + "\n" + NFLDownloadUtil.getDownloadSuccessMessage(progress), Toast.LENGTH_SHORT).show();
        } else if (progress.status == Progress.ERROR) {
            Toast.makeText(this, NFLDownloadUtil.getDownloadFailedMessage(progress), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onExternalStorageSpaceNoEnough(long availableSpace) {
        // Base handling runs first, then the user sees the toast.
        super.onExternalStorageSpaceNoEnough(availableSpace);
        Toast.makeText(this, getLocalization("nl.p.download.alert.noenoughstorage"), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void showNoExternalStoragePermissionDialog() {
        DownloadDialogUtil.createAlertDialog(this,
                getLocalization("nl.p.download.alert.download"), getLocalization("nl.p.download.alert.requestpermission"),
                NFLDownloadUtil.getOkCancelButtons(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Any button dismisses the dialog; only the negative one also finishes the
                        // activity, so the others leave the user here.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            NFLBaseDownloadActivity.this.finish();
                        }
                    }
                }, false).show();
    }

    /**
     * Looks every key up in the configured localization table.
     */
    protected String getLocalization(String key) {
        return ConfigurationManager.NLConfigurations.NLLocalization.getString(key);
    }
}
