/*
 * Acts as the base consumer of NLCollectorCenter events for one tracker and drives two periodic
 * reports. For non-live streams, trackPrepared starts a Handler loop that checks every 500 ms
 * whether VideoPCTHelper has crossed a progress milestone and, if so, reports a "PCT" action. A
 * TrackingTimer, started with duration and interval settings from the tracker's JS module, calls
 * onInterval, which reports "HEARTBEAT" while playing. Both reports snapshot the shared collector
 * and tag the action. By default, they run the data through the module's trackMedia and send valid
 * results through the tracker's sendMediaTrackerParams. Pause and resume affect only the timer;
 * complete, error and session end stop both loops.
 */
package com.garlavo.android.tracking.core.tracker;

import android.os.Handler;
import android.os.Message;

import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.core.assist.BaseMediaCollector;
import com.garlavo.android.tracking.core.assist.TrackingTimer;
import com.garlavo.android.tracking.core.assist.VideoPCTHelper;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.js.JSTrackingModule;

import java.util.HashMap;
import java.util.Map;

public class NLCollectorExecutor implements TrackingTimer.TimerEventCallBack {

    /**
     * Bound to the looper of the thread that builds the executor. Message 1 reposts itself every
     * 500 ms until removeMessages(1) runs on complete, error, reset or session end.
     */
    private final Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                reportPCT();
                progressHandler.sendEmptyMessageDelayed(1, 500);
                return true;
            }
            // Any other message code is left for default handling.
            return false;
        }
    });
    protected final String mTag;
    protected BaseMediaCollector mCollector;
    protected NLCommonTracker mTracker;
    protected JSTrackingModule mJSModule;
    private TrackingTimer timer;
    private VideoPCTHelper pctHelper;
    private String streamType;
    private long streamLength;
    protected NLPlayerInfoProvider mProvider;

    public NLCollectorExecutor(NLCommonTracker tracker) {
        mTracker = tracker;
        mJSModule = tracker.getJSModule();
        // Uses the runtime subclass name, so log lines and validity checks name the concrete
        // executor.
        mTag = getClass().getSimpleName();
        timer = new TrackingTimer(this, mTag);
        // The tracker's JS module must already be loaded; a null module throws here.
        pctHelper = new VideoPCTHelper(mJSModule.getSettings("VOD_MILESTONES"), isOverSeekMilestone());
    }

    protected void trackMediaByJS(Map<String, Object> collectedData) {
        // Skips the report when the tracker or module is missing or the data is null or empty.
        if (checkCollectData(collectedData)) {
            final Map<String, String> trackingParams = mJSModule.trackMedia(collectedData);
            // The module's output is sent only if the param check accepts it against the collected
            // data.
            if (checkMedia(trackingParams, collectedData)) {
                mTracker.sendMediaTrackerParams(trackingParams);
            }
        }
    }

    private boolean isOverSeekMilestone() {
        // parseBoolean gives false for anything but "true" in any case, including null, so a
        // missing setting means false.
        return Boolean.parseBoolean(mJSModule.getSettings("OVER_SEEK_MILESTONE"));
    }

    public Map<String, Object> setMediaCollector(BaseMediaCollector collector) {
        // The base class keeps the collector and adds no extra params; a subclass may return keys,
        // which the center merges into media params.
        mCollector = collector;
        return null;
    }

    protected boolean checkCollectData(Map<String, Object> collectedData) {
        return mTracker != null && mJSModule != null && collectedData != null && !collectedData.isEmpty();
    }

    protected boolean checkMedia(Map<String, String> sendMedia, Map<String, Object> collectedData) {
        return NLTrackerUtil.NLTrackerParamUtil.checkParamsMapValid(mTag, mTag, sendMedia, collectedData);
    }

    public void trackSessionStart(NLTrackingMediaParams params, NLPlayerInfoProvider playerInfoProvider, Map<String, Object> collectedData) {
        this.mProvider = playerInfoProvider;
        // Milestones restart so a new session reports progress from the beginning.
        pctHelper.reset();
    }

    public void trackPrepared(String type, long videoDuration, Map<String, Object> collectedData) {
        this.streamType = type;
        this.streamLength = videoDuration;
        if (!NLTrackerUtil.NLTrackerParamUtil.isLive(this.streamType)) {
            // Old messages are removed first, so a repeated trackPrepared does not run two loops
            // at once.
            progressHandler.removeMessages(1);
            progressHandler.sendEmptyMessage(1);
        }
        // The timer starts for both stream kinds; only the duration setting key depends on whether
        // the stream is live.
        timer.start(mJSModule.getSettings(NLTrackerUtil.NLTrackerParamUtil.isLive(this.streamType) ? "LIVE_DURATION" : "VOD_DURATION")
                , mJSModule.getSettings("TIME_INTERVAL"));
    }

    public void trackPause(Map<String, Object> collectedData) {
        timer.pause();
    }

    public void trackResume(Map<String, Object> collectedData) {
        timer.resume();
    }

    public void trackComplete(Map<String, Object> collectedData) {
        progressHandler.removeMessages(1);
        timer.stop();
    }

    public void trackError(String errorCode, String errorMessage, Map<String, Object> collectedData) {
        progressHandler.removeMessages(1);
        timer.stop();
    }

    public void trackWarning(String warning, Map<String, Object> collectedData) {
    }

    public void trackReset(Map<String, Object> collectedData) {
        progressHandler.removeMessages(1);
        // Reset pauses the timer instead of stopping it, unlike complete, error and session end.
        timer.pause();
    }

    public void trackSessionEnd(Map<String, Object> collectedData) {
        progressHandler.removeMessages(1);
        timer.stop();
    }

    public void trackSeekStart(long seekPositionMsc, Map<String, Object> collectedData) {
        pctHelper.seek(seekPositionMsc);
    }

    public void trackSeekCompleted(Map<String, Object> collectedData) {
        // streamLength comes from trackPrepared, so it is 0 if no prepare has happened yet.
        pctHelper.seekCompleted(streamLength);
    }

    public void trackBitrateChanged(int bitrate, Map<String, Object> collectedData) {
    }

    public void trackOnBufferTime(long milliseconds, Map<String, Object> collectedData) {
    }

    public void trackBufferStart(Map<String, Object> collectedData) {
    }

    public void trackBufferComplete(long bufferPosition, Map<String, Object> collectedData) {
    }

    /**
     * A media event other than the player's own, e.g. an ad ("_mediaType" "AD") starting or ending.
     */
    public void trackMediaEvent(NLTrackingBasicParams eventParams, Map<String, Object> collectedData) {
    }

    public void trackVideoPCT(int pct, Map<String, Object> collectedData) {
        // The base class ignores pct here, because the data already carries it as "_pctValue".
        trackMediaByJS(collectedData);
    }

    public void trackVideoHB(Map<String, Object> collectedData) {
        trackMediaByJS(collectedData);
    }

    private void reportPCT() {
        if (!NLTrackerUtil.NLTrackerParamUtil.isLive(streamType) && mCollector != null) {
            // mProvider is set in trackSessionStart, so the session must have started before the
            // loop runs. update returns -1 when no new milestone was crossed.
            int pctValue = pctHelper.update(mProvider.getCurrentPosition(), streamLength);
            if (pctValue != -1) {
                HashMap<String, Object> collectData = mCollector.collect();
                collectData.put("_mediaAction", "PCT");
                collectData.put("_pctValue", pctValue);
                NLTrackerLog.d(mTag, "trackVideoPCT:" + pctValue);
                trackVideoPCT(pctValue, collectData);
            }
        }
    }

    @Override
    public void onInterval(int interval) {
        // Heartbeats go out only while the collector reports playing.
        if (mCollector != null && mCollector.isInPlaying()) {
            HashMap<String, Object> collectData = mCollector.collect();
            collectData.put("_mediaAction", "HEARTBEAT");
            // The interval is stored as text, whereas "_pctValue" is stored as an int.
            collectData.put("_heartbeatValue", String.valueOf(interval));
            NLTrackerLog.d(mTag, "trackVideoHB");
            trackVideoHB(collectData);
        }
    }
}
