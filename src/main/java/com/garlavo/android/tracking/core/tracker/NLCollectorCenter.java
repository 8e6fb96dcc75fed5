/*
 * Fans player lifecycle events out to every registered NLCollectorExecutor. One BaseMediaCollector
 * is shared by all of them. Each track call first tells the collector what happened (opened,
 * prepared, paused, error and so on), then takes a snapshot of collect() and hands each executor
 * its own HashMap copy, so one executor's edits never reach another. Executors may return extra
 * keys on registration; these are merged into the media params at session start and dropped on
 * unregistration. trackSessionEnd acts only after trackSessionStart, and it clears the session
 * state afterward.
 */
package com.garlavo.android.tracking.core.tracker;

import android.content.Context;

import com.garlavo.android.tracking.core.NLMediaTracker;
import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.core.assist.BaseMediaCollector;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NLCollectorCenter implements NLMediaTracker {

    /**
     * Executors are notified in the order they were added.
     */
    private ArrayList<NLCollectorExecutor> executors = new ArrayList<>();
    private BaseMediaCollector mediaCollector;
    /**
     * Keys from all executors share one map. If two executors return the same key, the later one's
     * value wins, and removing either executor removes that key.
     */
    private Map<String, Object> extraParams = new HashMap<>();
    private NLTrackingBasicParams basicParams;
    private NLTrackingMediaParams mediaParams;

    public NLCollectorCenter(Context context) {
        // The collector is created once here and lives as long as this center.
        mediaCollector = new BaseMediaCollector(context);
    }

    public void addCollectorExecutor(NLCollectorExecutor t) {
        // Hands over the shared collector. The base executor returns null, so nothing is merged
        // for it.
        Map<String, Object> extra = t.setMediaCollector(mediaCollector);
        if (extra != null && !extra.isEmpty()) {
            extraParams.putAll(extra);
        }
        executors.add(t);
    }

    public void removeCollectorExecutor(NLCollectorExecutor t) {
        // Passing null detaches the collector; the returned map only names keys to drop.
        Map<String, Object> extra = t.setMediaCollector(null);
        if (extra != null && !extra.isEmpty()) {
            for (String key : extra.keySet()) {
                extraParams.remove(key);
            }
        }
        // ArrayList.remove drops only the first match, so an executor added twice stays registered
        // once.
        executors.remove(t);
    }

    public boolean isEnabled() {
        // Enabled only while at least one executor is registered.
        return !executors.isEmpty();
    }

    @Override
    public void updateParams(NLTrackingBasicParams params) {
        // The collector gets the new params even when no executor is registered.
        basicParams = params;
        if (mediaCollector != null) {
            mediaCollector.updateParams(basicParams);
        }
    }

    @Override
    public void trackSessionStart(NLTrackingMediaParams params, NLPlayerInfoProvider playerProvider) {
        // Copied so that merging extraParams leaves the caller's params untouched. Executors still
        // receive the original params, without those extras.
        mediaParams = new NLTrackingMediaParams(params);
        mediaParams.putAll(extraParams);
        mediaCollector.mediaOpened(mediaParams, playerProvider);
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            // The snapshot is unmodifiable, so each executor gets a fresh mutable copy.
            executor.trackSessionStart(params, playerProvider, new HashMap<>(collectData));
        }
    }

    @Override
    public void trackPrepared(int sessionId, String type, long videoDuration) {
        mediaCollector.mediaPrepared(sessionId, type, videoDuration);
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            // The session id goes only to the collector; executors get type and duration.
            executor.trackPrepared(type, videoDuration, new HashMap<>(collectData));
        }
    }

    @Override
    public void trackPause() {
        mediaCollector.mediaPaused();
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            executor.trackPause(new HashMap<>(collectData));
        }
    }

    @Override
    public void trackResume() {
        mediaCollector.mediaResume();
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            executor.trackResume(new HashMap<>(collectData));
        }
    }

    @Override
    public void trackComplete() {
        mediaCollector.mediaComplete();
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            executor.trackComplete(new HashMap<>(collectData));
        }
    }

    @Override
    public void trackError(String errorCode, String errorMessage) {
        mediaCollector.mediaError(errorCode, errorMessage);
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            executor.trackError(errorCode, errorMessage, new HashMap<>(collectData));
        }
    }

    @Override
    public void trackWarning(String warningCode) {
        // Warnings, seeks and bitrate changes do not update the collector; they only pass the
        // current snapshot along.
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            executor.trackWarning(warningCode, new HashMap<>(collectData));
        }
    }

    public void trackReset() {
        // Only the collector is reset; executors are not notified, so their trackReset hooks are
        // not reached from here.
        mediaCollector.mediaReset();
    }

    @Override
    public void trackSessionEnd() {
        // With no started session this does nothing, so a repeated end is a no-op.
        if (mediaParams != null) {
            mediaCollector.mediaRelease();
            // The snapshot is taken after mediaRelease, so executors see the released state.
            Map<String, Object> collectData = collectMediaData();
            for (NLCollectorExecutor executor : executors) {
                executor.trackSessionEnd(new HashMap<>(collectData));
            }
            // Cleared after the executors run, so they can still rely on the session during their
            // callbacks.
            mediaParams = null;
            basicParams = null;
        }
    }

    @Override
    public void trackSeekStart(long seekPositionMsc) {
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            executor.trackSeekStart(seekPositionMsc, new HashMap<>(collectData));
        }
    }

    @Override
    public void trackSeekCompleted() {
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            executor.trackSeekCompleted(new HashMap<>(collectData));
        }
    }

    @Override
    public void trackBitrateChanged(int bitrate) {
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            executor.trackBitrateChanged(bitrate, new HashMap<>(collectData));
        }
    }

    @Override
    public void trackOnBufferTime(long milliseconds) {
        mediaCollector.mediaBuffer(milliseconds);
        Map<String, Object> collectData = collectMediaData();
        for (NLCollectorExecutor executor : executors) {
            executor.trackOnBufferTime(milliseconds, new HashMap<>(collectData));
        }
    }

    private Map<String, Object> collectMediaData() {
        // Returns an empty map when no executor is registered, without calling collect(). The
        // unmodifiable wrapper keeps the collector's map from being changed through the snapshot.
        return mediaCollector == null || executors.isEmpty() ?
                Collections.<String, Object>emptyMap() :
                Collections.unmodifiableMap(mediaCollector.collect());
    }
}
