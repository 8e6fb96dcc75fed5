/*
 * Builds an AlertDialog from a title, a message and up to three button labels, and shows short
 * toasts. The shorter createAlertDialog overload passes cancel as true to the full one. One
 * listener serves every button, and it tells them apart by the which argument Android passes.
 */
package com.garlavo.android.download.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class DownloadDialogUtil {

    public static AlertDialog createAlertDialog(Context context, String title, String message, String[] button, DialogInterface.OnClickListener listener) {
        return createAlertDialog(context, title, message, button, listener, true);
    }

    public static AlertDialog createAlertDialog(Context context, String title, String message, String[] button, DialogInterface.OnClickListener listener, boolean cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Labels map by position: 0 is positive, 1 is negative, 2 is neutral, and any labels after
        // the third are ignored; an empty array gives a dialog with no buttons.
        if (button.length > 0)
            builder.setPositiveButton(button[0], listener);
        if (button.length > 1)
            builder.setNegativeButton(button[1], listener);
        if (button.length > 2)
            builder.setNeutralButton(button[2], listener);
        builder.setCancelable(cancel);
        return builder.create();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
