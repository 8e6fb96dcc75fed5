/*
 * Static helpers that gather device and app facts for the services layer: result messages looked
 * up by composed keys, comma-joined strings, a user-agent string built from the WebView agent plus
 * the app label and version, a device identifier chosen from a chain of fallbacks, and network,
 * model and OS labels. The methods share no state; getNLUserAgent is the only one that combines
 * others, calling isTablet, getAppLabel and getAppVersionName. Most failures are caught and turned
 * into a fallback value instead of being thrown.
 */
package com.garlavo.services.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garlavo.services.NLSResponse;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class NLSUtil {

    /**
     * Builds the message key from the function name and the result code, so funtion "login" with
     * result_code "expired" gives "nl.core.login.expired". The code "failedgeo" is the one case
     * that ignores funtion and uses a shared global key.
     */
    public static String getResultMsg(String funtion, String result_code) {
        String msg;
        if (TextUtils.equals(result_code, "failedgeo")) {
            msg = NLSResponse.getMsgGenerator().generateMsg("nl.core.global.failedgeo");
        } else {
            msg = NLSResponse.getMsgGenerator().generateMsg("nl.core." + funtion + "." + result_code);
        }
        return msg;
    }

    /**
     * Joins with commas and no spaces, so {"a","b","c"} gives "a,b,c" and a single element comes
     * back unchanged. A null or empty array gives null, not an empty string, and a null element is
     * appended as the text "null".
     */
    public static String getStringSeparateByComma(String[] arrayString) {
        String stringResult = null;
        if (arrayString != null && arrayString.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(arrayString[0]);
            for (int i = 1; i < arrayString.length; i++) {
                stringBuilder.append(",");
                stringBuilder.append(arrayString[i]);
            }
            stringResult = stringBuilder.toString();
        }
        return stringResult;
    }

    /**
     * Converts the list to an array and reuses the array overload, so a null or empty list also
     * yields null.
     */
    public static String getStringSeparateByComma(List<String> arrayString) {
        String stringResult = null;
        if (arrayString != null && arrayString.size() > 0) {
            stringResult = getStringSeparateByComma(arrayString.toArray(new String[arrayString.size()]));
        }
        return stringResult;
    }

    /**
     * The result is the base agent, then the app label in lower case if there is one, then the
     * version name, each after a space; base "X", label "MyApp" and version "2.1" give "X myapp
     * 2.1".
     */
    public static String getNLUserAgent(final Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        String UserAgenString = null;
        try {
            // The WebView is created only to read its default user agent and is destroyed right
            // away; any exception leaves the string null so the fallback below is used.
            WebView webView = new WebView(context);
            WebSettings settings = webView.getSettings();
            UserAgenString = settings.getUserAgentString();
            webView.destroy();
        } catch (Exception e) {
        }
        // With no WebView agent, the JVM "http.agent" property is used instead, and " Mobile" is
        // appended unless the device counts as a tablet.
        if (TextUtils.isEmpty(UserAgenString)) {
            UserAgenString = System.getProperty("http.agent");
            if (!isTablet(context)) {
                UserAgenString += " Mobile";
            }
        }
        stringBuilder.append(UserAgenString);

        String appname = getAppLabel(context);
        if (!TextUtils.isEmpty(appname)) {
            stringBuilder.append(" ").append(appname.toLowerCase(Locale.US));
        }
        stringBuilder.append(" ").append(getAppVersionName(context));
        return stringBuilder.toString();
    }

    /**
     * Returns null when the label resource cannot be read, for example when labelRes is 0 and
     * getString throws.
     */
    private static String getAppLabel(Context context) {
        String appname = null;
        try {
            appname = context.getResources().getString(context.getApplicationInfo().labelRes);
        } catch (Exception e) {
        }
        return appname;
    }

    @SuppressWarnings("deprecation")
    public static boolean isTablet(Context context) {
        // On API 13 and up a device is a tablet when its smallest screen width is at least 600 dp,
        // so 360 dp is not and 600 dp is; API 11 and 12 always count as tablets, and older
        // releases never do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Honeycomb 3.2+ method
            if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                return true;
            }
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Honeycomb-only releases are treated as tablets
            return true;
        }
        return false;
    }

    /**
     * Tries sources in order and returns the first non-empty one: telephony device id, subscriber
     * id, hardware serial, Wi-Fi MAC address, then ANDROID_ID. It returns null only when every
     * source is empty or throws.
     */
    @SuppressLint("NewApi")
    public static String getDeviceId(final Context context) {
        try
        {
            try
            {
                try
                {
                    Pattern p = Pattern.compile("\\d+");
                    Pattern p2 = Pattern.compile("[0]+");
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if(null != tm) {
                        String deviceId = tm.getDeviceId();
                        // The telephony id is accepted only if it is all digits and not all zeros,
                        // so "000000000000000" or an id containing letters is rejected and the
                        // subscriber id is tried; if that is empty too, control falls through to
                        // the serial.
                        if (TextUtils.isEmpty(deviceId) || !p.matcher(deviceId).matches() || p2.matcher(deviceId).matches())
                        {
                            deviceId = tm.getSubscriberId();
                            if (!TextUtils.isEmpty(deviceId))
                            {
                                return deviceId;
                            }
                        } else {
                            return deviceId;
                        }
                    }
                }
                catch (Exception e)
                {
                }
                // Reached when telephony is missing, returned nothing usable or threw, because the
                // inner catch swallows its exceptions.
                String serial = null;
                if (Build.VERSION.SDK_INT >= 9)
                {
                    serial = Build.SERIAL;
                }
                else
                {
                    // Below API 9 the serial is read by calling SystemProperties.get through
                    // reflection with the key "ro.serialno" and the default "unknown"; a failure
                    // here skips straight to the Wi-Fi step.
                    Class clazz = Class.forName("android.os.SystemProperties");
                    Method method = clazz.getMethod("get", new Class[] { String.class, String.class });
                    Object[] args = new Object[2];
                    args[0] = "ro.serialno";
                    args[1] = "unknown";
                    serial = (String) method.invoke(clazz, args);
                }
                if (!TextUtils.isEmpty(serial)) {
                    return serial;
                }
            }
            catch (Exception e)
            {
            }

            // Reached when no serial was found; an exception here is caught by the outer catch and
            // leads to the ANDROID_ID step.
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (null != wifi) {
                String deviceId = wifi.getConnectionInfo().getMacAddress();
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
            }
        }
        catch (Exception e) {
        }
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(android_id)) {
                return android_id;
            }
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns "UNKNOWN" when the package info cannot be read.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "UNKNOWN";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * Returns -1 when the package info cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    /**
     * Only an active network of TYPE_WIFI gives "WiFi"; no active network, a mobile network or any
     * other type all give "Carrier".
     */
    public final static String getNetworkType(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "WiFi";
            }
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return "Carrier";
            }
        } else {
            return "Carrier";
        }
        return "Carrier";
    }

    public final static String getDeviceType() {
        // Model first, then manufacturer, joined by an underscore.
        return Build.MODEL + "_" + Build.MANUFACTURER;
    }

    public final static String getOS() {
        // Release "8.1.0" gives "android_8.1.0".
        return "android_" + Build.VERSION.RELEASE;
    }

    /**
     * Null is ignored, and an IOException from close is printed rather than rethrown, so this can
     * be called from finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
