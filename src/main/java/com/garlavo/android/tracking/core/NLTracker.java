package com.garlavo.android.tracking.core;

import android.app.Activity;

import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;

/**
 * One tracking service added to {@link NLTracking}. NLTracking passes every activity lifecycle
 * step and every page, event and media call on to each tracker; the tracking calls only reach a
 * tracker while it is enabled.
 */
public interface NLTracker {

    /**
     * @return the id the tracker is registered under by {@link NLTracking#addTracker(NLTracker)}
     */
    String getDefaultId();

    /**
     * @return the asset path of the tracker's JS module, e.g. "js/qos.js"
     */
    String getJsPath();

    boolean isEnabled();

    void onApplicationInForeground();

    void onApplicationInBackground();

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void trackPage(NLTrackingPageParams pageParams);

    void trackEvent(NLTrackingEventParams eventParams);

    void track(NLTrackingBasicParams params);

    void trackMedia(NLTrackingMediaParams mediaParams);
}
