package com.garlavo.app.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garlavo.app.core.ui.CoreLocalizationKeys;
import com.garlavo.engine.application.manager.ConfigurationManager;

/**
 * Small view helpers of the account screens: hiding the soft keyboard and a one-button message
 * dialog.
 */
public final class NLAppCoreUtil {

    private NLAppCoreUtil() {
    }

    /**
     * Any view of the window supplies the token; a null context or view does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static AlertDialog showAlertDialog(Activity activity, String message) {
        return showAlertDialog(activity, message, null);
    }

    /**
     * Shows the message with a localized OK button. A null listener just closes the dialog. Nothing
     * is shown for a missing or finishing activity, and null is returned.
     */
    public static AlertDialog showAlertDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(ConfigurationManager.NLConfigurations.NLLocalization.getString(CoreLocalizationKeys.NL_ALERT_OK), listener)
                .show();
    }
}
