/*
 * Wraps the default SharedPreferences of the application context with boxed, nullable getters and
 * setters. Each put ends in apply(), which writes to disk asynchronously. A null value goes
 * through remove instead of being stored. The boxed getters check contains first, so a stored 0 or
 * false is told apart from a missing key, which gives def.
 */
package com.garlavo.app.core.prefence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed reads and writes of the application's default shared preferences. A getter gives def
 * until the key has been written; writing null removes the key.
 */
public final class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    /**
     * The application context keeps a passed activity from being held, and every caller reaches
     * the same default preferences file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private static SharedPreferences.Editor remove(Context context, String key) {
        return getPreferences(context).edit().remove(key);
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        (value != null ? getPreferences(context).edit().putBoolean(key, value) : remove(context, key)).apply();
    }

    public static Boolean getBoolean(Context context, String key, Boolean def) {
        final SharedPreferences preferences = getPreferences(context);
        // The fallback false is never returned for a missing key because contains is checked
        // first. A key stored with another type makes SharedPreferences throw ClassCastException.
        return preferences.contains(key) ? Boolean.valueOf(preferences.getBoolean(key, false)) : def;
    }

    public static void putString(Context context, String key, String value) {
        (value != null ? getPreferences(context).edit().putString(key, value) : remove(context, key)).apply();
    }

    public static String getString(Context context, String key, String def) {
        // No contains check is needed: getString already returns def for a missing key, and null
        // is never stored because putString removes the key instead.
        return getPreferences(context).getString(key, def);
    }

    public static void putInt(Context context, String key, Integer value) {
        (value != null ? getPreferences(context).edit().putInt(key, value) : remove(context, key)).apply();
    }

    public static Integer getInt(Context context, String key, Integer def) {
        final SharedPreferences preferences = getPreferences(context);
        // Example: a stored 0 gives 0, while a missing key gives def, which may be null.
        return preferences.contains(key) ? Integer.valueOf(preferences.getInt(key, 0)) : def;
    }

    public static void putLong(Context context, String key, Long value) {
        (value != null ? getPreferences(context).edit().putLong(key, value) : remove(context, key)).apply();
    }

    public static Long getLong(Context context, String key, Long def) {
        final SharedPreferences preferences = getPreferences(context);
        return preferences.contains(key) ? Long.valueOf(preferences.getLong(key, 0L)) : def;
    }

    public static void putFloat(Context context, String key, Float value) {
        (value != null ? getPreferences(context).edit().putFloat(key, value) : remove(context, key)).apply();
    }

    public static Float getFloat(Context context, String key, Float def) {
        final SharedPreferences preferences = getPreferences(context);
        return preferences.contains(key) ? Float.valueOf(preferences.getFloat(key, 0f)) : def;
    }
}
