package com.garlavo.notification.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This Util is for common shared-preferences's operations
 */
@SuppressWarnings("unused")
public class ShareUtil {

    /**
     * Cached after the first lookup that succeeds, then reused on every later call whatever
     * context is passed.
     */
    private static SharedPreferences preferences = null;
    private static ILog logger;

    private static ILog getLogger() {
        if (logger == null) {
            logger = new NotificationLogger("ShareUtil");
        }
        return logger;
    }

    private ShareUtil() {
    }

    /**
     * Get SharedPreferences instance
     *
     * @param context need a non-null context for the first time calling this method.
     * @return <code>null</code>, if the input context is null (never call this method before)
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // Only the first non-null context is used. A null context before that returns null, and
        // callers then skip the write or return their default.
        if (preferences == null) {
            if (context == null) {
                return null;
            }
            // All keys handled here live in this one private preferences file.
            preferences = context.getSharedPreferences("S_NAME_SHARED_PREFERENCES_PRIMARY_NAME", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static boolean hasShowGoogleServiceError(Context context) {
        getLogger().info("hasShowGoogleServiceError called. [context:{}]", context);

        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            getLogger().error("can no get sharedPreferences, received null. return (false)");
            return false;
        } else {
            // This key is separate from the Ignore flag that AirshipUtil stores through
            // putBoolean.
            boolean result = preferences.getBoolean("S_KEY_GOOGLE_SERVICE_ERROR", false);
            getLogger().info("get boolean from sharedPreferences. [hasShowGoogleServiceError:{}]", result);
            return result;
        }
    }

    public static void setShowGoogleServiceError(Context context) {
        getLogger().info("setShowGoogleServiceError called. [context:{}]", context);

        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            getLogger().error("can no get sharedPreferences, received null. return.");
            return;
        } else {
            // commit writes synchronously, so the caller blocks until the value is stored.
            preferences.edit().putBoolean("S_KEY_GOOGLE_SERVICE_ERROR", true).commit();
        }
    }

    /**
     * Put a new boolean value. If the key already exists in sharedPreferences, its value will be overwritten.
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    public static void putBoolean(Context context, String key, boolean value) {
        getLogger().info("putBoolean called. [context:{}, key:{}, value:{}]", context, key, value);

        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            getLogger().error("can no get sharedPreferences, return.");
            return;
        } else {
            preferences.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Put a new string value. If the key already exists in sharedPreferences, its value will be overwritten.
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    public static void putString(Context context, String key, String value) {
        getLogger().info("putString called. [context:{}, key:{}, value:{}]", context, key, value);

        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            getLogger().error("can no get sharedPreferences, return.");
            return;
        } else {
            preferences.edit().putString(key, value).commit();
        }
    }

    /**
     * Get boolean value from sharedPreferences. If the param is not in the sharedPreferences, return the defaultValue.
     *
     * @param context      context
     * @param key          key
     * @param defaultValue defaultValue
     * @return value
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        getLogger().info("getBoolean called. [context:{}, key:{}, defaultValue:{}]", context, key, defaultValue);

        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            getLogger().error("can no get sharedPreferences, received defaultValue. return.");
            // Without preferences, this returns the same as for an unset key, so the two cases
            // look alike to the caller.
            return defaultValue;
        } else {
            // contains() is checked only to log the two cases differently. The returned value
            // would be the same without it.
            if (preferences.contains(key)) {
                boolean enabled = preferences.getBoolean(key, defaultValue);
                getLogger().info("find the key for this param in sharedPreferences. [enabled:{}]", enabled);
                return enabled;
            } else {
                getLogger().info("there is no key for this param in sharedPreferences, return defaultValue.");
                return defaultValue;
            }
        }
    }

    /**
     * Get String value from sharedPreferences. If the param is not in the sharedPreferences, return the defaultValue.
     *
     * @param context      context
     * @param key          key
     * @param defaultValue defaultValue
     * @return value
     */
    public static String getString(Context context, String key, String defaultValue) {
        getLogger().info("getString called. [context:{}, key:{}, defValue:{}]", context, key, defaultValue);

        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            getLogger().error("can no get sharedPreferences, received defValue. return.");
            return defaultValue;
        } else {
            // A key stored with another type makes getString throw ClassCastException instead of
            // returning the default.
            if (preferences.contains(key)) {
                String value = preferences.getString(key, defaultValue);
                getLogger().info("find the key for this param in sharedPreferences. [value:{}]", value);
                return value;
            } else {
                getLogger().info("there is no key for this param in sharedPreferences, return defValue.");
                return defaultValue;
            }
        }
    }
}
