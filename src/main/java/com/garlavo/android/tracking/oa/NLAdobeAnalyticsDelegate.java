/*
 * Turns a player's session lifecycle into Adobe Media Heartbeat calls, using the JS tracking
 * module to build the media, chapter and custom metadata. startSession asks trackMedia for START
 * data and reads flat keys grouped by prefixes such as videoInfo. and videoMetadata. It then
 * starts the heartbeat session and asks again with CHAPTER_START to open an optional chapter.
 * play, pause, seek, error and complete forward to the heartbeat. endSession closes the session
 * and first sends a chapter skip when a chapter was opened but never completed. The inner player
 * delegate answers the heartbeat's polls for playhead and quality data from the wrapped player.
 */
package com.garlavo.android.tracking.oa;

import android.os.SystemClock;
import android.text.TextUtils;

import com.adobe.primetime.va.plugins.videoplayer.ChapterInfo;
import com.adobe.primetime.va.plugins.videoplayer.VideoInfo;
import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.adobe.primetime.va.simple.MediaHeartbeatConfig;
import com.adobe.primetime.va.simple.MediaObject;
import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.js.JSTrackingModule;

import java.util.HashMap;
import java.util.Map;

class NLAdobeAnalyticsDelegate
{

    private JSTrackingModule module;

    private MediaHeartbeat heartbeat;

    private NLVideoPlayerPluginDelegate playerDelegate;

    /**
     * Set by complete so that endSession does not report a skip after the chapter has already
     * completed. Reset to false at each session start.
     */
    private boolean chapterSkippable = false;

    /**
     * True only while the last startSession opened a chapter. It gates the ChapterComplete and
     * ChapterSkip events.
     */
    private boolean chapterStarted;

    /**
     * Chooses how the player delegate reports playback time: elapsed uptime when live, player
     * position otherwise.
     */
    private boolean live;

    NLAdobeAnalyticsDelegate(NLPlayerInfoProvider mediaPlayer, JSTrackingModule module, MediaHeartbeatConfig config)
    {
        this.module = module;
        // The player delegate is an inner class so it can read live. The heartbeat polls it for
        // playhead and QoS data.
        playerDelegate = new NLVideoPlayerPluginDelegate(mediaPlayer);
        heartbeat = new MediaHeartbeat(playerDelegate, config);
    }

    /**
     * Call this before play, pause and endSession for a session. The params map is copied for each
     * script call, because each helper writes _mediaAction and _mediaTrackType into the map it
     * receives.
     */
    void startSession(long playhead, boolean live, Map<String, Object> params)
    {
        this.live = live;
        // The playhead is in milliseconds. Setting it also resets the clock that live playback
        // time is measured from.
        playerDelegate.setPlayhead((int) playhead);

        Map<String, String> metadata = trackStart(new HashMap<String, Object>(params));
        VideoInfo videoInfo = buildVideoInfo(metadata);
        // When the script returns no START metadata, neither a heartbeat session nor a chapter is
        // started.
        if (videoInfo == null)
        {
            chapterStarted = false;
            return;
        }
        MediaObject mediaInfo = MediaHeartbeat.createMediaObject(videoInfo.name, videoInfo.id, videoInfo.length, videoInfo.streamType);
        // The videoMetadata. keys go in as standard metadata and the videoCustomerMetadata. keys
        // as custom session metadata. Either map may be null when the script returns no such keys.
        mediaInfo.setValue("media_standard_content_metadata", extractVideoMetadata(metadata));

        heartbeat.trackSessionStart(mediaInfo, extractCustomerMetadata(metadata));

        ChapterInfo chapterInfo;
        chapterSkippable = false;
        // The script runs twice for the chapter, once here for its info and once below for its
        // metadata, each time with CHAPTER_START.
        chapterInfo = fetchChapterInfo(module, new HashMap<String, Object>(params));
        chapterStarted = chapterInfo != null;
        if (chapterStarted)
        {
            MediaObject chapterObject = MediaHeartbeat.createChapterObject(chapterInfo.name, chapterInfo.position, chapterInfo.length, chapterInfo.startTime);
            Map<String, String> chapterMetadata = extractChapterMetadata(module, new HashMap<String, Object>(params));
            heartbeat.trackEvent(MediaHeartbeat.Event.ChapterStart, chapterObject, chapterMetadata);
        }
    }

    void pause()
    {
        heartbeat.trackPause();
    }

    void play()
    {
        heartbeat.trackPlay();
    }

    /**
     * Closes any open chapter before completing the media, and marks it so that endSession will
     * not also report it as skipped.
     */
    void complete()
    {
        if (chapterStarted)
        {
            heartbeat.trackEvent(MediaHeartbeat.Event.ChapterComplete, null, null);
        }
        heartbeat.trackComplete();
        chapterSkippable = true;
    }

    /**
     * When both parts are empty, the fixed text "error" is sent. Otherwise they are joined with
     * '|', so NETWORK and timeout give "NETWORK|timeout", and a null part prints as null.
     */
    void reportError(String errorType, String errMsg)
    {
        if (TextUtils.isEmpty(errorType) && TextUtils.isEmpty(errMsg))
        {
            heartbeat.trackError("error");
        }
        else
        {
            heartbeat.trackError(errorType + '|' + errMsg);
        }
    }

    /**
     * A chapter that was opened but never completed is reported as skipped before the session
     * ends.
     */
    void endSession()
    {
        if (chapterStarted && !chapterSkippable)
        {
            heartbeat.trackEvent(MediaHeartbeat.Event.ChapterSkip, null, null);
        }
        heartbeat.trackSessionEnd();
    }

    void seekStart()
    {
        heartbeat.trackEvent(MediaHeartbeat.Event.SeekStart, null, null);
    }

    void seekComplete()
    {
        heartbeat.trackEvent(MediaHeartbeat.Event.SeekComplete, null, null);
    }

    void doNothing()
    {

    }

    /**
     * Tags the params so the script handles the call as a session start from the media plugin. The
     * result holds flat keys such as videoInfo.name.
     */
    private Map<String, String> trackStart(Map<String, Object> params)
    {
        params.put("_mediaAction", "START");
        params.put("_mediaTrackType", "MEDIA_PLUGIN");
        return module.trackMedia(params);
    }

    /**
     * Collects the keys under videoMetadata. with the prefix removed, so videoMetadata.show
     * becomes show. Returns null, not an empty map, when no key matches.
     */
    private HashMap<String, String> extractVideoMetadata(Map<String, String> metadata)
    {
        HashMap<String, String> videoMetadata = null;
        if (metadata != null && metadata.size() > 0)
        {
            String keyPrefix = "videoMetadata.";
            for (String key : metadata.keySet())
            {
                if (key.startsWith(keyPrefix))
                {
                    if (videoMetadata == null)
                    {
                        videoMetadata = new HashMap<>();
                    }
                    videoMetadata.put(key.substring(keyPrefix.length()), metadata.get(key));
                }
            }
        }
        return videoMetadata;
    }

    private HashMap<String, String> extractCustomerMetadata(Map<String, String> metadata)
    {
        HashMap<String, String> customMetadata = null;
        if (metadata != null && metadata.size() > 0)
        {
            String keyPrefix = "videoCustomerMetadata.";
            for (String key : metadata.keySet())
            {
                if (key.startsWith(keyPrefix))
                {
                    if (customMetadata == null)
                    {
                        customMetadata = new HashMap<>();
                    }
                    customMetadata.put(key.substring(keyPrefix.length()), metadata.get(key));
                }
            }
        }
        return customMetadata;
    }

    /**
     * Missing numeric values become 0 through parseDouble, while missing strings stay null. A
     * non-numeric length throws NumberFormatException.
     */
    private VideoInfo buildVideoInfo(Map<String, String> metadata)
    {
        VideoInfo videoInfo = null;
        if (metadata != null && metadata.size() > 0)
        {
            videoInfo = new VideoInfo();
            videoInfo.id = metadata.get(VIDEOINFO.videoIdKey);
            videoInfo.name = metadata.get(VIDEOINFO.nameKey);
            videoInfo.streamType = metadata.get(VIDEOINFO.streamTypeKey);
            videoInfo.playhead = parseDouble(metadata.get(VIDEOINFO.playheadKey));
            videoInfo.length = parseDouble(metadata.get(VIDEOINFO.lengthKey));
            videoInfo.playerName = metadata.get(VIDEOINFO.playerNameKey);
        }
        return videoInfo;
    }

    private HashMap<String, String> extractChapterMetadata(JSTrackingModule module, Map<String, Object> params)
    {
        HashMap<String, String> chapterMetadata = null;
        params.put("_mediaAction", ACTION.chapterStartAction);
        params.put("_mediaTrackType", "MEDIA_PLUGIN");
        Map<String, String> metadata = module.trackMedia(params);
        if (metadata != null && metadata.size() > 0)
        {
            // A result of exactly two entries whose errorCode is EVENTUNDEFINED counts as no
            // chapter and yields null.
            if (metadata.size() == 2)
            {
                String errorCode = metadata.get("errorCode");
                if (!(TextUtils.isEmpty(errorCode) || !errorCode.equals("EVENTUNDEFINED")))
                {
                    return chapterMetadata;
                }
            }
            String keyPrefix = "chapterMetadata.";
            for (String key : metadata.keySet())
            {
                if (key.startsWith(keyPrefix))
                {
                    if (chapterMetadata == null)
                    {
                        chapterMetadata = new HashMap<>();
                    }
                    chapterMetadata.put(key.substring(keyPrefix.length()), metadata.get(key));
                }
            }
        }
        return chapterMetadata;
    }

    private static ChapterInfo fetchChapterInfo(JSTrackingModule module, Map<String, Object> params)
    {
        params.put("_mediaAction", ACTION.chapterStartAction);
        params.put("_mediaTrackType", "MEDIA_PLUGIN");
        Map<String, String> metadata = module.trackMedia(params);
        ChapterInfo chapterInfo = null;
        if (metadata != null && metadata.size() > 0)
        {
            // The same EVENTUNDEFINED rule as in extractChapterMetadata applies. Here it gives a
            // null ChapterInfo, so startSession opens no chapter.
            if (metadata.size() == 2)
            {
                String errorCode = metadata.get("errorCode");
                if (!(TextUtils.isEmpty(errorCode) || !errorCode.equals("EVENTUNDEFINED")))
                {
                    return chapterInfo;
                }
            }
            // Any other non-empty result builds a chapter, with absent fields set to 0 or null.
            // For example, position "2" and length "600" give 2 and 600.0.
            chapterInfo = new ChapterInfo();
            chapterInfo.name = metadata.get(CHAPTERINFO.chapterNameKey);
            chapterInfo.startTime = parseDouble(metadata.get(CHAPTERINFO.chapterStartTimeKey));
            chapterInfo.position = parseLong(metadata.get(CHAPTERINFO.chapterPositionKey));
            chapterInfo.length = parseDouble(metadata.get(CHAPTERINFO.chapterLengthKey));
        }
        return chapterInfo;
    }

    /**
     * An empty or null value gives 0. Anything else goes through Double.valueOf, which throws on
     * text such as "abc".
     */
    private static Double parseDouble(String value)
    {
        return TextUtils.isEmpty(value) ? 0 : Double.valueOf(value);
    }

    private static Long parseLong(String value)
    {
        return TextUtils.isEmpty(value) ? 0 : Long.valueOf(value);
    }

    private static class VIDEOINFO
    {
        static String videoIdKey = "videoInfo.videoId";
        static String nameKey = "videoInfo.name";
        static String playerNameKey = "videoInfo.playerName";
        static String lengthKey = "videoInfo.length";
        static String playheadKey = "videoInfo.playhead";
        static String streamTypeKey = "videoInfo.streamType";
    }

    private static class CHAPTERINFO
    {
        static String chapterNameKey = "chapterInfo.name";
        static String chapterLengthKey = "chapterInfo.length";
        static String chapterPositionKey = "chapterInfo.position";
        static String chapterStartTimeKey = "chapterInfo.startTime";
    }

    private static class ACTION
    {
        static String chapterStartAction = "CHAPTER_START";
    }

    /**
     * Answers the heartbeat's polls, reading the enclosing live flag and the playhead set at
     * session start.
     */
    private class NLVideoPlayerPluginDelegate implements MediaHeartbeat.MediaHeartbeatDelegate
    {
        private NLPlayerInfoProvider player;

        private int playheadMillis = 0;

        /**
         * Holds SystemClock.uptimeMillis at session start. Uptime stops while the device is in
         * deep sleep, so live time leaves that period out.
         */
        private long startTimeMillis;

        NLVideoPlayerPluginDelegate(NLPlayerInfoProvider mediaPlayer)
        {
            this.player = mediaPlayer;
        }

        void setPlayhead(int playheadMillis)
        {
            this.playheadMillis = playheadMillis;
            this.startTimeMillis = SystemClock.uptimeMillis();
        }

        @Override
        public MediaObject getQoSObject()
        {
            // Reports the current bitrate and the dropped-frame count. It also passes the
            // session's starting playhead in seconds (4500 ms gives 4.5) and 0.0 in the third
            // slot.
            return MediaHeartbeat.createQoSObject((long) player.getCurrentBitrate(), playheadMillis / 1000.0, 0.0, (long) player.getDropFrameCount());
        }

        @Override
        public Double getCurrentPlaybackTime()
        {
            // Live time is whole seconds since setPlayhead, because the long division drops the
            // remainder: 2999 ms gives 2.0. Otherwise the player position is divided by 1000.
            return live ? Double.valueOf((SystemClock.uptimeMillis() - startTimeMillis) / 1000L) : Double.valueOf(player.getCurrentPosition() / 1000L);
        }
    }
}
