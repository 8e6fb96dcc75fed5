// Stand-in for com.androidquery.util.AQUtility of the android-query library (not served here): only
// the member the app calls. getContext() gives this process's application context.
package com.androidquery.util;

import android.content.Context;

public class AQUtility {

    private static Context context;

    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = ((Context) app).getApplicationContext();
                }
            } catch (ReflectiveOperationException e) {
                // no application in this process yet
            }
        }
        return context;
    }
}
