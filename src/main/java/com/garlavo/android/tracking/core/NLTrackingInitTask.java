/*
 * Runs startup loading: it scans the app's private files for names starting with js_, reads each
 * cached script and registers it with the JS tracking engine, then reports completion to the
 * listener on the main thread.
 */
package com.garlavo.android.tracking.core;

import android.os.Handler;
import android.os.Looper;

import com.garlavo.android.tracking.core.tracker.NLTrackerUtil;
import com.garlavo.android.tracking.js.JSTrackingEngine;

class NLTrackingInitTask implements Runnable {

    /**
     * Both fields are set before run is called; tracking must not be null, because its context is
     * read first.
     */
    NLTracking.OnInitializedListener listener;
    NLTracking tracking;

    @Override
    public void run() {
        String[] fileList = tracking.appContext.fileList();
        if (fileList != null && fileList.length > 0) {
            for (String file : fileList) {
                // Only files with the js_ prefix count as cached scripts, and each module path is
                // derived from the file name.
                if (file.startsWith("js_")) {
                    String content = NLTrackerUtil.readCachedRemoteJS(tracking.appContext, file);
                    JSTrackingEngine.getInstance(tracking.appContext)
                            .provideModule(NLTrackerUtil.getJSPathFromCachedJS(file), content);
                }
            }
        }

        if (listener != null) {
            // Posting to the main looper makes onInitialized run on the main thread after all
            // scripts are registered, whatever thread ran this task.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized(tracking);
                }
            });
        }
    }

}
