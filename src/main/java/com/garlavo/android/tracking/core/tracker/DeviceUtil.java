/*
 * Derives device facts for tracking. A numeric device-type code comes from the manufacturer, the
 * UI mode and the screen width. A device identifier comes from the first usable source among the
 * telephony device ID, the subscriber ID, the build serial and ANDROID_ID. A failure in any source
 * is swallowed so the next source is tried, and null comes back when none yields a value.
 */
package com.garlavo.android.tracking.core.tracker;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.regex.Pattern;

class DeviceUtil {

    /**
     * The codes are 142 for Amazon TVs, 14 for other Amazon devices, 143 for other TVs, 13 for
     * tablets and 8 otherwise. Amazon devices are never tested for the tablet case.
     */
    public static String getDeviceTypeCode(Context context) {
        if (isAmazonDevice()) {
            return isTelevision(context) ? "142" : "14";
        } else {
            return isTelevision(context) ? "143" : (isTablet(context) ? "13" : "8");
        }
    }

    public static boolean isAmazonDevice() {
        return TextUtils.equals(Build.MANUFACTURER, "Amazon");
    }

    /**
     * TVs never count as tablets. On API 13 and up, a smallest width of 600dp or more counts, so
     * 720dp is a tablet and 411dp is not. API 11 and 12 always count as tablets, and anything
     * older never does.
     */
    public static boolean isTablet(Context context) {
        boolean deviceSize = false;
        if (!isTelevision(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                int sw = context.getResources().getConfiguration().smallestScreenWidthDp;
                deviceSize = sw >= 600;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                deviceSize = true;
            }
        }

        return deviceSize;
    }

    public static boolean isTelevision(Context context) {
        // "uimode" is the value of Context.UI_MODE_SERVICE.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService("uimode");
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    @SuppressLint("NewApi")
    public static String getDeviceId(Context context) {
        // Without READ_PHONE_STATE, the telephony and serial sources are skipped and only
        // ANDROID_ID is tried.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            try {
                try {
                    Pattern digitPattern = Pattern.compile("\\d+");
                    Pattern zeroPattern = Pattern.compile("[0]+");
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        String deviceId = telephonyManager.getDeviceId();
                        // The device ID is accepted only if it is all digits and not all zeros.
                        // For example, "0000" and "12a4" are both rejected.
                        if (!TextUtils.isEmpty(deviceId) && digitPattern.matcher(deviceId).matches()
                                && !zeroPattern.matcher(deviceId).matches()) {
                            return deviceId;
                        }
                        // The subscriber ID fallback gets no format check; any non-empty value is
                        // returned.
                        deviceId = telephonyManager.getSubscriberId();
                        if (!TextUtils.isEmpty(deviceId)) {
                            return deviceId;
                        }
                    }
                } catch (Exception ex) {
                    // IGNORE
                }

                // This code is reached when telephony is missing, throws, or returns nothing
                // usable.
                String serialDeviceId = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Any exception from Build.getSerial lands in the outer catch and falls
                    // through to ANDROID_ID.
                    serialDeviceId = Build.getSerial();
                } else {
                    serialDeviceId = Build.SERIAL;
                }
                // A literal "unknown" serial is treated the same as no serial.
                if (!TextUtils.isEmpty(serialDeviceId) && !"unknown".equals(serialDeviceId)) {
                    return serialDeviceId;
                }
            } catch (Exception ex) {
                // IGNORE
            }
        }

        try {
            // "android_id" is the Settings.Secure.ANDROID_ID key.
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Exception ex) {
            // IGNORE
        }

        return null;
    }

}
