/*
 * Bridges player lifecycle callbacks into two Adobe channels: one-off actions sent through
 * Analytics.trackAction, built from the JS module's media output, and a heartbeat session run by
 * NLAdobeAnalyticsDelegate. Session start resolves the media name and builds the delegate, and
 * every later callback runs the base class first and then forwards to the delegate. The delegate
 * is null when the heartbeat server, the plugin parameters or the channel is missing, so each
 * forward is guarded. JS actions are sent on prepared, pause and complete, and only when a media
 * name was found at session start.
 */
package com.garlavo.android.tracking.oa;

import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.primetime.va.simple.MediaHeartbeatConfig;
import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.core.tracker.NLCollectorExecutor;
import com.garlavo.android.tracking.core.tracker.NLTrackerLog;
import com.garlavo.android.tracking.core.tracker.NLTrackerUtil;

import java.util.HashMap;
import java.util.Map;

class OAMediaExecutor extends NLCollectorExecutor {

    /**
     * Read once from the tracker at construction; when empty, createDelegate returns null for
     * every session.
     */
    private String trackingServer;

    /**
     * Set at each session start from the JS module's "_OAMediaName". It is the fallback action
     * name in trackMediaByJS, and when empty it switches those actions off.
     */
    private String mediaName;

    /**
     * Replaced at each session start; null when createDelegate rejected the configuration.
     */
    private NLAdobeAnalyticsDelegate analyticsDelegate;

    OAMediaExecutor(NLOATracker tracker) {
        super(tracker);
        trackingServer = tracker.getHeartbeatServer();
    }

    @Override
    public void trackSessionStart(NLTrackingMediaParams params, NLPlayerInfoProvider player, Map<String, Object> variables) {
        super.trackSessionStart(params, player, variables);
        mediaName = initMediaName(variables);
        // createDelegate writes INIT and MEDIA_PLUGIN keys into the caller's variables map, so it
        // runs after initMediaName, which works on a copy.
        analyticsDelegate = createDelegate(player, variables);
    }

    @Override
    public void trackPrepared(String mediaType, long startupTime, Map<String, Object> variables) {
        super.trackPrepared(mediaType, startupTime, variables);

        // The action is sent before the heartbeat session starts.
        trackMediaByJS(variables);

        if (analyticsDelegate != null) {
            // Startup time and live flag are read from the collector after super.trackPrepared has
            // run.
            analyticsDelegate.startSession(mCollector.getStartupTime(), mCollector.isLiveStream(), variables);
        }
    }

    @Override
    public void trackPause(Map<String, Object> variables) {
        super.trackPause(variables);
        trackMediaByJS(variables);
        if (analyticsDelegate != null) analyticsDelegate.pause();
    }

    @Override
    public void trackResume(Map<String, Object> variables) {
        super.trackResume(variables);
        if (analyticsDelegate != null) analyticsDelegate.play();
    }

    @Override
    public void trackComplete(Map<String, Object> variables) {
        super.trackComplete(variables);
        trackMediaByJS(variables);
        if (analyticsDelegate != null) analyticsDelegate.complete();
    }

    @Override
    public void trackError(String errorCode, String errorMessage, Map<String, Object> variables) {
        super.trackError(errorCode, errorMessage, variables);
        if (analyticsDelegate != null) analyticsDelegate.reportError(errorCode, errorMessage);
    }

    @Override
    public void trackSeekStart(long targetPosition, Map<String, Object> variables) {
        super.trackSeekStart(targetPosition, variables);
        if (analyticsDelegate != null) analyticsDelegate.seekStart();
    }

    @Override
    public void trackSeekCompleted(Map<String, Object> variables) {
        super.trackSeekCompleted(variables);
        if (analyticsDelegate != null) analyticsDelegate.seekComplete();
    }

    @Override
    public void trackBitrateChanged(int newBitrate, Map<String, Object> variables) {
        super.trackBitrateChanged(newBitrate, variables);
        if (analyticsDelegate != null) analyticsDelegate.doNothing();
    }

    @Override
    public void trackReset(Map<String, Object> variables) {
        super.trackReset(variables);
        // A reset is reported to the heartbeat as a pause, not as the end of the session.
        if (analyticsDelegate != null) analyticsDelegate.pause();
    }

    @Override
    public void trackSessionEnd(Map<String, Object> variables) {
        super.trackSessionEnd(variables);
        if (analyticsDelegate != null) analyticsDelegate.endSession();
    }

    @Override
    protected void trackMediaByJS(Map<String, Object> variables) {
        // With no media name from session start, no action is sent, even if the JS module would
        // return a name on this call.
        if (TextUtils.isEmpty(mediaName)) return;

        if (checkCollectData(variables)) {
            // Writes into the caller's map and replaces the MEDIA_PLUGIN type that initMediaPlugin
            // may have left there.
            variables.put("_mediaTrackType", "MEDIA_BASE");
            Map<String, String> params = mJSModule.trackMedia(variables);
            if (checkMedia(params, variables)) {
                // This local shadows the field: a per-call name wins, and the session name is used
                // only when it is empty.
                String mediaName = params.get("_OAMediaName");
                if (TextUtils.isEmpty(mediaName)) {
                    mediaName = this.mediaName;
                }
                // stripOaNames removes the _OA name keys from params itself and returns a copy,
                // which becomes the action's context data.
                Map<String, Object> pageDetail = OAUtil.stripOaNames(params);
                Analytics.trackAction(mediaName, pageDetail);
                NLTrackerLog.i(mTag, "_mediaTrack ["+mediaName+"] "+pageDetail.hashCode());
            }
        }
    }

    private NLAdobeAnalyticsDelegate createDelegate(NLPlayerInfoProvider player, Map<String, Object> variables) {
        if (TextUtils.isEmpty(trackingServer)) {
            return null;
        }
        Map<String, String> mediaPlugin = initMediaPlugin(variables);
        // A null or empty plugin result means no heartbeat for this session.
        if (mediaPlugin == null || mediaPlugin.isEmpty()) {
            return null;
        }
        String channel = mediaPlugin.get("aaPlugin.channel");
        if (TextUtils.isEmpty(channel)) {
            return null;
        }

        String playerName = mediaPlugin.get("playerName");
        String ovp = mediaPlugin.get("ovp");
        // Boolean.parseBoolean is true only for "true" in any case; a missing key gives false.
        boolean ssl = Boolean.parseBoolean(mediaPlugin.get("ssl"));
        MediaHeartbeatConfig config = new MediaHeartbeatConfig();
        config.trackingServer = trackingServer;
        config.channel = channel;
        config.appVersion = NLTrackerUtil.getAppVersionName(mTracker.getAppContext());
        config.ovp = ovp;
        config.playerName = playerName;
        config.ssl = ssl;
        // Heartbeat debug logging follows the global debug mode.
        config.debugLogging = NLTracking.getInstance().isDebugMode();

        return new NLAdobeAnalyticsDelegate(player, mJSModule, config);
    }

    private String initMediaName(Map<String, Object> variables) {
        // Works on a copy so the INIT keys do not reach the caller's map.
        Map<String, Object> media = new HashMap<String, Object>(variables);
        media.put("_mediaAction", "INIT");
        media.put("_mediaTrackType", "MEDIA_BASE");
        Map<String, String> params = mJSModule.trackMedia(media);

        String mediaName = null;
        // A null result leaves the name null, which disables JS actions for the session.
        if (params != null) {
            mediaName = params.get("_OAMediaName");

        }
        return mediaName;
    }

    private Map<String, String> initMediaPlugin(Map<String, Object> variables) {
        // Not a copy: the keys below are written into the caller's map.
        Map<String, Object> plugin = variables;
        plugin.put("_mediaAction", "INIT");
        plugin.put("_mediaTrackType", "MEDIA_PLUGIN");
        return mJSModule.trackMedia(plugin);
    }

}
