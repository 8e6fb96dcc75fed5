/*
 * Bridges player lifecycle callbacks to a MediaHeartbeat session. At session start it queues INIT
 * and START requests at immediate priority, plus a CHAPTER_START request on the normal media path.
 * onJSResult builds the heartbeat from the INIT result and, once it exists, opens the session,
 * chapters and ads from the script's values. Every player callback checks the heartbeat for null,
 * so events that arrive before it exists are not reported to it. The timing saved in trackPrepared
 * reaches the delegate whether the prepared call or the INIT result comes first.
 */
package com.garlavo.android.tracking.oa;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.adobe.primetime.va.plugins.videoplayer.ChapterInfo;
import com.adobe.primetime.va.plugins.videoplayer.VideoInfo;
import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.adobe.primetime.va.simple.MediaHeartbeatConfig;
import com.adobe.primetime.va.simple.MediaObject;
import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.core.tracker.JSDispatcher;
import com.garlavo.android.tracking.core.tracker.JSRequest;
import com.garlavo.android.tracking.core.tracker.NLCollectorExecutor;
import com.garlavo.android.tracking.core.tracker.NLTrackerUtil;

import java.util.HashMap;
import java.util.Map;

class OAHBMediaExecutor extends NLCollectorExecutor implements JSDispatcher.JSResultDelivery {

    /**
     * Stays null until an INIT result yields a valid config; every heartbeat call below is guarded
     * on this.
     */
    private MediaHeartbeat heartbeat;
    private NLVideoPlayerPluginDelegate playerDelegate;
    /**
     * Set by trackComplete and cleared by trackPrepared; trackSessionEnd reads it to decide
     * whether an open chapter was skipped.
     */
    private boolean sessionCompleted = false;
    private String trackingServer;
    /**
     * Read by the delegate to choose between a wall-clock playhead and the provider's position.
     */
    private boolean liveStream;
    /**
     * True only when the most recent CHAPTER_START result produced chapter info.
     */
    private boolean chapterActive;
    /**
     * Captured in trackPrepared and copied into a delegate that an INIT result creates later;
     * reset to 0 at each session start.
     */
    private int preparedStartupTime;
    private long preparedUptime;

    OAHBMediaExecutor(NLOAHBTracker tracker, String server) {
        super(tracker);
        trackingServer = server;
    }

    void dispatchMediaTrack(Map<String, Object> trackParams) {
        mTracker.dispatchJS(JSRequest.newTrackMedia(mTracker.getJsPath(), trackParams, this));
    }

    /**
     * Same as dispatchMediaTrack, but the request reports immediate priority.
     */
    void dispatchImmediate(Map<String, Object> trackParams) {
        ImmediateJSRequest request = new ImmediateJSRequest(mTracker.getJsPath(), trackParams, this);
        mTracker.dispatchJS(request);
    }

    @Override
    protected void trackMediaByJS(Map<String, Object> trackParams) {
    }

    @Override
    public void trackSessionStart(NLTrackingMediaParams mediaParams, NLPlayerInfoProvider provider, Map<String, Object> sendParams) {
        super.trackSessionStart(mediaParams, provider, sendParams);
        // Cleared so a new session's INIT result does not pick up timing from an earlier prepared
        // call.
        preparedStartupTime = 0;
        preparedUptime = 0;

        // Written into the caller's own sendParams map, so the marker is still there after this
        // method returns.
        sendParams.put("_mediaTrackType", "MEDIA_PLUGIN");

        // Each request gets its own copy because each carries a different _mediaAction; sharing
        // one map would let a later put overwrite an earlier action.
        Map<String, Object> m = new ArrayMap<>();
        m.putAll(sendParams);
        m.put("_mediaAction", "INIT");
        dispatchImmediate(m);

        m = new ArrayMap<>();
        m.putAll(sendParams);
        m.put("_mediaAction", "START");
        dispatchImmediate(m);

        m = new ArrayMap<>();
        m.putAll(sendParams);
        // This request goes through dispatchMediaTrack at normal priority, unlike INIT and START.
        m.put("_mediaAction", ACTION.chapterStart);
        dispatchMediaTrack(m);

    }

    @Override
    public void trackPrepared(String streamType, long streamDuration, Map<String, Object> sendParams) {
        super.trackPrepared(streamType, streamDuration, sendParams);

        liveStream = mCollector.isLiveStream();
        sessionCompleted = false;
        preparedStartupTime = (int)mCollector.getStartupTime();
        preparedUptime = SystemClock.uptimeMillis();
        // If the heartbeat already exists, the delegate is updated here. Otherwise the fields set
        // above are copied in when the INIT result creates it.
        if(heartbeat != null)
            playerDelegate.markStartupTime((int)mCollector.getStartupTime());
    }

    @Override
    public void trackPause(Map<String, Object> sendParams) {
        super.trackPause(sendParams);
        if(heartbeat != null)
            heartbeat.trackPause();
    }

    @Override
    public void trackResume(Map<String, Object> sendParams) {
        super.trackResume(sendParams);
        if(heartbeat != null)
            heartbeat.trackPlay();
    }

    @Override
    public void trackComplete(Map<String, Object> sendParams) {
        super.trackComplete(sendParams);
        if(heartbeat != null) {
            // The open chapter is closed before the content is completed.
            if(chapterActive)
                heartbeat.trackEvent(MediaHeartbeat.Event.ChapterComplete, null, null);
            heartbeat.trackComplete();
        }
        sessionCompleted = true;
    }

    @Override
    public void trackError(String errorCode, String errorMsg, Map<String, Object> sendParams) {
        super.trackError(errorCode, errorMsg, sendParams);
        // The error text joins code and message with "|". For example, code "E1" with an empty
        // message gives "E1|", and both empty gives "error".
        if(heartbeat != null)
            if(!TextUtils.isEmpty(errorCode) || !TextUtils.isEmpty(errorMsg))
                heartbeat.trackError(errorCode+"|"+errorMsg);
            else
                heartbeat.trackError("error");
    }

    @Override
    public void trackSeekStart(long playhead, Map<String, Object> sendParams) {
        super.trackSeekStart(playhead, sendParams);
        if(heartbeat != null)
            heartbeat.trackEvent(MediaHeartbeat.Event.SeekStart, null, null);
    }

    @Override
    public void trackSeekCompleted(Map<String, Object> sendParams) {
        super.trackSeekCompleted(sendParams);
        if(heartbeat != null)
            heartbeat.trackEvent(MediaHeartbeat.Event.SeekComplete, null, null);
    }

    @Override
    public void trackBitrateChanged(int bitrate, Map<String, Object> sendParams) {
        super.trackBitrateChanged(bitrate, sendParams);
        if(heartbeat != null)
            heartbeat.trackEvent(MediaHeartbeat.Event.BitrateChange, playerDelegate.getQoSObject(), null);
    }

    @Override
    public void trackReset(Map<String, Object> sendParams) {
        super.trackReset(sendParams);
        // A reset is reported to the heartbeat as a pause.
        if(heartbeat != null)
            heartbeat.trackPause();
    }

    @Override
    public void trackSessionEnd(Map<String, Object> sendParams) {
        super.trackSessionEnd(sendParams);

        if(heartbeat != null) {
            // A chapter still open when the session ends without completing is reported as skipped
            // before the session is closed.
            if(chapterActive && !sessionCompleted)
                heartbeat.trackEvent(MediaHeartbeat.Event.ChapterSkip, null, null);
            heartbeat.trackSessionEnd();
        }
    }

    @Override
    public void trackBufferStart(Map<String, Object> sendParams) {
        super.trackBufferStart(sendParams);
        if(heartbeat != null)
            heartbeat.trackEvent(MediaHeartbeat.Event.BufferStart, null, null);
    }

    @Override
    public void trackBufferComplete(long bufferPosition, Map<String, Object> sendParams) {
        super.trackBufferComplete(bufferPosition, sendParams);
        if(heartbeat != null)
            heartbeat.trackEvent(MediaHeartbeat.Event.BufferComplete, null, null);
    }

    @Override
    public void trackMediaEvent(NLTrackingBasicParams eventParams, Map<String, Object> sendParams) {
        super.trackMediaEvent(eventParams, sendParams);

        // only ad events are handled here.
        if(heartbeat != null && TextUtils.equals(eventParams.getString("_mediaType"), "AD")) {
            sendParams.putAll(eventParams.toMap());
            if(TextUtils.equals(eventParams.getString("_mediaAction"), "START")) {
                sendParams.put("_mediaTrackType", "MEDIA_PLUGIN");
                dispatchImmediate(sendParams);
            } else if(TextUtils.equals(eventParams.getString("_mediaAction"), "COMPLETE")) {
                heartbeat.trackEvent(MediaHeartbeat.Event.AdComplete, null, null);
                heartbeat.trackEvent(MediaHeartbeat.Event.AdBreakComplete, null, null);
            }
        }
    }

    private MediaHeartbeatConfig createHeartbeatConfig(NLPlayerInfoProvider provider, Map<String, String> jsParams) {
        // Returns null when there are no params or no channel, in which case onJSResult creates no
        // heartbeat. A missing "ssl" parses as false.
        if (jsParams == null || jsParams.isEmpty()) return null;

        String channel = jsParams.get("aaPlugin.channel");
        if (TextUtils.isEmpty(channel)) return null;

        final String playerName = jsParams.get("playerName");
        final String ovp = jsParams.get("ovp");
        boolean ssl = Boolean.parseBoolean(jsParams.get("ssl"));

        MediaHeartbeatConfig config = new MediaHeartbeatConfig();
        config.trackingServer = trackingServer;
        config.channel = channel;
        config.appVersion = NLTrackerUtil.getAppVersionName(mTracker.getAppContext());
        config.ovp = ovp;
        config.playerName = playerName;
        config.ssl = ssl;
        config.debugLogging = NLTracking.getInstance().isDebugMode();

        return config;
    }


    @Override
    public void onJSResult(JSRequest request, Map<String, String> resultParams) {
        // Only media requests with params are handled. The action is compared as text, so a
        // missing _mediaAction becomes "null" and matches no branch.
        if(request.isMedia() && request.params != null) {
            String action = String.valueOf(request.params.get("_mediaAction"));
            // A valid config replaces any earlier heartbeat and delegate; an invalid one leaves
            // them unchanged.
            if(TextUtils.equals("INIT", action)) {
                MediaHeartbeatConfig aaConfig = createHeartbeatConfig(mProvider, resultParams);
                if (aaConfig != null) {
                    playerDelegate = new NLVideoPlayerPluginDelegate(mProvider);
                    playerDelegate.startupTime = preparedStartupTime;
                    playerDelegate.startUptime = preparedUptime;
                    heartbeat = new MediaHeartbeat(playerDelegate, aaConfig);
                }
            } else if(heartbeat != null) {
                // Any AD-typed result, whatever its action, opens an ad break and then the ad
                // inside it.
                if(TextUtils.equals(String.valueOf(request.params.get("_mediaType")), "AD")) {
                    // start the ad break and the ad together.
                    MediaObject adBreakInfo = MediaHeartbeat.createAdBreakObject(
                            resultParams.get("adBreakObj.name"),
                            parseLongOrZero(resultParams.get("adBreakObj.adPosition")),
                            parseDoubleOrZero(resultParams.get("adBreakObj.adStartTime")));
                    heartbeat.trackEvent(MediaHeartbeat.Event.AdBreakStart, adBreakInfo, null);

                    MediaObject adInfo = MediaHeartbeat.createAdObject(
                            resultParams.get("adObj.name"),
                            resultParams.get("adObj.adId"),
                            parseLongOrZero(resultParams.get("adObj.position")),
                            parseDoubleOrZero(resultParams.get("adObj.length")));

                    heartbeat.trackEvent(MediaHeartbeat.Event.AdStart, adInfo, extractAdMetadata(resultParams));
                } else if (TextUtils.equals("START", action)) {
                    VideoInfo videoInfo = buildVideoInfo(resultParams);
                    // buildVideoInfo returns null only for null or empty params, so otherwise a
                    // session starts even when the video keys are missing.
                    if (videoInfo != null) {
                        MediaObject videoContent = MediaHeartbeat.createMediaObject(
                                videoInfo.name, videoInfo.id, videoInfo.length, videoInfo.streamType);
                        // Standard video metadata travels on the media object under this key,
                        // while customer metadata is passed separately to trackSessionStart.
                        videoContent.setValue("media_standard_content_metadata", extractVideoMetadata(resultParams));
                        heartbeat.trackSessionStart(videoContent, extractCustomerMetadata(resultParams));
                    }
                } else if (TextUtils.equals(ACTION.chapterStart, action)) {
                    ChapterInfo chapterInfo = buildChapterInfo(resultParams);
                    // A null chapter info clears the flag, so trackComplete and trackSessionEnd
                    // skip their chapter events.
                    chapterActive = chapterInfo != null;
                    if(chapterActive)
                        heartbeat.trackEvent(MediaHeartbeat.Event.ChapterStart,
                                MediaHeartbeat.createChapterObject(chapterInfo.name, chapterInfo.position, chapterInfo.length, chapterInfo.startTime),
                                extractChapterMetadata(resultParams));
                }
            }
        }
    }

    /**
     * Copies entries with the prefix, minus the prefix; for example,
     * "standardAdMetadata.a.media.ad.season" becomes "season". Returns null rather than an empty
     * map when nothing matches. The two extractors below work the same way with their own
     * prefixes.
     */
    private HashMap<String, String> extractAdMetadata(Map<String, String> params) {
        HashMap<String, String> metaData = null;

        if(params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                if (key.startsWith("standardAdMetadata.a.media.ad.")) {
                    if (metaData == null)
                        metaData = new HashMap<>();
                    metaData.put(key.substring("standardAdMetadata.a.media.ad.".length()), params.get(key));
                }
            }
        }
        return metaData;
    }

    private HashMap<String, String> extractVideoMetadata(Map<String, String> params) {
        HashMap<String, String> metaData = null;

        if(params != null && params.size() > 0) {
            for (String key:params.keySet()) {
                if(key.startsWith("videoMetadata.")) {
                    if(metaData == null)
                        metaData = new HashMap<>();
                    metaData.put(key.substring("videoMetadata.".length()), params.get(key));
                }
            }
        }
        return metaData;
    }

    private HashMap<String, String> extractCustomerMetadata(Map<String, String> params) {
        HashMap<String, String> metaData = null;

        if(params != null && params.size() > 0) {
            for(String key:params.keySet()) {
                if(key.startsWith("videoCustomerMetadata.")) {
                    if(metaData == null)
                        metaData = new HashMap<>();
                    metaData.put(key.substring("videoCustomerMetadata.".length()), params.get(key));
                }
            }
        }
        return metaData;
    }

    private VideoInfo buildVideoInfo(Map<String, String> params) {
        VideoInfo info = null;

        if(params != null && params.size()>0) {
            info = new VideoInfo();
            info.id = params.get(VIDEOINFO.id);
            info.name = params.get(VIDEOINFO.name);
            info.streamType = params.get(VIDEOINFO.streamType);
            info.playhead = parseDoubleOrZero(params.get(VIDEOINFO.playhead));
            info.length = parseDoubleOrZero(params.get(VIDEOINFO.length));
            info.playerName = params.get(VIDEOINFO.playerName);
        }

        return info;
    }

    private ChapterInfo buildChapterInfo(Map<String, String> params) {
        ChapterInfo info = null;

        if(params != null && params.size()>0) {
            // A result of exactly two entries with errorCode "EVENTUNDEFINED" means there is no
            // chapter. Any other non-empty result builds a ChapterInfo, with a null name and 0 for
            // missing numbers.
            if(params.size() == 2 ) {
                String errCode = params.get("errorCode");
                if(!TextUtils.isEmpty(errCode) && errCode.equals("EVENTUNDEFINED"))
                    return info;
            }
            info = new ChapterInfo();
            info.name = params.get(CHAPTERINFO.name);
            info.startTime = parseDoubleOrZero(params.get(CHAPTERINFO.startTime));
            info.position = parseLongOrZero(params.get(CHAPTERINFO.position));
            info.length = parseDoubleOrZero(params.get(CHAPTERINFO.length));
        }
        return info;
    }

    private HashMap<String, String> extractChapterMetadata(Map<String, String> params) {
        HashMap<String, String> metaData = null;

        if(params != null && params.size() > 0) {
            // The same "EVENTUNDEFINED" check as buildChapterInfo, so no metadata is returned when
            // there is no chapter.
            if(params.size() == 2 ) {
                String errCode = params.get("errorCode");
                if(!TextUtils.isEmpty(errCode) && errCode.equals("EVENTUNDEFINED"))
                    return metaData;
            }

            for(String key:params.keySet()) {
                if(key.startsWith("chapterMetadata.")) {
                    if(metaData == null)
                        metaData = new HashMap<>();
                    metaData.put(key.substring("chapterMetadata.".length()), params.get(key));
                }
            }
        }
        return metaData;
    }

    /**
     * Null or empty text gives 0. Non-numeric text throws NumberFormatException, which neither
     * these helpers nor onJSResult catch.
     */
    private static Double parseDoubleOrZero(String value) {
        return TextUtils.isEmpty(value)?0d:Double.valueOf(value);
    }

    private static Long parseLongOrZero(String value) {
        return TextUtils.isEmpty(value)?0L:Long.valueOf(value);
    }


    private class NLVideoPlayerPluginDelegate implements MediaHeartbeat.MediaHeartbeatDelegate {
        private long startUptime;
        private int startupTime = 0;
        private NLPlayerInfoProvider provider;

        NLVideoPlayerPluginDelegate(NLPlayerInfoProvider provider) {
            this.provider = provider;
        }

        /**
         * Also resets the playback clock's origin to now, which live streams measure from.
         */
        void markStartupTime(int startupTime) {
            this.startupTime = startupTime;
            startUptime = SystemClock.uptimeMillis();
        }

        @Override
        public MediaObject getQoSObject() {
            // The startup time is converted from milliseconds to seconds (1500 gives 1.5); the
            // third argument is always 0.
            return MediaHeartbeat.createQoSObject(
                    (long) provider.getCurrentBitrate(), // bitrate
                    startupTime/1000d, // startup time
                    0d,
                    (long) provider.getDropFrameCount()); //  dropped frame
        }

        @Override
        public Double getCurrentPlaybackTime() {
            // Live streams report the seconds since startUptime; other streams report the
            // provider's position in seconds. Integer division happens before the cast, so 2999 ms
            // gives 2.0.
            return liveStream?(double)((SystemClock.uptimeMillis() - startUptime)/1000L):(double)(provider.getCurrentPosition()/1000L);
        }
    }

    /**
     * Uses the same TRACKMEDIA type as normal media requests and differs only in its priority.
     */
    private static class ImmediateJSRequest extends JSRequest {
        ImmediateJSRequest(String jsUrl, Map<String, Object> params, JSDispatcher.JSResultDelivery resultDelivery) {
            super(TYPE_TRACKMEDIA, jsUrl, params, resultDelivery);
        }

        @Override
        protected int getPriority() {
            return JSREQUEST_PRIORITY_IMMEDIATE;
        }
    }

    private static class ACTION {
        /**
         * Used both as the action that is dispatched and as the value its result is matched
         * against in onJSResult.
         */
        static String chapterStart = "CHAPTER_START";
    }


    /**
     * Keys read from the JS result map when building VideoInfo; note that id maps to
     * "videoInfo.videoId".
     */
    private static class VIDEOINFO {
        static String streamType = "videoInfo.streamType";
        static String length = "videoInfo.length";
        static String id = "videoInfo.videoId";
        static String name ="videoInfo.name";
        static String playerName = "videoInfo.playerName";
        static String playhead = "videoInfo.playhead";
    }


    private static  class CHAPTERINFO {
        static String length = "chapterInfo.length";
        static String name = "chapterInfo.name";
        static String startTime = "chapterInfo.startTime";
        static String position = "chapterInfo.position";

    }

}
