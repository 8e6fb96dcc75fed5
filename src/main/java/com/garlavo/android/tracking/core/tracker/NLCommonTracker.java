/*
 * Serves as the abstract base for trackers whose logic runs in a JS module. The constructor loads
 * the module named by getJsPath() from JSTrackingEngine. The two-argument form also downloads a
 * replacement script on a background thread, saves it, and then, on the main thread, registers it
 * under "remote/" plus the path and swaps the module in. Events and pages go through track();
 * lifecycle callbacks and trackMedia are empty hooks. A single static JSDispatcher, created and
 * started on first use, queues JS requests for all trackers, and results come back to onJSResult.
 * newCollectorExecutor supplies the executor that NLCollectorCenter notifies.
 */
package com.garlavo.android.tracking.core.tracker;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.NLTracker;
import com.garlavo.android.tracking.core.assist.NLTHttpUtil;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.js.JSTrackingEngine;
import com.garlavo.android.tracking.js.JSTrackingModule;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public abstract class NLCommonTracker implements NLTracker, JSDispatcher.JSResultDelivery {

    /**
     * Shared by every tracker: runs their dispatched JS requests one at a time on its own thread.
     */
    private static JSDispatcher jsDispatcher;

    protected final Context mApplicationContext;
    protected JSTrackingModule mJSTrackingModule;

    public NLCommonTracker(Context context, String remoteJSUrl) {
        mApplicationContext = context;
        // getJsPath() is called from the constructor, so an override must not rely on subclass
        // fields that are not yet initialized.
        mJSTrackingModule = requireJSModule(mApplicationContext, getJsPath());
        // The download starts after the bundled module is loaded, so the tracker works with the
        // local module until the remote one arrives.
        fetchRemoteJS(remoteJSUrl);
    }

    public NLCommonTracker(Context context) {
        mApplicationContext = context;
        mJSTrackingModule = requireJSModule(mApplicationContext, getJsPath());
    }

    @Override
    public void onApplicationInForeground() {

    }

    @Override
    public void onApplicationInBackground() {

    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void trackMedia(NLTrackingMediaParams mediaParams) {

    }

    @Override
    public void trackEvent(NLTrackingEventParams eventParams) {
        track(eventParams);
    }

    @Override
    public void trackPage(NLTrackingPageParams pageParams) {
        track(pageParams);
    }

    private void applyRemoteJS(String remoteJS) {
        if (!TextUtils.isEmpty(remoteJS)) {
            // The "remote/" prefix registers the downloaded script under a name separate from the
            // bundled one.
            String jsPath = "remote/" + getJsPath();
            JSTrackingEngine.getInstance(mApplicationContext).provideModule(jsPath, remoteJS);
            // If this require fails, the module becomes null and isEnabled turns false.
            mJSTrackingModule = requireJSModule(mApplicationContext, jsPath);
        }
    }

    /**
     * Trackers that send from {@link #onJSResult} do not override this.
     */
    public void sendEventTrackerParams(final Map<String, String> params) {
    }

    public void sendMediaTrackerParams(final Map<String, String> params) {
    }

    public abstract NLCollectorExecutor newCollectorExecutor();

    @Override
    public boolean isEnabled() {
        // True only while a module is loaded; a failed require in either the constructor or the
        // remote swap makes it false.
        return mJSTrackingModule != null;
    }

    public Context getAppContext() {
        return mApplicationContext;
    }

    public JSTrackingModule getJSModule() {
        return mJSTrackingModule;
    }

    /**
     * Queues the request on the shared JS dispatcher; its delivery gets the module's result on the
     * main thread.
     */
    public void dispatchJS(JSRequest request) {
        getJSDispatcher(mApplicationContext).addRequest(request);
    }

    /**
     * Runs the params through the module's track function; the result comes to {@link #onJSResult}.
     */
    protected void dispatchJSTrack(Map<String, Object> params) {
        dispatchJS(JSRequest.newTrack(getJsPath(), params, this));
    }

    @Override
    public void onJSResult(JSRequest request, Map<String, String> resultParams) {
    }

    /**
     * The settings of this tracker's module, empty until the dispatcher has loaded it.
     */
    public Map<String, String> getJSSettings() {
        Map<String, String> settings = getJSDispatcher(mApplicationContext).getJSSettings(getJsPath());
        // Returns an empty map instead of null, so callers can read from it directly.
        return settings != null ? settings : Collections.<String, String>emptyMap();
    }

    /**
     * Static and synchronized, so concurrent first calls create one dispatcher. The first caller's
     * context is the one it keeps.
     */
    private static synchronized JSDispatcher getJSDispatcher(Context context) {
        if (jsDispatcher == null) {
            jsDispatcher = new JSDispatcher(context);
            jsDispatcher.start();
        }
        return jsDispatcher;
    }

    protected synchronized JSTrackingModule requireJSModule(Context context, String name) {
        JSTrackingModule module = null;
        try {
            // Any exception from require is printed, and null is returned.
            module = JSTrackingEngine.getInstance(context).require(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return module;
    }

    private void fetchRemoteJS(final String remoteJSUrl) {
        // Trackers with no JS path never download anything.
        if (!TextUtils.isEmpty(getJsPath())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String remoteJS = null;
                    if (!TextUtils.isEmpty(remoteJSUrl)) {
                        try {
                            Request.Builder requestBuilder = new Request.Builder();
                            requestBuilder.url(remoteJSUrl);
                            // Blocking execute, which is fine here because this runs on its own
                            // thread.
                            Response response = NLTHttpUtil.getOkHttpClient().newCall(requestBuilder.build()).execute();
                            if (response.isSuccessful()) {
                                remoteJS = response.body().string();
                            } else {
                                // Closing the body on failure releases the connection; on success,
                                // string() reads and closes it.
                                response.body().close();
                            }
                            if (!TextUtils.isEmpty(remoteJS)) {
                                // Persisted only when a non-empty script arrived.
                                NLTrackerUtil.saveRemoteJS(mApplicationContext, getJsPath(), remoteJS);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(remoteJS)) {
                        final String finalRemoteJS = remoteJS;
                        // The swap is posted to the main looper, so mJSTrackingModule is replaced
                        // on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                applyRemoteJS(finalRemoteJS);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Holds the application context and an optional remote JS value for building a tracker.
     */
    public static class Builder {

        public final Context applicationContext;
        public final String remoteJS;

        public Builder(Context context) {
            this(context, null);
        }

        public Builder(Context context, String remoteJS) {
            // Stores the application context, so an Activity passed in is not kept alive.
            applicationContext = context.getApplicationContext();
            this.remoteJS = remoteJS;
        }
    }
}
