package com.garlavo.android.tracking.core;

import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;

/**
 * Instances come from NLTracking.createMediaTracker(), which returns a new NLCollectorCenter. It
 * forwards calls to the collector executors of enabled NLCommonTrackers present when it was
 * created, so trackers added later are not reached.
 */
public interface NLMediaTracker {

    /**
     * This is declared with the base params type, so it accepts any NLTrackingBasicParams, not
     * only media params.
     */
    void updateParams(NLTrackingBasicParams params);

    /**
     * start tracking of a video session
     *
     * @param tParams  tracking params
     * @param provider video player information provider
     */
    void trackSessionStart(NLTrackingMediaParams tParams, NLPlayerInfoProvider provider);

    /**
     * player prepared
     *
     * @param bytesLoaded current download video bytes
     * @param streamURL   current video stream url
     * @param duration    video duration
     */
    void trackPrepared(int bytesLoaded, String streamURL, long duration);

    /**
     * track when video paused
     */
    void trackPause();

    /**
     * track when video resumed
     */
    void trackResume();

    /**
     * track seek start
     *
     * @param seekFrom position
     */
    void trackSeekStart(long seekFrom);

    /**
     * track the video seek completed
     */
    void trackSeekCompleted();

    /**
     * the video playback completed
     */
    void trackComplete();

    /**
     * track the video session end
     */
    void trackSessionEnd();

    /**
     * track video buffering duration
     *
     * @param bufferTime buffering duration
     */
    void trackOnBufferTime(long bufferTime);

    /**
     * track the video stream bitrate switching
     *
     * @param bytesLoaded current download bytes
     */
    void trackBitrateChanged(int bytesLoaded);

    /**
     * track the video playback error
     *
     * @param level        the error severity
     * @param errorMessage the error message
     */
    void trackError(String level, String errorMessage);

    /**
     * @param msg warning message
     */
    void trackWarning(String msg);

}
