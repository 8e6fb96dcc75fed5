/*
 * Tracks one media session as an integer status driven by the lifecycle callbacks and turns the
 * current state into a flat parameter map for a tracking event. mediaOpened must come first: it
 * clears the previous session, stores the media params and player info provider, and creates a new
 * view id. Before that, collect() returns only an EVENTUNDEFINED error map. Otherwise collect()
 * builds the map from provider readings, timing fields and the global, media and basic params,
 * then tags it with a _mediaAction chosen from the status. Drop frames, buffer times and CDN bytes
 * are reported as changes since the previous read, and mediaReset saves one map of each for the
 * next read.
 */
package com.garlavo.android.tracking.core.assist;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.bean.Epg;
import com.garlavo.android.tracking.core.bean.EpgHelper;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.core.tracker.NLTrackerLog;
import com.garlavo.android.tracking.core.tracker.NLTrackerUtil;
import com.garlavo.media.control.MultiCDNBytes;
import com.garlavo.media.control.util.MediaUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Media Collector
 * Collect and transform media info
 */
public class BaseMediaCollector {
    /**
     * Set by the callbacks: 1 by mediaOpened, 2 by mediaPrepared or mediaResume, 3 by mediaPaused,
     * 4 complete, 5 error, 6 reset, 7 release; 0 means no media has been opened yet.
     */
    private int playerStatus;
    /**
     * The codec map's string form, or "UNKNOWN", captured when preparedTime is recorded.
     */
    private String codecInfo;
    private Context context;
    //Start-up time of media in millisecond
    private long startupTime;
    //Prepared time of media(uptime in millisecond)
    private long preparedTime;
    /**
     * Uptime of the latest mediaPaused call; mediaResume sets it back to 0.
     */
    private long pauseTime;
    /**
     * Milliseconds spent in finished pauses, subtracted from the watched time.
     */
    private long pausedDuration;
    /**
     * Buffering durations in ms since the last buildParams; they are joined into _bufferTime and
     * then cleared.
     */
    private List<Long> bufferTimes;
    private NLPlayerInfoProvider playerInfoProvider;
    private NLTrackingMediaParams mediaParams;
    private NLTrackingBasicParams basicParams;
    /**
     * Random UUID created per opened media and sent as _viewID.
     */
    private String viewId;
    private String streamType;
    /**
     * Whole seconds for VOD, -1 for live.
     */
    private int streamLength;
    /**
     * The provider's cumulative drop-frame count at the previous buildParams, used as the baseline
     * for the reported difference.
     */
    private int lastDropFrameCount;
    /**
     * Error code and message in that order, with empty inputs replaced by defaults.
     */
    private String[] errorInfo;
    /**
     * Raw multi-CDN bytes string from the previous read, the baseline for bytesLoadedDelta.
     */
    private String lastCdnBytesString;
    private EpgHelper epgHelper;

    /**
     * Map saved by mediaReset and handed out once by the next collect call.
     */
    private HashMap<String, Object> cachedParams;
    /**
     * CDN bytes saved by mediaReset and handed out once by the next getCNDBytes call.
     */
    private HashMap<String, String> cachedCdnBytes;

    public BaseMediaCollector(Context context) {
        // Only the application context is kept, which outlives any activity context passed in.
        this.context = context.getApplicationContext();
        playerStatus = 0;
        bufferTimes = new ArrayList<Long>();
    }

    /**
     * Simple params update
     *
     * @param basicParams params
     */
    public void updateParams(NLTrackingBasicParams basicParams) {
        this.basicParams = basicParams;
    }

    /**
     * Called when a new media is opened
     *
     * @param mediaParams  params
     * @param infoProvider video info provider
     */
    public void mediaOpened(NLTrackingMediaParams mediaParams, NLPlayerInfoProvider infoProvider) {
        // Clears timing, baselines, saved maps and buffer times from the previous session before
        // the new provider is stored.
        resetState();
        this.mediaParams = mediaParams;
        playerInfoProvider = infoProvider;
        playerStatus = 1;
        viewId = generateViewId();
        epgHelper = new EpgHelper();
        NLTrackerLog.i("MediaCollector", "mediaOpen [" + SystemClock.uptimeMillis() + "]");
    }

    /**
     * Called when prepared. After a reset, the prepared time, stream length and codec info
     * recorded by the first prepare are kept.
     */
    public void mediaPrepared(int startupTime, String streamType, long streamLength) {
        // True when this prepare follows mediaReset.
        boolean existed = playerStatus == 6;
        playerStatus = 2;
        this.streamType = streamType;
        // Must run after streamType is stored, because isLiveStream reads it.
        boolean isLiveStream = isLiveStream();
        // After a reset with a prepare already recorded, preparedTime is kept, so the watched time
        // keeps running across the reset.
        if (!existed || preparedTime == 0) {
            preparedTime = SystemClock.uptimeMillis();
            this.streamLength = getStreamLength(streamLength, isLiveStream);
            codecInfo = getCodecInfo();
            NLTrackerLog.i("MediaCollector", "mediaPrepared [" + preparedTime + "]");
        }
        this.startupTime = startupTime;
        // The LIVE/VOD result is stored on the media params, which fillParams merges into every
        // event.
        mediaParams.setMediaStatus(isLiveStream ? "LIVE" : "VOD");
        NLTrackerLog.i("MediaCollector", "mediaStartupTime [" + startupTime + "ms]");
        NLTrackerLog.i("MediaCollector", "mediaType [" + ((isLiveStream) ? "LIVE" : "VOD") + "]");
    }

    /**
     * Called after onPause, the time stays in paused will not be counted as watchedTime
     */
    public void mediaResume() {
        if (playerStatus == 3) {
            playerStatus = 2;
            // With no recorded pause start, the pause adds nothing; e.g. paused at 10,000 ms and
            // resumed at 14,000 ms adds 4,000 ms.
            if (pauseTime == 0) pauseTime = SystemClock.uptimeMillis();
            pausedDuration += SystemClock.uptimeMillis() - pauseTime;
            pauseTime = 0;
            NLTrackerLog.i("MediaCollector", "mediaResume [" + SystemClock.uptimeMillis() + "] [" + pausedDuration / 1000 + "s]");
        }
    }

    /**
     * Called when paused, only a started media turns into paused status
     */
    public void mediaPaused() {
        // The timestamp is taken even when the status does not change; only mediaResume from
        // status 3 uses it, and the next pause overwrites it.
        if (playerStatus == 2) playerStatus = 3;
        pauseTime = SystemClock.uptimeMillis();
        NLTrackerLog.i("MediaCollector", "mediaPaused [" + pauseTime + "]");
    }

    /**
     * Called when finished
     */
    public void mediaComplete() {
        playerStatus = 4;
        NLTrackerLog.i("MediaCollector", "mediaComplete");
    }

    /**
     * Called when error
     */
    public void mediaError(String errorCode, String errorMsg) {
        playerStatus = 5;
        // An empty code becomes "-1" and an empty message "UNKNOWN".
        errorInfo = new String[]{TextUtils.isEmpty(errorCode) ? "-1" : errorCode, TextUtils.isEmpty(errorMsg) ? "UNKNOWN" : errorMsg};
        NLTrackerLog.i("MediaCollector", "mediaError");
    }

    /**
     * Called when reset, caches the current params and CDN bytes
     */
    public void mediaReset() {
        playerStatus = 6;
        NLTrackerLog.i("MediaCollector", "mediaReset");
        // collect runs with status 6, so the saved map has no _mediaAction. This call also uses up
        // the drop-frame baseline and buffer times that were current at the reset.
        cachedParams = collect();
        cachedCdnBytes = getCNDBytes();
        // With no baseline, the next live read reports each CDN's full byte count as its delta.
        lastCdnBytesString = null;
    }

    /**
     * Called when quit
     */
    public void mediaRelease() {
        playerStatus = 7;
        NLTrackerLog.i("MediaCollector", "mediaRelease");

    }

    /**
     * Called when start buffer
     *
     * @param bufferTime buffer time
     */
    public void mediaBuffer(long bufferTime) {
        // Durations build up until the next buildParams sends and clears them.
        bufferTimes.add(bufferTime);
        NLTrackerLog.i("MediaCollector", "media buffering [" + bufferTime + "ms]");
    }

    /**
     * Collect media playing data
     */
    public HashMap<String, Object> collect() {
        HashMap<String, Object> params;
        // Without an opened media or a provider, the map holds only these error fields.
        if ((playerStatus == 0) || (playerInfoProvider == null)) {
            //Without playerStatus to determine track status
            params = new HashMap<String, Object>();
            params.put("errorCode", "EVENTUNDEFINED");
            params.put("errorMsg", "playerStatus:" + playerStatus);
        } else {
            // The saved map is copied and dropped, so only the first event after a reset carries
            // the values from the reset. The action for the current status is still added below.
            if (cachedParams != null) {
                params = new HashMap<String, Object>(cachedParams);
                cachedParams = null;
            } else {
                params = buildParams();
            }
            switch (playerStatus) {
                case 1:
                case 6:
                    break;
                case 2:
                    params.put("_mediaAction", "START");
                    break;
                case 3:
                    params.put("_mediaAction", "PAUSE");
                    break;
                case 4:
                    params.put("_mediaAction", "COMPLETE");
                    break;
                case 5:
                    params.put("_mediaAction", "ERROR");
                    // A JSON code in the message wins over errorInfo[0]; e.g. code "E1" with
                    // message {"code":"404"} gives errorCode 404.
                    if (errorInfo != null) {
                        params.putAll(parseErrorMsg(errorInfo[1]));
                        if (!params.containsKey("errorCode"))
                            params.put("errorCode", errorInfo[0]);
                    }
                    break;
                case 7:
                    params.put("_mediaAction", "QUIT");
                    break;
                default:
                    NLTrackerLog.e("MediaCollector", "MediaPlay status is error!");
                    break;
            }
        }
        return params;
    }

    /**
     * Judge whether is playing
     *
     * @return true, playing | false, not playing
     */
    public boolean isInPlaying() {
        // Started and paused both count as playing.
        switch (playerStatus) {
            case 2:
            case 3:
                return true;
        }
        return false;
    }


    /**
     * Get startup time in ms, clamped to 0..300000
     */
    public long getStartupTime() {
        return clampStartupTime(startupTime);
    }

    /**
     * Judge a media is live or not
     * Stream type "0" means a live media; without stream type the media status is used
     */
    public boolean isLiveStream() {
        // When streamType is empty this reads mediaParams, so it needs a prior mediaOpened.
        return TextUtils.isEmpty(streamType) ? TextUtils.equals(mediaParams.getString("_mediaStatus"), "LIVE") : TextUtils.equals(streamType, "0");
    }

    /**
     * Get CNDBytes params
     * Returns the cached CDN bytes if present, else the current ones with deltas since the last call
     */
    public HashMap<String, String> getCNDBytes() {
        HashMap<String, String> params;
        // The map saved at reset is returned once, in place of a fresh read.
        if (cachedCdnBytes != null) {
            params = new HashMap<String, String>(cachedCdnBytes);
            cachedCdnBytes = null;
        } else {
            params = new HashMap<String, String>();
            String originString = playerInfoProvider.getMultiCDNBytesString();
            if (!TextUtils.isEmpty(originString)) {
                // Compares the new string with the previous one so each CDN's byte change since
                // the last read is reported.
                putCdnBytes(params, originString, lastCdnBytesString);
            }
            // The baseline moves on even when the string is empty.
            lastCdnBytesString = originString;
        }
        return params;
    }

    /**
     * Reads current provider values and the timing state into a new map, then has fillParams merge
     * the shared params. It moves the drop-frame baseline forward and clears the buffer times, so
     * each call reports only what happened since the one before.
     */
    private HashMap<String, Object> buildParams() {
        String windowMode = playerInfoProvider.getWindowMode();
        int bitrate = getBitrate(playerInfoProvider);
        int dropFrameCount = playerInfoProvider.getDropFrameCount();
        int calibratedDropFrameCount = dropFrameCount - lastDropFrameCount;
        lastDropFrameCount = dropFrameCount;
        if (calibratedDropFrameCount < 0) lastDropFrameCount = 0;
        // Before any prepare the current uptime is used, so live play time comes out as 0.
        long preparedTime = this.preparedTime == 0 ? SystemClock.uptimeMillis() : this.preparedTime;
        // Live play time is seconds since prepare; VOD play time is the player position in
        // seconds.
        int playTime = getPlayTime(playerInfoProvider.getCurrentPosition(), isLiveStream(), preparedTime);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("_viewID", viewId);
        params.put("_startupTime", String.valueOf(clampStartupTime(startupTime)));
        params.put("_playTime", String.valueOf(playTime));
        params.put("_streamLength", String.valueOf(streamLength));
        params.put("_bitrate", String.valueOf(bitrate));
        params.put("_dropFrameCount", String.valueOf(calibratedDropFrameCount));
        params.put("streamType", streamType);
        params.put("_mediaStatus", getMediaStatus(streamType, mediaParams.getString("_mediaStatus")));
        params.put("_windowMode", windowMode);
        params.put("_switchMethod", playerInfoProvider.getBitrateMode());
        params.put("player", codecInfo);
        params.put("playerVersion", "17.0704-1");
        params.put("_bandwidth", String.valueOf(playerInfoProvider.getBandwidth()));

        // Buffer times are cleared only when there was something to send.
        String bufferTimes = joinBufferTimes(this.bufferTimes);
        if (!TextUtils.isEmpty(bufferTimes)) {
            params.put("_bufferTime", bufferTimes);
            this.bufferTimes.clear();
        }
        // Watched time is in whole seconds.
        params.put("_watchedTime", getWatchedTime());
        // Runs last, so any shared param with the same key replaces the values set above.
        fillParams(params);
        return params;
    }

    private void fillParams(HashMap<String, Object> params) {
        // Merge order is global, then media, then basic params, so a later map wins on a key
        // clash; network type and userId are handled after all three.
        params.putAll(NLTracking.getInstance().getGlobalParams().toMap());
        params.putAll(mediaParams.toMap());
        if (basicParams != null) params.putAll(basicParams.toMap());
        params.put("_networkType", NLTrackerUtil.getNetworkType(context));
        encryptUserId(params);
        // epgList is looked up in the merged map, so it can come from any of the three sources.
        Epg epg = epgHelper.getEpg(params.get("epgList"));
        if (epg != null) params.putAll(epg.toMap());
    }

    /**
     * A String userId is replaced by its encrypted form, or removed when encryption yields an
     * empty result; other types are left as they are.
     */
    private void encryptUserId(HashMap<String, Object> data) {
        Object userId = data.get("userId");
        if (userId != null && userId instanceof String) {
            String encryptUserId = NLTrackerUtil.NLTrackerParamUtil.encryptUserId((String) userId);
            if (!TextUtils.isEmpty(encryptUserId)) {
                data.put("userId", encryptUserId);
            } else {
                data.remove("userId");
            }
        }
    }

    private long getWatchedTime() {
        // No watched time is reported before the first prepare.
        if (preparedTime == 0) return 0;
        long now = SystemClock.uptimeMillis();
        // Adds the pause still in progress; e.g. prepared at 1,000 ms, now 61,000, 5,000 ms of
        // earlier pauses, paused since 56,000: 61,000 - 1,000 - 5,000 - 5,000 = 50,000, which
        // gives 50 s.
        long pausedDuration = playerStatus == 3 && pauseTime > 0 ? SystemClock.uptimeMillis() - pauseTime : 0;
        long watchedTime = now - preparedTime - this.pausedDuration - pausedDuration;
        //non-ms
        return watchedTime / 1000;
    }

    private void resetState() {
        mediaParams = null;
        playerInfoProvider = null;
        // streamType, streamLength, codecInfo, errorInfo and basicParams are not cleared here; the
        // prepare, error and update calls overwrite them.
        startupTime = preparedTime = lastDropFrameCount = 0;
        pausedDuration = pauseTime = 0;
        lastCdnBytesString = null;
        cachedParams = null;
        cachedCdnBytes = null;
        bufferTimes.clear();
    }

    /**
     * Builds three "|"-joined lists in the order of the new reading; a CDN missing from the old
     * reading counts from 0. E.g. old A=100 and new A=250, B=40 give cdnName "A|B", bytesLoaded
     * "250|40" and bytesLoadedDelta "150|40".
     */
    private void putCdnBytes(HashMap<String, String> params, String newBytesString, String oldBytesString) {
        MultiCDNBytes[] newBytes = MediaUtil.parseMultiCDNBytes(newBytesString);
        MultiCDNBytes[] oldBytes = MediaUtil.parseMultiCDNBytes(oldBytesString);
        StringBuilder cdnName = new StringBuilder();
        StringBuilder cdnBytes = new StringBuilder();
        StringBuilder cdnDeltaBytes = new StringBuilder();
        for (int i = 0; i < newBytes.length; i++) {
            MultiCDNBytes newCdnBytes = newBytes[i];
            long loaded = newCdnBytes.bytesLoaded;
            long lastLoaded = getCdnBytesLoaded(oldBytes, newCdnBytes.cdnName);
            cdnName.append(newCdnBytes.cdnName);
            cdnBytes.append(String.valueOf(newCdnBytes.bytesLoaded));
            cdnDeltaBytes.append(String.valueOf(loaded - lastLoaded));
            if (i < newBytes.length - 1) {
                cdnName.append("|");
                cdnBytes.append("|");
                cdnDeltaBytes.append("|");
            }
        }
        params.put("cdnName", cdnName.toString());
        params.put("bytesLoaded", cdnBytes.toString());
        params.put("bytesLoadedDelta", cdnDeltaBytes.toString());
    }

    /**
     * Linear search by name; returns 0 when the array is null or the name is absent.
     */
    private long getCdnBytesLoaded(MultiCDNBytes[] bytes, String cdnName) {
        if (bytes != null) {
            for (MultiCDNBytes childBytes : bytes) {
                if (cdnName.equals(childBytes.cdnName)) return childBytes.bytesLoaded;
            }
        }
        return 0L;
    }

    /**
     * E.g. [120, 300] gives "120|300"; an empty list gives null, so the caller leaves _bufferTime
     * out.
     */
    private String joinBufferTimes(List<Long> bufferTimes) {
        if (bufferTimes == null || bufferTimes.size() == 0) return null;
        int count = bufferTimes.size();
        StringBuilder bufferTimeValue = new StringBuilder();
        for (int i = 0; i < count; i++) {
            bufferTimeValue.append(bufferTimes.get(i));
            if (i < count - 1) {
                bufferTimeValue.append("|");
            }
        }
        return bufferTimeValue.toString();
    }

    private int getPlayTime(long currentPosition, boolean isLive, long preparedTime) {
        // Division by 1000 truncates to whole seconds.
        return isLive ? (int) ((SystemClock.uptimeMillis() - preparedTime) / 1000) : (int) (currentPosition / 1000);
    }

    private long clampStartupTime(long startupTime) {
        // Out-of-range values are logged and then clamped; e.g. -5 becomes 0 and 400000 becomes
        // 300000.
        if (startupTime < 0 || startupTime > 300000) {
            NLTrackerLog.e("MediaCollector", "getStartupTime [" + startupTime + "ms]");
        }
        return Math.min(Math.max(startupTime, 0), 300000);
    }

    private int getStreamLength(long streamLength, boolean isLive) {
        // Live streams report -1; otherwise milliseconds are truncated to seconds.
        return isLive ? -1 : (int) (streamLength / 1000);
    }

    private int getBitrate(NLPlayerInfoProvider playerInfoProvider) {
        return playerInfoProvider.getCurrentBitrate();
    }

    private String getCodecInfo() {
        if (playerInfoProvider != null) {
            Map<String, String> codecInfo = playerInfoProvider.getCodecInfo();
            // Sends the codec map's toString form.
            return codecInfo != null ? codecInfo.toString() : "UNKNOWN";
        }
        return "UNKNOWN";
    }

    private String generateViewId() {
        return UUID.randomUUID().toString();
    }


    private String getMediaStatus(String streamType, String mediaStatus) {
        // With a stream type the status is derived from it; otherwise the media param's status
        // passes through unchanged.
        return !TextUtils.isEmpty(streamType) ? isLiveStream() ? "LIVE" : "VOD" : mediaStatus;
    }

    /**
     * Reads JSON fields code, message, url and httpCode into errorCode, nativeErrorMsg, errorUrl
     * and httpCode, skipping empty ones. Text that is not JSON goes whole into nativeErrorMsg, and
     * an empty message yields an immutable empty map.
     */
    public static Map<String, Object> parseErrorMsg(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) return Collections.emptyMap();
        JSONObject jsonObject = parseJson(errorMsg);
        Map<String, Object> map = new HashMap<String, Object>();
        if (jsonObject != null) {
            String code = jsonObject.optString("code");
            String nativeErrorMsg = jsonObject.optString("message");
            String url = jsonObject.optString("url");
            String httpCode = jsonObject.optString("httpCode");
            if (!TextUtils.isEmpty(code)) map.put("errorCode", code);
            if (!TextUtils.isEmpty(nativeErrorMsg))
                map.put("nativeErrorMsg", nativeErrorMsg);
            if (!TextUtils.isEmpty(url)) map.put("errorUrl", url);
            if (!TextUtils.isEmpty(httpCode)) map.put("httpCode", httpCode);
        } else {
            map.put("nativeErrorMsg", errorMsg);
        }
        return map;
    }

    /**
     * Returns null when the text is not valid JSON, after printing the stack trace.
     */
    private static JSONObject parseJson(String msg) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
