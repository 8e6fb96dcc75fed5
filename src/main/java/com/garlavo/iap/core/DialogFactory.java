/*
 * Shows message, selection and loading dialogs on a given activity and returns the shown dialog so
 * callers can dismiss it; BaseIapManager treats a null return as nothing shown.
 */
package com.garlavo.iap.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public interface DialogFactory {
    Dialog showMessageDialog(Activity activity, String title, String message,String confirm, DialogInterface.OnClickListener confirmListener);
    Dialog showSelectionDialog(Activity activity, String title, String cancel, String[] items, OnItemSelectedListener selectedListener);//must: items!=null && items.length > 0 ==> return Dialog ; otherwise ==> return null
    Dialog showLoadingDialog(Activity activity, String message);

    /**
     * onSelected receives the index into the items array; onCanceled comes from the cancel button.
     */
    interface OnItemSelectedListener {
        void onSelected(int index);
        void onCanceled();
    }
}
