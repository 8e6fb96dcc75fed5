/*
 * Shows a chain of non-cancelable alert dialogs, one per message, all sharing one title, one pair
 * of button labels and one click listener. showDialogSet builds one controller per message and
 * shows the first. Each button press reports the dialog's index to the listener and dismisses the
 * dialog. If the listener returns true and more dialogs remain, currentIndex advances and the next
 * one is shown. The controller list and currentIndex live on the instance and carry across calls.
 */
package com.garlavo.android.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogSet {

    private List<AlertDialogSetController> controllers;
    private int currentIndex = 0;

    public AlertDialogSet() {
        controllers = new ArrayList<>();
    }

    /**
     * buttons[0] becomes the positive label and buttons[1] the negative one, so buttons needs at
     * least two entries. messages needs at least one entry, because showing the first dialog reads
     * index 0.
     */
    public void showDialogSet(Context context, String title, String[] messages, String[] buttons, AlertDialogSetClickListener listener) {
        for (String message : messages) {
            controllers.add(new AlertDialogSetController(title, message, buttons[0], buttons[1], listener));
        }

        showCurrentDialog(context);
    }

    private void showCurrentDialog(final Context context) {
        // The index is copied into a final local so each click handler reports its own dialog's
        // position, even after currentIndex has moved on.
        final int index = currentIndex;
        final AlertDialogSetClickListener clickListener = controllers.get(index).listener;
        createDialog(context, controllers.get(index), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whether a next dialog exists is worked out before the listener runs. With 3
                // messages, index 2 gives 2 < 2, which is false, so the chain ends there.
                boolean hasNext = index < controllers.size() - 1;
                boolean result = clickListener.onClick(index, dialog, which);
                dialog.dismiss();
                // A false result stops the chain at any point. A true result on the last dialog
                // simply ends it.
                if (result && hasNext) {
                    currentIndex ++;
                    showCurrentDialog(context);
                }
            }
        }).show();
    }

    /**
     * Both buttons share one listener, so the which argument is what tells positive from negative.
     * Making the dialog non-cancelable means only a button can close it, so the listener is called
     * for every dialog shown.
     */
    private Dialog createDialog(Context context, AlertDialogSetController controller, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(controller.title);
        builder.setMessage(controller.message);
        builder.setPositiveButton(controller.positiveButton, listener);
        builder.setNegativeButton(controller.negativeButton, listener);
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Holds the text and listener for one dialog in the chain.
     */
    private class AlertDialogSetController {
        private String title;
        private String message;
        private String positiveButton;
        private String negativeButton;
        private AlertDialogSetClickListener listener;

        AlertDialogSetController(String title,
                                 String message,
                                 String positiveButton,
                                 String negativeButton,
                                 AlertDialogSetClickListener listener) {
            this.title = title;
            this.message = message;
            this.positiveButton = positiveButton;
            this.negativeButton = negativeButton;
            this.listener = listener;
        }

    }

    /**
     * 点击回调
     */
    public interface AlertDialogSetClickListener {

        /**
         * 回调按钮点击事件
         *
         * @return true - 在处理这次点击后开启下一个弹框； false - 不再开启任何弹框
         */
        boolean onClick(int index, DialogInterface dialog, int which);
    }
}
