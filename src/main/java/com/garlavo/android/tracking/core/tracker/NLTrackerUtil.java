/*
 * Collects stateless static helpers for the tracking module. The nested class checks and logs
 * event parameter maps and encodes user ids. The outer class caches remote JS in app-private
 * storage and gathers app, network and device facts such as version, app type, OS string and
 * device id. The only shared state is the two key arrays that the logging in checkParamsMapValid
 * reads.
 */
package com.garlavo.android.tracking.core.tracker;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.NLTrackingGlobalParams;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class NLTrackerUtil {

    /**
     * Both checkParamsMapValid overloads print the same "[EVENT]" and "[MEDIA]" summary lines,
     * with the event line drawn from trackKeys and the media line from mediaKeys.
     */
    public static class NLTrackerParamUtil {

        public static final String EVENT_UNDEFINED = "EVENTUNDEFINED";

        /**
         * "0" is the code NLMediaAnalytics sends for a live stream, so this reads that same stream
         * type back.
         */
        public static boolean isLive(String type) {
            return TextUtils.equals(type, "0");
        }

        /**
         * Turns each character into the hex value of (code - 13 + i + i % 3) and joins the results
         * with "-". For example, "ab" gives 'a' 97-13+0+0=84 → "54" and 'b' 98-13+1+1=87 → "57",
         * so the result is "54-57". A null or empty id returns null.
         */
        public static String encryptUserId(String userId) {
            String encryptedUserId = null;
            if (!TextUtils.isEmpty(userId)) {
                int len = userId.length();
                encryptedUserId = encodeChar(userId.charAt(0), 0);
                for (int i = 1; i < len; i++) {
                    String str = encodeChar(userId.charAt(i), i);
                    encryptedUserId += "-" + str;
                }
            }

            return encryptedUserId;
        }

        private static String encodeChar(char ch, int index) {
            // A character whose code is below 13 at index 0 gives a negative value, and
            // toHexString then prints its two's-complement form, such as "fffffff3" for code 0.
            return Integer.toHexString((int) ch - 13 + index + index % 3);
        }

        /**
         * Returns true only when params is non-empty, jsonParams is non-null and errorCode is not
         * EVENT_UNDEFINED. An EVENT_UNDEFINED code is always logged as a warning, whereas every
         * other message is visible only in debug mode.
         */
        public static boolean checkParamsMapValid(String titleTag, String errTag, Map<String, String> params, NLTrackingBasicParams jsonParams) {
            boolean isValid = false;
            if (params == null || params.size() == 0 || jsonParams == null) {
                NLTrackerLog.d(titleTag, "HashMap<?, ?> params is empty!");
            } else {
                final String errorCode = params.get("errorCode");
                if (EVENT_UNDEFINED.equals(errorCode)) {
                    String errorMsg = params.get("errorMsg");
                    NLTrackerLog.w(errTag, "JS engine parse data failed." + "[" + errorCode + "]" + "[" + errorMsg + "]");
                } else {
                    NLTrackerLog.v(titleTag, "------------------------------------------------------------");
                    // The event line is printed only when the first track key is present; the
                    // other two keys may be null.
                    if (jsonParams.get(trackKeys[0]) != null) {
                        NLTrackerLog.i(titleTag, "[EVENT] " + "[" + jsonParams.get(trackKeys[0]) + "," + jsonParams.get(trackKeys[1]) + ","
                                + jsonParams.get(trackKeys[2]) + "]");
                    }
                    if (jsonParams.get(mediaKeys[0]) != null) {
                        NLTrackerLog.i(titleTag, "[MEDIA] " + "[" + jsonParams.get(mediaKeys[0]) + "," + jsonParams.get(mediaKeys[1]) + ","
                                + jsonParams.get(mediaKeys[2]) + "]");
                    }
                    NLTrackerLog.d(titleTag, "params: " + jsonParams.toString());
                    NLTrackerLog.v(titleTag, "++'javascript'");
                    NLTrackerLog.d(titleTag, "params (JS): " + "[" + params.size() + "] " + params.toString());
                    NLTrackerLog.v(titleTag, "------------------------------------------------------------");
                    isValid = true;
                }
            }

            return isValid;
        }

        /**
         * Differs from the NLTrackingBasicParams overload in also rejecting an empty jsonParams
         * and in logging most detail lines under errTag instead of titleTag.
         */
        public static boolean checkParamsMapValid(String titleTag, String errTag, Map<String, String> params, Map<String, Object> jsonParams) {
            boolean isValid = false;
            if (params == null || params.size() == 0 || jsonParams == null || jsonParams.size() == 0) {
                NLTrackerLog.d(errTag, "HashMap<?, ?> params is empty!");
            } else {
                final String errorCode = params.get("errorCode");
                if (EVENT_UNDEFINED.equals(errorCode)) {
                    String errorMsg = params.get("errorMsg");
                    NLTrackerLog.w(errTag, "JS engine parse data failed." + "[" + errorCode + "]" + "[" + errorMsg + "]");
                } else {
                    NLTrackerLog.v(titleTag, "------------------------------------------------------------");
                    if (jsonParams.get(trackKeys[0]) != null) {
                        NLTrackerLog.i(titleTag, "[EVENT] " + "[" + jsonParams.get(trackKeys[0]) + "," + jsonParams.get(trackKeys[1]) + ","
                                + jsonParams.get(trackKeys[2]) + "]");
                    }
                    if (jsonParams.get(mediaKeys[0]) != null) {
                        NLTrackerLog.i(titleTag, "[MEDIA] " + "[" + jsonParams.get(mediaKeys[0]) + "," + jsonParams.get(mediaKeys[1]) + ","
                                + jsonParams.get(mediaKeys[2]) + "]");
                    }
                    NLTrackerLog.d(errTag, "params: " + "[" + jsonParams.size() + "] " + jsonParams.toString());
                    NLTrackerLog.v(errTag, "++'javascript'");
                    NLTrackerLog.d(errTag, "params (JS): " + "[" + params.size() + "] " + params.toString());
                    NLTrackerLog.v(titleTag, "------------------------------------------------------------");
                    isValid = true;
                }
            }

            return isValid;
        }
    }

    /**
     * The order matters: index 0 decides whether the summary line is printed at all, and indexes 1
     * and 2 fill in the rest.
     */
    private static final String[] mediaKeys = new String[] { "_mediaStatus", "_mediaType", "_mediaAction" };

    private static final String[] trackKeys = new String[] { "_trackType", "_trackCategory", "_trackAction" };

    /**
     * Opens jsSrc exactly as given, whereas saveRemoteJS writes under toCachedName(src), so
     * reading back a saved script needs the converted name. The buffer is sized by available(),
     * and a missing file or read failure prints the stack trace and returns null.
     */
    public static String readCachedRemoteJS(Context context, String jsSrc) {
        String old = null;
        FileInputStream fin = null;
        try {
            fin = context.openFileInput(jsSrc);
            if (fin != null) {
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                old = new String(buffer, "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fin);
        }

        return old;
    }

    public static void saveRemoteJS(Context context, String src, String js) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of the same name. Only IOException is
            // caught, so a null js throws NullPointerException to the caller.
            fos = context.openFileOutput(toCachedName((src)), Context.MODE_PRIVATE);
            fos.write(js.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Flattens a path into a single file name; for example, with "/" as the separator,
     * "scripts/track.js" becomes "scripts_track.js".
     */
    private static String toCachedName(String path) {
        return path.replace(File.separator, "_");
    }

    /**
     * The reverse of toCachedName, turning every "_" back into the separator.
     */
    public static String getJSPathFromCachedJS(String name) {
        return name.replace("_", File.separator);
    }

    public static String getAppName(Context context) {
        String name = null;
        // labelRes is 0 when the app label is not a string resource, and in that case null is
        // returned.
        int label = context.getApplicationInfo().labelRes;
        if (label > 0) {
            name = context.getString(label);
        }
        return name;
    }

    public static String getNetworkType(Context context) {
        String networkType;
        if (context == null) {
            networkType = "unknown";
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Any active network type other than Wi-Fi, for instance Ethernet, is reported as
                // "carrier".
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    networkType = "wifi";
                else
                    networkType = "carrier";
            } else {
                networkType = "unknown";
            }

        }

        return networkType;
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                // Any failure, such as NameNotFoundException, is printed and leaves the result
                // null; getAppVersioCode below falls back to 0 in the same way.
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static int getAppVersioCode(Context context) {
        int versionCode = 0;

        try {
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getAppType(Context context) {
        // The TV check runs first, so a device that passes both the TV and tablet tests is
        // reported as a TV; a device that passes neither is a phone.
        String appType = NLTrackingGlobalParams.AppType.ANDROID_PHONE.getType();
        if (isGoogleTv(context)) {
            appType = NLTrackingGlobalParams.AppType.GOOGLE_TV.getType();
        } else if (isTablet(context)) {
            appType = NLTrackingGlobalParams.AppType.ANDROID_TABLET.getType();
        }

        return appType;
    }

    private static boolean isGoogleTv(Context ctx) {
        UiModeManager uiModeManager = (UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    private static boolean isTablet(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        float densityDpi = metrics.density;
        int sWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The shorter screen side in pixels is divided by density to give density-independent
        // pixels; for example, 1200 px at density 2.0 gives 600, which counts as a tablet, while
        // 1080 px at 3.0 gives 360, which does not.
        float dpi = sWidth / densityDpi;
        return dpi > 500;
    }

    public static String getOsVersion() {
        // For example, release "7.1.1" gives "android 7.1.1".
        String osVersion = "android " + Build.VERSION.RELEASE;
        osVersion = osVersion.toLowerCase(Locale.US);

        return osVersion;
    }

    /**
     * Returns the first usable id of the device: IMEI, IMSI, serial number or Android ID.
     * 
     * @param context
     * @return the device id, or null if none is found
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            // IMEI,IMSI or Serial
            Pattern digitPattern = Pattern.compile("\\d+");
            Pattern zeroPattern = Pattern.compile("[0]+");

            try {
                // Exceptions from the telephony lookups are swallowed here so that the serial and
                // Android ID fallbacks still run.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                    // The IMEI is accepted only if it is all digits and not all zeros, so a value
                    // such as "000000000000000" falls through to the subscriber id.
                    if (!TextUtils.isEmpty(deviceId) && digitPattern.matcher(deviceId).matches() && !zeroPattern.matcher(deviceId).matches()) {
                        return deviceId;
                    }

                    deviceId = telephonyManager.getSubscriberId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        return deviceId;
                    }
                }
            } catch (Exception e) {

            }

            // Serial
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                deviceId = Build.SERIAL;
            } else {
                // Older releases lack Build.SERIAL, so the system property is read by reflection
                // with "unknown" as its default; any reflection failure skips straight to the
                // Android ID.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                deviceId = (String) (get.invoke(c, "ro.serialno", "unknown"));
            }
            // The "unknown" placeholder, from either path, is not returned and falls through to
            // the Android ID.
            if (!TextUtils.isEmpty(deviceId) && !Build.UNKNOWN.equals(deviceId)) {
                return deviceId;
            }

        } catch (Exception e) {

        }

        // android id
        try {
            // This is the last fallback; if it is empty or throws, the method returns null.
            deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {

        }

        return null;
    }

    public static String getDeviceType() {
        // For example, manufacturer "Foo" and model "Bar 2" give "android+foo+bar_2".
        String deviceType = "android+" + Build.MANUFACTURER + "+" + Build.MODEL;
        deviceType = deviceType.toLowerCase(Locale.US);
        deviceType = deviceType.replace(" ", "_");

        return deviceType;
    }

    public static String getMac(Context context) {
        String mac = null;

        if (context == null)
            return mac;

        // Returns null when there is no context, no Wi-Fi service or no connection info.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null)
                mac = wifiInfo.getMacAddress();
        }

        return mac;
    }

    public static String getClientId(Context context) {
        // The client id is exactly the device id, with the same fallback order and the same null
        // result.
        return getDeviceId(context);
    }

    public static String getPhoneProviderName(Context context) {
        String operatorName = null;
        try {
            // A null context, a missing service or any other exception, as well as an empty
            // operator name, all give "unknown", so this never returns null.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operatorName = telephonyManager.getSimOperatorName();
            if (TextUtils.isEmpty(operatorName)) {
                operatorName = "unknown";
            }
        } catch (Exception e) {
            operatorName = "unknown";
        }

        return operatorName;
    }

    /**
     * Any exception from close is swallowed, and a null argument is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignore) {

        }
    }

}
