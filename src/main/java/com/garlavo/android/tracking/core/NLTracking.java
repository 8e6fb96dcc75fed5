/*
 * Keeps one process-wide registry of trackers and fans page, event, generic and media tracking
 * calls out to each enabled tracker in the order it was added. Activity lifecycle calls are
 * forwarded to every tracker, and a count of started activities turns the first start into a
 * foreground signal and the last stop into a background signal. getInstance returns null until
 * init has run. The class also holds the video error filter level and an error-code-to-severity
 * map, and builds media trackers from the collector executors of the enabled common trackers.
 */
package com.garlavo.android.tracking.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.NLTrackingGlobalParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.core.tracker.NLCollectorCenter;
import com.garlavo.android.tracking.core.tracker.NLCollectorExecutor;
import com.garlavo.android.tracking.core.tracker.NLCommonTracker;
import com.garlavo.android.tracking.core.tracker.NLMediaAnalytics;
import com.garlavo.android.tracking.core.tracker.NLTrackerLog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry point of the mobile data and media tracking framework.
 */
public class NLTracking {

    public static final String VERSION = "4.1.4";

    /**
     * Below keys represent for the level of video error.
     */
    public final static int VIDEO_ERROR_LEVEL_UNKNOWN = 9;
    /**
     * Lower numbers are more severe; UNKNOWN is 9, above every named level, so at the default
     * filter level checkVideoErrorTrackLevel passes levels 1 to 4 and 9.
     */
    public final static int VIDEO_ERROR_LEVEL_FATAL = 1;
    public final static int VIDEO_ERROR_LEVEL_ERROR = 2;
    public final static int VIDEO_ERROR_LEVEL_WARNING = 3;
    public final static int VIDEO_ERROR_LEVEL_INFO = 4;

    /**
     * Set by the first init call and never cleared here, so it is null before that call.
     */
    private static NLTracking instance;

    /**
     * Insertion order decides dispatch order; putting an existing id again replaces its tracker
     * but keeps that id's original position.
     */
    private final Map<String, NLTracker> trackers = new LinkedHashMap<>();
    /**
     * Created lazily and then reused, so the same object can be both registered and unregistered.
     */
    private Application.ActivityLifecycleCallbacks activityCallbacks;

    /**
     * Number of activities started and not yet stopped; going from 0 to 1 means foreground and
     * from 1 to 0 means background.
     */
    private int startedActivityCount;
    private int videoErrorTrackLevel = VIDEO_ERROR_LEVEL_UNKNOWN;
    /**
     * Empty until a mapping is set, so getVideoErrorSeverity returns the caller's default for
     * every code.
     */
    private Map<String, Integer> videoErrorSeverityMap = Collections.emptyMap();

    /**
     * Package-private so NLTrackingInitTask can read it; the constructor fills it with the
     * application context passed from init.
     */
    Context appContext;
    private final NLTrackingGlobalParams globalParams;

    /**
     * the tracking initializing listener
     */
    public interface OnInitializedListener {
        void onInitialized(NLTracking tracking);
    }

    /**
     * the tracking global instance, make sure you init first
     *
     * @return instance
     */
    public static NLTracking getInstance() {
        return instance;
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, OnInitializedListener listener) {
        // Only the first call builds the instance; later calls ignore both the context and the
        // listener, so a listener passed then is never called.
        if (instance == null) {
            // The application context is kept so that the singleton does not hold an activity.
            instance = new NLTracking(context.getApplicationContext());
            if (listener != null) {
                // Runs synchronously on the caller's thread, before init returns.
                listener.onInitialized(instance);
            }
        }
    }

    private NLTracking(Context context) {
        appContext = context;
        globalParams = new NLTrackingGlobalParams(context);
        Log.d("GarlaVoTracking", "GarlaVoTracking Framework version " + VERSION);
    }

    public void setDebugMode(boolean debug) {
        NLTrackerLog.setDebugMode(debug);
    }

    public boolean isDebugMode() {
        return NLTrackerLog.isDebugMode();
    }

    /**
     * get tracker by specified id
     *
     * @param id tracker id
     * @return tracker instance or null
     */
    public NLTracker getTracker(String id) {
        return trackers.get(id);
    }

    public NLTracking addTracker(NLTracker tracker) {
        // Uses the tracker's own default id, so adding two trackers with the same default id keeps
        // only the later one.
        return addTracker(tracker.getDefaultId(), tracker);
    }

    public NLTracking addTracker(String id, NLTracker tracker) {
        trackers.put(id, tracker);
        // A tracker added while activities are already started missed the 0-to-1 transition, so it
        // is told about the foreground here; a tracker added while in background waits for the
        // next start.
        if (tracker != null && startedActivityCount > 0) {
            tracker.onApplicationInForeground();
        }

        return this;
    }

    /**
     * set the tracking level of the video error
     *
     * @param videoErrorTrackLevel tracking level, values should be one of VIDEO_ERROR_LEVEL_**
     */
    public void setVideoErrorTrackLevel(int videoErrorTrackLevel) {
        this.videoErrorTrackLevel = videoErrorTrackLevel;
    }

    /**
     * get the tracking level of the video error
     *
     * @return tracking level
     */
    public int getVideoErrorTrackLevel() {
        return videoErrorTrackLevel;
    }

    /**
     * check if the received error level should be tracked
     *
     * @param level the received error error level
     * @return true if should track, otherwise false
     */
    public boolean checkVideoErrorTrackLevel(int level) {
        // Example: with the level set to VIDEO_ERROR_LEVEL_ERROR (2), FATAL 1 and ERROR 2 pass,
        // but WARNING 3 and INFO 4 do not.
        return level <= videoErrorTrackLevel;
    }

    public void setVideoErrorSeverityMapping(Map<String, Integer> severityMapping) {
        // A null mapping is ignored and the previous mapping stays in place.
        if (severityMapping != null) {
            videoErrorSeverityMap = severityMapping;
        }
    }

    public int getVideoErrorSeverity(String errorCode, int defaultErrorLevel) {
        // Example: with a mapping of E42 to 1, code E42 gives 1 and any other code gives
        // defaultErrorLevel.
        return videoErrorSeverityMap.containsKey(errorCode)
                ? videoErrorSeverityMap.get(errorCode) : defaultErrorLevel;
    }

    public NLTrackingGlobalParams getGlobalParams() {
        return globalParams;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        // Built on the first call only; forwarding happens only once the returned object is
        // registered with the Application, or when the onActivity methods are called directly.
        if (activityCallbacks == null) {
            activityCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    NLTracking.this.onActivityCreated(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    NLTracking.this.onActivityStarted(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    NLTracking.this.onActivityResumed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    NLTracking.this.onActivityPaused(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    NLTracking.this.onActivityStopped(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    NLTracking.this.onActivityDestroyed(activity);
                }
            };
        }

        return activityCallbacks;
    }

    public void onActivityCreated(Activity activity) {
        // Lifecycle events go to every tracker, enabled or not, unlike the track methods below.
        for (NLTracker tracker : trackers.values()) {
            tracker.onActivityCreated(activity);
        }
    }

    public void onActivityStarted(Activity activity) {
        for (NLTracker tracker : trackers.values()) {
            tracker.onActivityStarted(activity);
        }
        // Trackers get onActivityStarted before the foreground signal, and the count is raised
        // only afterwards so that the first start is detected while the count is still 0.
        if (startedActivityCount == 0) {
            for (NLTracker tracker : trackers.values()) {
                tracker.onApplicationInForeground();
            }
        }
        startedActivityCount++;
    }

    public void onActivityResumed(Activity activity) {
        for (NLTracker tracker : trackers.values()) {
            tracker.onActivityResumed(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        for (NLTracker tracker : trackers.values()) {
            tracker.onActivityPaused(activity);
        }
    }

    public void onActivityStopped(Activity activity) {
        // A stop with no recorded start is dropped entirely, so the count never goes below zero
        // and trackers are not told about that stop.
        if (startedActivityCount > 0) {
            for (NLTracker tracker : trackers.values()) {
                tracker.onActivityStopped(activity);
            }
            startedActivityCount--;
            // Only the last stopped activity triggers the background signal; when moving between
            // activities Android starts the new one before stopping the old one, so the count
            // stays above zero.
            if (startedActivityCount == 0) {
                for (NLTracker tracker : trackers.values()) {
                    tracker.onApplicationInBackground();
                }
            }
        }
    }

    public void onActivityDestroyed(Activity activity) {
        for (NLTracker tracker : trackers.values()) {
            tracker.onActivityDestroyed(activity);
        }
    }

    public void trackPage(NLTrackingPageParams params) {
        for (NLTracker tracker : trackers.values()) {
            // The enabled check runs on every call, so turning a tracker on or off takes effect
            // from the next event.
            if (tracker.isEnabled()) {
                tracker.trackPage(params);
            }
        }
    }

    public void trackEvent(NLTrackingEventParams params) {
        for (NLTracker tracker : trackers.values()) {
            if (tracker.isEnabled()) {
                tracker.trackEvent(params);
            }
        }
    }

    public void track(NLTrackingBasicParams params) {
        for (NLTracker tracker : trackers.values()) {
            if (tracker.isEnabled()) {
                tracker.track(params);
            }
        }
    }

    public void trackMedia(NLTrackingMediaParams params) {
        for (NLTracker tracker : trackers.values()) {
            if (tracker.isEnabled()) {
                tracker.trackMedia(params);
            }
        }
    }

    public NLMediaTracker createMediaTracker() {
        // A new collector center is built on each call and includes only trackers that are enabled
        // and NLCommonTracker at this moment, skipping any whose executor is null.
        NLCollectorCenter center = new NLCollectorCenter(appContext);
        for (NLTracker tracker : trackers.values()) {
            if (tracker.isEnabled() && tracker instanceof NLCommonTracker) {
                NLCollectorExecutor executor = ((NLCommonTracker) tracker).newCollectorExecutor();
                if (executor != null) {
                    center.addCollectorExecutor(executor);
                }
            }
        }

        // If no tracker qualifies, the returned media tracker has no executors.
        return center;
    }

    public NLMediaAnalytics getMediaAnalytics(NLTrackingMediaParams params) {
        // Returns a new analytics object on each call; nothing is cached here.
        return new NLMediaAnalytics(params);
    }
}
