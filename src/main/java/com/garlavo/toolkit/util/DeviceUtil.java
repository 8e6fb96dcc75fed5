package com.garlavo.toolkit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device and the installed app that requests and the info screen send or show.
 */
public final class DeviceUtil {

    private static final String PREFS_NAME = "nl_device";
    private static final String KEY_DEVICE_ID = "deviceId";

    private DeviceUtil() {
    }

    /**
     * ANDROID_ID when the system has one; otherwise an id made once for this install and kept in
     * the app's preferences, so the same device always reports the same id.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceId = null;
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // falls back to the install id
        }
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            deviceId = preferences.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? null : packageInfo.versionName;
    }

    /**
     * The platform's own agent ("Dalvik/2.1.0 (Linux; U; Android 9; Pixel Build/PQ1A)") followed by
     * the app's label in lower case and its version name.
     */
    public static String getNLUserAgent(Context context) {
        StringBuilder userAgent = new StringBuilder()
                .append("Dalvik/2.1.0 (Linux; U; Android ").append(Build.VERSION.RELEASE)
                .append("; ").append(Build.MODEL).append(" Build/").append(Build.ID).append(")");
        CharSequence label = null;
        try {
            label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        } catch (Exception e) {
            // no label
        }
        if (!TextUtils.isEmpty(label)) {
            userAgent.append(" ").append(label.toString().toLowerCase(Locale.US));
        }
        String versionName = getAppVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            userAgent.append(" ").append(versionName);
        }
        return userAgent.toString();
    }

    public static boolean isAmazon() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
