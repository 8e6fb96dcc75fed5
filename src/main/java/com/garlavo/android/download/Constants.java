/*
 * Holds the broadcast extra key and category strings, the English texts for the download alerts,
 * and the request code for the storage permission. All except the request code are non-final
 * statics.
 */
package com.garlavo.android.download;

public class Constants {
    /**
     * These strings are not final, so any code can reassign them at runtime.
     */
    public static String KEY_EXTRA_PROGRESS = "com.garlavo.android.download.key.extra_progress";
    public static String CATEGORY_WATCH_DOWNLOAD_VIDEO = "com.garlavo.android.download.category.watch_download_video";

    public static String ALERT_OK = "OK";
    public static String ALERT_CANCEL = "CANCEL";
    public static String ALERT_TITLE = "DOWNLOAD";
    public static String MESSAGE_REQUEST_WIFI_NETWORK = "WIFI is not turned on, data charges may apply. Do you want to continue?";
    public static String MESSAGE_NO_EXTERNAL_STORAGE_PERMISSION = "You not authorize 'external storage permission',download " +
            "feature can not work!";
    public static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSION = 100;


}
