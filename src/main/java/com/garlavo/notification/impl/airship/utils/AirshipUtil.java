package com.garlavo.notification.impl.airship.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.garlavo.notification.impl.airship.R;
import com.garlavo.notification.utils.ShareUtil;

@SuppressWarnings("unused")
public class AirshipUtil {

    private AirshipUtil() {
        //disable default constructor
    }

    /**
     * This is convenient method for {@link #checkGooglePlayServices(Activity, boolean, DialogInterface.OnCancelListener)}
     *
     * @see #checkGooglePlayServices(Activity, boolean, DialogInterface.OnCancelListener)
     */
    public static boolean checkGooglePlayServices(final Activity activity, final boolean isForceUpdate) {

        // Once the user has chosen Ignore, a flexible check returns true without asking Play
        // services again. A forced check always queries.
        if (!isForceUpdate && ShareUtil.getBoolean(activity, "S_SHARE_KEY_HAS_SHOW_PLAY_SERVICE_DIALOG", false)) {
            return true;
        }

        return checkGooglePlayServices(activity, isForceUpdate, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling a forced dialog finishes the activity, so the user cannot dismiss it
                // and stay on this screen. A flexible dialog just closes.
                if (isForceUpdate) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Check the google play services is available or NOT
     *
     * @param activity        once showing the error dialog, will call {@link Dialog#show()}, it needs a activity
     * @param isForceUpdate   the dialog is flexible or fixed.
     *                        <br>
     *                        if it is flexible, the dialog can be cancelled and offers "ignore" and "remind later" buttons
     *                        <br>
     *                        if it is fixed, the dialog is shown as provided by Google Play services
     * @param onCancelListener you can specify the behavior after click back or click on the black wide space outside the dialog.
     * @return true if Google Play services is available, false if an error dialog was shown
     */
    public static boolean checkGooglePlayServices(final Activity activity,
                                                  boolean isForceUpdate,
                                                  DialogInterface.OnCancelListener onCancelListener) {
        // Any status other than SUCCESS shows a dialog and returns false, so false means a dialog
        // is up, not a final verdict.
        int play_available_status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        switch (play_available_status) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                Dialog showError = GooglePlayServicesUtil.getErrorDialog(play_available_status, activity, 0);

                if (!isForceUpdate) {

                    //apply alert dialog customer message
                    applyErrorMessage(activity, showError, play_available_status);

                    // Back and touching outside both cancel the flexible dialog, and either one
                    // fires onCancelListener.
                    showError.setCancelable(true);
                    showError.setCanceledOnTouchOutside(true);
                    // Buttons can only be replaced on an AlertDialog. Other dialog types keep the
                    // buttons Play services supplied.
                    if (showError instanceof AlertDialog) {
                        AlertDialog alertDialog = (AlertDialog) showError;

                        //Adding "IGNORE", "REMIND LATER" only for flexible case
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.airship_common_google_play_services_button_ignore), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Persisting this flag makes every later flexible check return
                                // true at once without showing the dialog.
                                ShareUtil.putBoolean(activity, "S_SHARE_KEY_HAS_SHOW_PLAY_SERVICE_DIALOG", true);
                            }
                        });
                        // Remind Later stores nothing, so the dialog comes back on the next
                        // flexible check.
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.airship_common_google_play_services_button_reminder_later), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        });
                    }
                }

                //add OnCancelListener
                showError.setOnCancelListener(onCancelListener);
                // The cancel listener is set in both modes, so what happens on cancel is always
                // decided by the caller.
                showError.show();
                return false;
        }
    }

    /**
     * Only an AlertDialog's message can be replaced. Other dialogs keep their built-in text.
     */
    private static void applyErrorMessage(Context context, Dialog alertDialog, int play_available_status) {
        if (alertDialog instanceof AlertDialog) {
            ((AlertDialog) alertDialog).setMessage(getMessage(context, play_available_status));
        }
    }

    /**
     * Maps a ConnectionResult status to a localized message. Any status not listed, SUCCESS
     * included, gets the unknown-issue text.
     */
    public static String getMessage(Context context, int play_available_status) {
        String message;
        Resources resources = context.getResources();
        switch (play_available_status) {
            case ConnectionResult.SERVICE_MISSING:
                message = resources.getString(R.string.airship_common_google_play_services_install_text);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = resources.getString(R.string.airship_common_google_play_services_update_text);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = resources.getString(R.string.airship_common_google_play_services_enable_text);
                break;
            case ConnectionResult.INVALID_ACCOUNT:
                message = resources.getString(R.string.airship_common_google_play_services_invalid_account_text);
                break;
            case ConnectionResult.NETWORK_ERROR:
                message = resources.getString(R.string.airship_common_google_play_services_network_error_text);
                break;
            case ConnectionResult.SERVICE_INVALID:
                message = resources.getString(R.string.airship_common_google_play_services_unsupported_text);
                break;
            case 12: // ConnectionResult.DATE_INVALID, which play-services-base 17 no longer declares
                message = resources.getString(R.string.airship_common_google_play_services_unsupported_date_text);
                break;
            default:
                message = resources.getString(R.string.airship_common_google_play_services_unknown_issue);
                break;
        }
        return message;
    }
}
