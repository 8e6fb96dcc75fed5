/*
 * Keeps the app-rating state in one private SharedPreferences file and answers the timing
 * questions built on it. Install date and launch count feed the days-used checks, the stored
 * version code detects upgrades, and the remind time gates the next prompt. Every write goes
 * through getEditor and apply, so each setter commits on its own and asynchronously. Settings come
 * from the "nl.app.rating" group through getConfigParam, and createRateDialog wires the three
 * dialog choices to a NLAppRate.RateActionListener.
 */
package com.garlavo.engine.apprate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.garlavo.app.core.R;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.toolkit.util.ParseUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The stored state of app rating (install date, launch count, version, remind time, enabled flag)
 * in the shared rate preferences, the "nl.app.rating" params and the rate dialog.
 */
final class RateHelper {

    /**
     * The keys name data already stored on devices; renaming one makes earlier values unreadable.
     */
    private static final String PREFERENCES_NAME = "lib.preferences.apprate";
    private static final String KEY_INSTALL_DATE = "android_rate_install_date";
    private static final String KEY_LAUNCH_COUNT = "android_rate_launch_times";
    private static final String KEY_VERSION_CODE = "android_rate_version_code";
    private static final String KEY_REMIND_TIME = "android_rate_remind_time";
    private static final String KEY_RATE_ENABLED = "android_rate_is_agree_show_dialog";

    /**
     * Days to wait after "remind me later" (or after the dialog was shown) when the configuration
     * names none.
     */
    private static final int DEFAULT_REMIND_DAYS = 1;

    private RateHelper() {
    }

    static String getConfigParam(String key) {
        return ConfigurationManager.NLConfigurations.getParam("nl.app.rating", key);
    }

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Stays true until setLaunchCount stores a non-zero count, and becomes true again after
     * resetLaunchData.
     */
    static boolean isFirstLaunch(Context context) {
        return getLaunchCount(context) == 0;
    }

    static void saveInstallDate(Context context) {
        getEditor(context).putLong(KEY_INSTALL_DATE, System.currentTimeMillis()).apply();
    }

    /**
     * 0 until the first launch saved it.
     */
    static long getInstallDate(Context context) {
        return getPreferences(context).getLong(KEY_INSTALL_DATE, 0);
    }

    static String getInstallDateText(Context context) {
        final long installDate = getInstallDate(context);
        // Formatted in the default locale's date-time style; empty when no date is saved.
        return installDate > 0 ? DateFormat.getDateTimeInstance().format(new Date(installDate)) : "";
    }

    /**
     * Whole days since the install date, 0 before it is saved.
     */
    static long getDaysUsed(Context context) {
        final long installDate = getInstallDate(context);
        // toDays truncates, so 47 hours since install counts as 1 day.
        return installDate > 0 ? TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - installDate) : 0;
    }

    static boolean hasDaysPassed(long fromDate, int days) {
        // A fromDate of 0 or less means not set and always gives false; a fromDate three days ago
        // with days 2 gives true.
        return fromDate > 0 && System.currentTimeMillis() - fromDate >= TimeUnit.DAYS.toMillis(days);
    }

    static int getLaunchCount(Context context) {
        return getPreferences(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    static void setLaunchCount(Context context, int launchCount) {
        getEditor(context).putInt(KEY_LAUNCH_COUNT, launchCount).apply();
    }

    /**
     * Removing both keys makes the next launch count as first again; version code, remind time and
     * the enabled flag are kept.
     */
    static void resetLaunchData(Context context) {
        getEditor(context).remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_COUNT).apply();
    }

    /**
     * Stores versionCode and tells whether another one was stored before. The very first call
     * stores it and answers false.
     */
    static boolean isVersionChanged(Context context, int versionCode) {
        final SharedPreferences preferences = getPreferences(context);
        final boolean stored = preferences.contains(KEY_VERSION_CODE);
        // The default equals versionCode, so an absent key reads as unchanged. With 5 stored and 6
        // passed, stored is true, 6 is written and the answer is true; a second call with 6
        // answers false.
        final int storedVersion = preferences.getInt(KEY_VERSION_CODE, versionCode);
        if (!stored || storedVersion != versionCode) {
            preferences.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
        }
        return stored && storedVersion != versionCode;
    }

    /**
     * The next prompt waits "remindDays" (default 1) days from now.
     */
    static void updateRemindTime(Context context) {
        // A remindDays of 3 puts the remind time 3 days ahead of now; DEFAULT_REMIND_DAYS is the
        // fallback handed to ParseUtil.
        final int days = ParseUtil.parseInt(getConfigParam("remindDays"), DEFAULT_REMIND_DAYS);
        getEditor(context).putLong(KEY_REMIND_TIME, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)).apply();
    }

    static void resetRemindTime(Context context) {
        getEditor(context).remove(KEY_REMIND_TIME).apply();
    }

    static boolean isRemindTimeReached(Context context) {
        // With no remind time stored the default 0 is always in the past, so the prompt is due;
        // resetRemindTime restores that state.
        return System.currentTimeMillis() >= getPreferences(context).getLong(KEY_REMIND_TIME, 0);
    }

    static void setRateEnabled(Context context, boolean enabled) {
        getEditor(context).putBoolean(KEY_RATE_ENABLED, enabled).apply();
    }

    static boolean isRateEnabled(Context context) {
        // Rating counts as enabled until setRateEnabled(false) has been stored.
        return getPreferences(context).getBoolean(KEY_RATE_ENABLED, true);
    }

    /**
     * The store page of this application.
     */
    static Intent getRateIntent(Context context) {
        // The market scheme needs an installed store app; without one, starting this intent throws
        // ActivityNotFoundException, which the caller has to handle.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the intent be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Three buttons: rate, remind later and no thanks; dismissing the dialog otherwise counts as
     * remind later. An icon id of 0 shows no icon.
     */
    static AlertDialog createRateDialog(Activity activity, final NLAppRate.RateActionListener listener, int iconResId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.rate();
                    }
                })
                .setNeutralButton(R.string.rate_dialog_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.remindLater();
                    }
                })
                .setNegativeButton(R.string.rate_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.remindLater();
                    }
                });
        if (iconResId != 0) {
            builder.setIcon(iconResId);
        }
        // The dialog is built but not shown; the caller shows it.
        return builder.create();
    }
}
