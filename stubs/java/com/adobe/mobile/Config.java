// Stand-in for com.adobe.mobile.Config of the Adobe Mobile SDK (not served by any registry):
// records the context and whether lifecycle data is being collected; nothing is sent anywhere.
package com.adobe.mobile;

import android.app.Activity;
import android.content.Context;

public final class Config {

    private static volatile Context context;
    private static volatile Activity lifecycleActivity;

    private Config() {
    }

    public static void setContext(Context context) {
        Config.context = context;
    }

    /** Lifecycle data is collected for this activity until pauseCollectingLifecycleData(). */
    public static void collectLifecycleData(Activity activity) {
        lifecycleActivity = activity;
    }

    public static void pauseCollectingLifecycleData() {
        lifecycleActivity = null;
    }

    /** The identifier the app set for its user: null, as the app sets none. */
    public static String getUserIdentifier() {
        return null;
    }
}
