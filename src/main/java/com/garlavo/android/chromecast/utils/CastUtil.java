/*
 * Static helpers for the cast feature: lenient integer parsing, phone or tablet detection with
 * orientation locking, a lazily built GMT timestamp formatter, a Google Play services check with a
 * dismissible error dialog, a queue popup menu, and helpers for rebuilding cast queues, comparing
 * media, building user-type labels and reading cookies. Two static caches, the formatter and the
 * SharedPreferences handle, are made on first use and reused after that. The first-run flag and
 * the Play services "ignore" flag live in the same preferences file. The popup and resource-text
 * helpers reach the cast manager through NLCast.getManager().
 */
package com.garlavo.android.chromecast.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.PopupMenu;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastTextProvider;
import com.garlavo.android.chromecast.R;
import com.garlavo.android.chromecast.interfaces.OnPlayNowListener;
import com.garlavo.android.chromecast.interfaces.OnPopupMenuListener;
import com.garlavo.android.chromecast.provider.NLCastProvider;

import java.net.HttpCookie;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Util
 */
@SuppressWarnings("unused")
public class CastUtil {
    /**
     * Null, empty or unparsable text returns defaultValue, and a parse failure also prints its
     * stack trace. For example "42" gives 42, while "4x" or "" gives the default.
     */
    public static int parseInt(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Uses 0 as the fallback, so "abc" and "0" both give 0.
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static boolean isPhone(Context context) {
        // The device counts as a phone only when the cast_device_type integer resource is exactly
        // 0, and any other value counts as a tablet.
        return context.getResources().getInteger(R.integer.cast_device_type) == 0;
    }

    public static boolean isTablet(final Context context) {
        return !isPhone(context);
    }

    /**
     * A null activity is ignored. Phones are locked to portrait, and tablets to landscape that may
     * flip either way with the sensor.
     */
    public static void adjustOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isPhone(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * One instance is shared by every caller of getDateTimeGMTFormatter and built on its first
     * call.
     */
    private static DateFormat dateTimeGmtFormatter;

    public static DateFormat getDateTimeGMTFormatter() {
        if (dateTimeGmtFormatter == null) {
            // Produces millisecond timestamps with a literal 'T' separator and no zone suffix,
            // always rendered in GMT whatever the device's own zone.
            dateTimeGmtFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            dateTimeGmtFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return dateTimeGmtFormatter;

    }

    private CastUtil() {
    }

    public static boolean isFtuShown(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // A null context makes the intro overlay count as already shown (true). Otherwise the
        // stored flag is read, and it defaults to false when never written.
        return preferences == null ? true : preferences.getBoolean("googlecast-introOverlayShown", false);
    }

    private static final String S_SHARE_NAME = "CastUtil.S_SHARE_NAME";

    private static SharedPreferences preferences;
    /**
     * The handle is cached from the first non-null context, so later calls return that same file
     * whichever context they pass. A null context returns null and leaves the cache untouched.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (null == context) {
            return null;
        }
        if (null == preferences) {
            preferences = context.getSharedPreferences(S_SHARE_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // True only for ConnectionResult.SUCCESS. Every other status, including ones that can be
        // resolved by the user, gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    static final private String S_SHARE_NAME_KEY_HAS_SHOW_PLAY_SERVICE_DIALOG = "CastUtil.S_SHARE_NAME_KEY_HAS_SHOW_PLAY_SERVICE_DIALOG";

    /**
     * Once the user has pressed the ignore button, the stored flag makes every later call skip the
     * check and report true. Otherwise any status other than SUCCESS builds the platform error
     * dialog, replaces its message, adds the ignore and remind-later buttons, shows it and returns
     * false.
     */
    public static boolean checkGooglePlayServices(final Activity activity) {
        final SharedPreferences preferences = CastUtil.getPreferences(activity);
        // Starts true so that a skipped check or a SUCCESS status both report availability.
        boolean connected = true;
        if (!preferences.getBoolean(S_SHARE_NAME_KEY_HAS_SHOW_PLAY_SERVICE_DIALOG, false)) {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            switch (status) {
                case ConnectionResult.SUCCESS:
                    break;
                default:
                    connected = false;
                    // Request code 0 is passed for the dialog's resolution activity.
                    Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, status, 0);
                    // The message is set before the buttons so the dialog shows this code's status
                    // text rather than the default one.
                    setDialogMessage(activity, dialog, status);
                    if (dialog instanceof AlertDialog) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cast_common_google_play_services_button_ignore), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Persists the ignore choice synchronously with commit, which
                                // switches off the check for all future calls.
                                preferences.edit().putBoolean(S_SHARE_NAME_KEY_HAS_SHOW_PLAY_SERVICE_DIALOG, true).commit();
                            }
                        });
                        // Remind-later only dismisses the dialog and leaves the flag unset, so the
                        // dialog appears again on the next call.
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.cast_common_google_play_services_button_reminder_later), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }

                    dialog.show();
                    break;
            }
        }

        return connected;
    }

    /**
     * Only AlertDialog instances get the replacement message. Any other Dialog subclass keeps its
     * own text.
     */
    private static void setDialogMessage(Context context, Dialog dialog, int status) {
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).setMessage(getMessage(context, status));
        }
    }

    /**
     * Maps a Play services status code to a localized explanation. Any status not listed, for
     * example SUCCESS itself, falls through to the unknown-issue text.
     */
    public static String getMessage(Context context, int status) {
        Resources r = context.getResources();
        String message;
        switch (status) {
            case ConnectionResult.SERVICE_MISSING:
                message = r.getString(R.string.cast_common_google_play_services_install_text);
                break;
            case 12: // ConnectionResult.DATE_INVALID, which play-services-base 17 no longer declares
                message = r.getString(R.string.cast_common_google_play_services_unsupported_date_text);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = r.getString(R.string.cast_common_google_play_services_update_text);
                break;
            case ConnectionResult.SERVICE_INVALID:
                message = r.getString(R.string.cast_common_google_play_services_unsupported_text);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = r.getString(R.string.cast_common_google_play_services_enable_text);
                break;
            case ConnectionResult.INVALID_ACCOUNT:
                message = r.getString(R.string.cast_common_google_play_services_invalid_account_text);
                break;
            case ConnectionResult.NETWORK_ERROR:
                message = r.getString(R.string.cast_common_google_play_services_network_error_text);
                break;
            default:
                message = r.getString(R.string.cast_common_google_play_services_unknown_issue);
        }

        return message;
    }

    //check the position

    /**
     *  定义hitTest供外部使用
     *  @param v child
     *  @param x 点击的x坐标
     *  @param y 点击的Y坐标
     *  @return whether the point lies within the translated bounds of the view
     */
    public static boolean hitTest(View v, int x, int y) {
        // Translation is rounded by adding 0.5 and truncating. For example 2.6 becomes 3, but -2.6
        // becomes -2 because the cast truncates toward zero.
        final int tx = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        // getLeft and the other edges are relative to the parent, so x and y must be in the
        // parent's coordinate space.
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;

        // All four edges are inclusive, so a point exactly on the right or bottom edge counts as a
        // hit.
        return (x >= left) && (x <= right) && (y >= top)
                && (y <= bottom);
    }

    //===========================Queue============================

    public static PopupMenu showQueuePopup(final Context context, View view,
                                           final NLCastProvider castProvider) {
        // Without a cast manager or an anchor view, no popup is built and null is returned.
        if (NLCast.getManager() == null || view == null) {
            return null;
        }

        // Play now calls the manager's playNow and always reports success. Add-to-queue and
        // play-next return the manager's own result, which decides the success or failure toast.
        return showQueuePopup(context, view, new OnPopupMenuListener() {
            @Override
            public boolean onPlay() {
                NLCast.getManager().playNow(castProvider);
                return true;
            }

            @Override
            public boolean onAddToQueueClicked() {
                return NLCast.getManager().addToQueue(castProvider);
            }

            @Override
            public boolean onPlayNextClicked() {
                return NLCast.getManager().playNext(castProvider);
            }
        });
    }

    public static PopupMenu showQueuePopup(final Context context, View view,
                                           final NLCastProvider castProvider,
                                           final OnPlayNowListener listener) {
        // Same guard as the other overload: no manager or no anchor view means no popup.
        if (NLCast.getManager() == null || view == null) {
            return null;
        }

        return showQueuePopup(context, view, new OnPopupMenuListener() {
            @Override
            public boolean onPlay() {
                // Play now is handed to the caller's listener, and a null listener counts as
                // success.
                return listener != null ? listener.onPlay() : true;
            }

            @Override
            public boolean onAddToQueueClicked() {
                return NLCast.getManager().addToQueue(castProvider);
            }

            @Override
            public boolean onPlayNextClicked() {
                return NLCast.getManager().playNext(castProvider);
            }
        });
    }

    static public PopupMenu showQueuePopup(final Context context, View view,
                                           final OnPopupMenuListener callback) {
        // A missing context, view or callback logs a warning and returns null without showing
        // anything.
        if (context == null || view == null || callback == null) {
            Log.w("CastUtil", "showQueuePopup(): not connected to a cast device");
            return null;
        }

        PopupMenu popup = new PopupMenu(context, view);

        // a detached queue only offers "play now"
        int resources = NLCast.getManager().isQueueDetached()
                ? R.menu.menu_cast_popup_queue_play_now
                : R.menu.menu_cast_popup_queue_all;

        // Inflates whichever menu was chosen above, so the detached-queue menu may not contain the
        // add and next items.
        popup.getMenuInflater().inflate(resources, popup.getMenu());

        // Titles are replaced with strings from NLCastTextProvider. The null checks skip items
        // that the inflated menu lacks.
        if (popup.getMenu() != null) {
            MenuItem item = popup.getMenu().findItem(R.id.action_play_now);
            if (item != null) {
                item.setTitle(NLCastTextProvider.getInstance().getString(context, R.string.nl_cast_playnow));
            }

            item = popup.getMenu().findItem(R.id.action_add_to_queue);
            if (item != null) {
                item.setTitle(NLCastTextProvider.getInstance().getString(context, R.string.nl_cast_addtoqueue));
            }

            item = popup.getMenu().findItem(R.id.action_play_next);
            if (item != null) {
                item.setTitle(NLCastTextProvider.getInstance().getString(context, R.string.nl_cast_playnext));
            }
        }

        // A known item id runs the matching callback and picks its success text. An unknown id
        // leaves handled false, which shows the failure toast and returns false.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean handled = false;
                String toastMessage = null;
                int id = menuItem.getItemId();
                if (R.id.action_play_now == id) {
                    handled = callback.onPlay();
                    toastMessage = NLCastTextProvider.getInstance().getString(context, R.string.nl_cast_queueplaynow);
                } else if (R.id.action_add_to_queue == id) {
                    handled = callback.onAddToQueueClicked();
                    toastMessage = NLCastTextProvider.getInstance().getString(context, R.string.nl_cast_addedtoqueue);
                } else if (R.id.action_play_next == id) {
                    handled = callback.onPlayNextClicked();
                    toastMessage = NLCastTextProvider.getInstance().getString(context, R.string.nl_cast_queueplaynext);
                }

                // A failed action shows the failure toast and reports the click as unhandled.
                if (!handled) {
                    Toast.makeText(context,
                            NLCastTextProvider.getInstance().getString(context, R.string.nl_cast_queuefailed),
                            Toast.LENGTH_SHORT).show();

                    return false;
                } else if (toastMessage != null && toastMessage.trim().length() > 0) {
                    Toast.makeText(context,
                            toastMessage,
                            Toast.LENGTH_SHORT).show();

                }

                return true;
            }
        });
        // The popup is shown before it is returned, so callers receive a menu that is already
        // visible.
        popup.show();

        return popup;
    }

    /**
     * Tries the telephony device ID first and then the subscriber ID. If both are empty, no
     * TelephonyManager exists, or any exception is thrown (such as a SecurityException without
     * phone-state permission), it falls back to Settings.Secure.ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String code = tm.getDeviceId();
                if (!TextUtils.isEmpty(code)) {
                    return code;
                }
                code = tm.getSubscriberId();
                if (!TextUtils.isEmpty(code)) {
                    return code;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * A null or empty list gives null rather than an empty array. Otherwise every item is copied
     * in order with its item ID cleared.
     */
    public static MediaQueueItem[] rebuildQueue(List<MediaQueueItem> items) {
        MediaQueueItem[] queueItems = null;
        if (items != null && !items.isEmpty()) {
            queueItems = new MediaQueueItem[items.size()];
            for (int i = 0; i < items.size(); i++) {
                queueItems[i] = rebuildQueueItem(items.get(i));
            }
        }
        return queueItems;
    }

    /**
     * Always returns a non-null array. For example, 3 items give an array of 4 with current at
     * index 3, and a null or empty list gives a one-element array holding only current.
     */
    public static MediaQueueItem[] rebuildQueueAndAppend(List<MediaQueueItem> items, MediaQueueItem current) {
        MediaQueueItem[] queueItems = null;
        if (items != null && !items.isEmpty()) {
            queueItems = new MediaQueueItem[items.size() + 1];
            for (int i = 0; i < items.size(); i++) {
                queueItems[i] = rebuildQueueItem(items.get(i));
            }
            // current is stored as passed, without its item ID being cleared.
            queueItems[items.size()] = current;
        } else {
            queueItems = new MediaQueueItem[1];
            queueItems[0] = current;
        }
        return queueItems;
    }

    public static MediaQueueItem rebuildQueueItem(MediaQueueItem item) {
        // Copies the item through the builder and clears its item ID, so the copy carries no
        // receiver-assigned ID.
        return new MediaQueueItem.Builder(item).clearItemId().build();
    }

    public static boolean equals(NLCastProvider provider1, NLCastProvider provider2) {
        // Both providers must be non-null. Two null content IDs still compare equal through
        // TextUtils.equals.
        return provider1 != null && provider2 != null && TextUtils.equals(provider1.getContentId(), provider2.getContentId());
    }

    /**
     * Two MediaInfo objects match when the "id" inside their customData "appdata" objects is
     * equal. Either argument being null gives false.
     */
    public static boolean equals(MediaInfo info1, MediaInfo info2) {
        if (info1 == null || info2 == null) {
            return false;
        }
        JSONObject jsonObject1 = info1.getCustomData();
        JSONObject jsonObject2 = info2.getCustomData();
        // A missing customData or "appdata" becomes null, so two infos that both lack it compare
        // equal (null against null).
        jsonObject1 = jsonObject1 == null ? null : jsonObject1.optJSONObject("appdata");
        jsonObject2 = jsonObject2 == null ? null : jsonObject2.optJSONObject("appdata");
        // optString returns "" for a missing "id", so two appdata objects without an id also
        // compare equal.
        return TextUtils.equals(jsonObject1 == null ? null : jsonObject1.optString("id")
                , jsonObject2 == null ? null : jsonObject2.optString("id"));
    }

    /**
     * @param login           whether the user is logged in
     * @param hasSubscription whether the user has a subscription
     * @param freeTrail       whether the user is on a free trial
     * @param useIAP          whether in-app purchase is used
     * @return the user type name, or an empty string
     */
    public static String getUserType(boolean login, boolean hasSubscription, boolean freeTrail, boolean useIAP) {
        // Logged in with a subscription gives TrialSubscriber or Subscriber. Logged in without one
        // gives Member, or an IAP label when useIAP is set. Logged out gives an IAP label or "".
        // For example, (true, false, true, true) gives "TrialSubscriberIAP", and (false, false,
        // false, false) gives "".
        String userType = "";
        if (login) {
            if (hasSubscription) {
                userType = "Member";
                if (freeTrail) {

                    userType = "TrialSubscriber";
                } else {
                    userType = "Subscriber";
                }
            } else {
                userType = "Member";

                if (useIAP) {
                    if (freeTrail) {
                        userType = "TrialSubscriberIAP";
                    } else {
                        userType = "SubscriberIAP";
                    }
                }
            }
        } else if (useIAP) {
            if (freeTrail) {
                userType = "TrialSubscriberIAP";
            } else {
                userType = "SubscriberIAP";
            }
        }
        return userType;
    }

    /**
     * Returns the value of the first cookie named exactly "JSESSIONID", a case-sensitive match. A
     * null list, an empty list or no match gives null.
     */
    public static String getJSESSIONID(List<HttpCookie> httpCookies) {
        if (httpCookies != null && !httpCookies.isEmpty()) {
            for (HttpCookie cookie : httpCookies) {
                if (TextUtils.equals(cookie.getName(), "JSESSIONID")) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getJSESSIONID, but for the cookie named "X-NL-DC".
     */
    public static String getNLDC(List<HttpCookie> httpCookies) {
        if (httpCookies != null && !httpCookies.isEmpty()) {
            for (HttpCookie cookie : httpCookies) {
                if (TextUtils.equals(cookie.getName(), "X-NL-DC")) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    /**
     * A null view is ignored, and null text is shown as an empty string.
     */
    public static void setText(TextView textView, String text) {
        if (textView != null)
            textView.setText(text == null ? "" : text);
    }

    public static void setText(TextView textView, int id) {
        // The text is resolved through the cast manager's getString rather than the view's own
        // resources.
        setText(textView, NLCast.getManager().getString(id));
    }
    public static void setText(View parentView, int viewId, int id) {
        if (parentView != null) {
            View view = parentView.findViewById(viewId);
            // The instanceof test already excludes null, and a view that is not a TextView is left
            // alone.
            if (view != null && view instanceof TextView) {
                setText((TextView) view, id);
            }
        }
    }


}
