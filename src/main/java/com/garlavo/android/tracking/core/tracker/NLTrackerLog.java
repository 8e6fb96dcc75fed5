/*
 * Wraps android.util.Log behind a single process-wide switch. Verbose, debug and info messages are
 * written only after setDebugMode(true), while warnings and errors are always written. Every tag
 * gets the "NLTracking_" prefix and a fixed suffix, so all tracker output can be filtered
 * together.
 */
package com.garlavo.android.tracking.core.tracker;

import android.util.Log;

/**
 * Tracker module log utility
 */

public class NLTrackerLog {

    /**
     * Static, so one call to setDebugMode affects logging in every class that uses this utility;
     * it defaults to off.
     */
    private static boolean debugMode = false;

    /** set log's level to debug level or be printed common log */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void v(String tag, String msg) {
        if (debugMode) {
            Log.v(formatTag(tag), msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(formatTag(tag), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(formatTag(tag), msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(formatTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(formatTag(tag), msg);
    }

    /**
     * For example, tag "Media" becomes "NLTracking_Media(4.1.4)".
     */
    private static String formatTag(String tag) {
        return "NLTracking_" + tag + "(4.1.4)";
    }
}
