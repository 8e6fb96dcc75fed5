package com.garlavo.media.core;

import android.util.Log;

/**
 * Logging of the player core. Levels follow android.util.Log (2 verbose .. 6 error); the numeric
 * log calls of the core pass 1 for plain information.
 */
public final class NLog {

    public static final String TAG = "NeuPlayer";

    /**
     * Messages below this android.util.Log priority are dropped; 0 lets everything through.
     */
    private static volatile int minPriority = 0;

    private NLog() {
    }

    /**
     * 0xFF or more logs everything; a smaller value is the lowest priority written, e.g. 6 keeps
     * errors only.
     */
    public static void setLogLevel(int level) {
        minPriority = level >= 0xFF ? 0 : level;
    }

    public static void log(int level, String message) {
        log(TAG, level, message);
    }

    public static void log(String tag, int level, String message) {
        // Levels below VERBOSE (such as 1) are written as INFO.
        int priority = level < Log.VERBOSE || level > Log.ASSERT ? Log.INFO : level;
        if (message == null || priority < minPriority) {
            return;
        }
        Log.println(priority, tag, message);
    }

    public static void d(String tag, String message) {
        log(tag, Log.DEBUG, message);
    }

    public static void w(String tag, String message) {
        log(tag, Log.WARN, message);
    }

    public static void e(String tag, String message) {
        log(tag, Log.ERROR, message);
    }

    public static void exception(Throwable throwable) {
        if (throwable != null) {
            log(TAG, Log.ERROR, Log.getStackTraceString(throwable));
        }
    }
}
