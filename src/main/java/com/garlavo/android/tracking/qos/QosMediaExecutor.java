/*
 * Turns media playback callbacks from NLCollectorExecutor into QoS reports made through a JS
 * tracking module. Each override runs the base implementation first, then builds a parameter map
 * stamped with the current session id and sends the module's result through mTracker. The prepared
 * and completed flags are reset at session start. They let complete and error report at most once
 * between resets, and let session end report only a prepared session not already closed.
 * trackPrepared also sends separate VIDEO START and METADATA events before its media report.
 */
package com.garlavo.android.tracking.qos;

import android.content.Context;

import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.assist.BaseMediaCollector;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.core.tracker.NLCollectorExecutor;

import java.util.HashMap;
import java.util.Map;

class QosMediaExecutor extends NLCollectorExecutor{

    /**
     * Source of _msgID; it advances with each media report that passes checkCollectData and is not
     * reset at session start.
     */
    private int messageCounter;

    private final Context appContext;

    /**
     * Set by the first complete or error report; it blocks further complete, error and session-end
     * reports until trackSessionStart or trackPrepared clears it.
     */
    private boolean completed = false;

    /**
     * Becomes true after trackPrepared's three reports; it makes ERROR rather than FATAL the
     * default error severity and enables the session-end report.
     */
    private boolean prepared = false;

    // Base collect data taken from the tracker's configuration
    private Map<String, Object> baseCollectData;

    QosMediaExecutor(NLQoSTracker tracker){
        super(tracker);
        this.appContext = tracker.getAppContext();
        this.baseCollectData = tracker.getConfig().getBaseCollectData();
    }

    @Override
    public Map<String, Object> setMediaCollector(BaseMediaCollector mCollector) {
        super.setMediaCollector(mCollector);
        // Returns the same map reference read from the tracker config at construction.
        return baseCollectData;
    }

    @Override
    public void trackSessionStart(NLTrackingMediaParams params, NLPlayerInfoProvider provider, Map<String, Object> sourceCollectData) {
        super.trackSessionStart(params, provider, sourceCollectData);

        this.completed = false;
        this.prepared = false;

    }

    @Override
    public void trackPrepared(String category, long length, Map<String, Object> collectData) {
        super.trackPrepared(category, length, collectData);
        this.completed = false;

        // trackMediaByJS writes _sessionID and _msgID into the map it gets, so each path works on
        // its own copy and the caller's collectData stays unchanged.
        HashMap<String, Object> mCollectData = new HashMap<>(collectData);
        HashMap<String, Object> mJSCollectData = new HashMap<>(collectData);

        // START and METADATA go out before the media report, and prepared is set only after all
        // three.
        trackStartEvent(mJSCollectData);
        trackMetadataEvent(mJSCollectData);

        trackMediaByJS(mCollectData);

        this.prepared = true;
    }

    @Override
    public void trackComplete(Map<String, Object> collectData) {
        super.trackComplete(collectData);
        if(!completed) {
            completed = true;

            HashMap<String, Object> mCollectData = new HashMap<>(collectData);

            trackMediaByJS(mCollectData);
        }
    }

    @Override
    public void trackError(String area, String msg, Map<String, Object> result) {
        super.trackError(area, msg, result);
        if(!completed){
            completed = true;

            // An error before trackPrepared finished defaults to FATAL, and one after it defaults
            // to ERROR; NLTracking may replace that default by error code. A missing errorCode
            // becomes the string "null" via String.valueOf.
            int severity = prepared ? NLTracking.VIDEO_ERROR_LEVEL_ERROR : NLTracking.VIDEO_ERROR_LEVEL_FATAL;

            String errorCode = String.valueOf(result.get("errorCode"));
            severity = NLTracking.getInstance().getVideoErrorSeverity(errorCode,  severity);

            // result is changed in place and is sent only when NLTracking's level check accepts
            // the final severity.
            result.put("errorSeverity", String.valueOf(severity));

            if(NLTracking.getInstance().checkVideoErrorTrackLevel(severity)){
                trackMediaByJS(result);
            }

        }
    }

    @Override
    public void trackWarning(String msg, Map<String, Object> result) {
        super.trackWarning(msg, result);

        // Warnings ignore the completed flag and can be sent any number of times. They are marked
        // as ERROR media actions, merged with fields parsed from msg, and start from WARNING
        // severity before the same override and level check as errors.
        result.put("_mediaAction", "ERROR");

        result.putAll(BaseMediaCollector.parseErrorMsg(msg));
        String errorCode = String.valueOf(result.get("errorCode"));
        int severity = NLTracking.getInstance().getVideoErrorSeverity(errorCode, NLTracking.VIDEO_ERROR_LEVEL_WARNING);
        result.put("errorSeverity", String.valueOf(severity));

        if(NLTracking.getInstance().checkVideoErrorTrackLevel(severity)){
            trackMediaByJS(result);
        }
    }

    @Override
    public void trackSessionEnd(Map<String, Object> collectData) {
        super.trackSessionEnd(collectData);
        // A session that never reached prepared, or was already closed by complete or error, sends
        // nothing at its end.
        if(!completed && prepared) {
            trackMediaByJS(collectData);
        }
    }


    /**
     * Sends a VIDEO/START track event, with null _trackCategory and _mediaAction overwriting
     * whatever the copied data held. mJSModule is checked and called under the lock on this. A
     * null module leaves result null, which logTrackResult treats as failure, so nothing is sent.
     */
    private void trackStartEvent(HashMap<String, Object> params){
        if(this.checkCollectData(params)){
            NLTrackingBasicParams bpParams = new NLTrackingBasicParams();
            bpParams.putAll(params);

            bpParams.put("_sessionID", QoSUtil.getSessionId(appContext, false));

            bpParams.put("_trackType", "VIDEO");
            bpParams.put("_trackCategory", null);
            bpParams.put("_trackAction", "START");

            bpParams.put("_mediaAction", null);

            Map<String, String> result = null;
            synchronized (this) {
                if(this.mJSModule != null){
                    result = this.mJSModule.track(bpParams.toMap());
                }
            }

            if(QoSUtil.QoSParamUtil.logTrackResult(result, bpParams.toMap())){
                mTracker.sendEventTrackerParams(result);
            }

        }
    }

    /**
     * Same flow as trackStartEvent, but as a VIDEO event in the METADATA category with no action.
     */
    private void trackMetadataEvent(HashMap<String, Object> params){
        if(this.checkCollectData(params)){

            NLTrackingBasicParams bpParams = new NLTrackingBasicParams();
            bpParams.putAll(params);

            bpParams.put("_sessionID", QoSUtil.getSessionId(appContext, false));

            bpParams.put("_trackType", "VIDEO");
            bpParams.put("_trackCategory", "METADATA");
            bpParams.put("_trackAction", null);
            bpParams.put("_mediaAction", null);

            Map<String, String> result = null;
            synchronized (this) {
                if(this.mJSModule != null){
                    result = this.mJSModule.track(bpParams.toMap());
                }
            }

            if(QoSUtil.QoSParamUtil.logTrackResult(result, bpParams.toMap())){
                mTracker.sendEventTrackerParams(result);
            }

        }
    }

    @Override
    protected void trackMediaByJS(Map<String, Object> params){
        if(this.checkCollectData(params)){
            params.put("_sessionID", QoSUtil.getSessionId(appContext, false));

            params.put("_msgID", String.valueOf(messageCounter++));

            Map<String, String> result = mJSModule.trackMedia(params);
            if(result == null){
                return;
            }

            if(this.mCollector != null){
                Map<String, String> tmp = this.mCollector.getCNDBytes();
                result.putAll(tmp);
            }

            if(this.checkMedia(result, params)){
                mTracker.sendMediaTrackerParams(result);
            }

        }
    }

}
