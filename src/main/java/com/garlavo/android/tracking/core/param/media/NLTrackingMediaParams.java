/*
 * Forms the base parameter map for media tracking. The constructors seed the reserved keys
 * "_mediaType", "_mediaStatus" and "_mediaAction", and each setter stores its value under a fixed
 * key through the inherited put, returning this for chaining. The copy constructor takes every
 * entry of another instance, which lets NLCollectorCenter add extra keys without touching the
 * caller's object. A publish point ends up under "ppt" as text or null: a map is first turned into
 * a JSONObject, and a JSONObject into its string form. STATUS holds the int codes that the game
 * and program params store.
 */
package com.garlavo.android.tracking.core.param.media;

import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NLTrackingMediaParams extends NLTrackingBasicParams {

    private static final long serialVersionUID = 3631488350705982160L;

    public NLTrackingMediaParams(final String mediaType) {
        setMediaType(mediaType);
    }

    public NLTrackingMediaParams(final String mediaType, final String mediaStatus, final String mediaAction) {
        setMediaType(mediaType);
        setMediaStatus(mediaStatus);
        setMediaAction(mediaAction);
    }

    /**
     * Carries no media type of its own; the type and the other keys come only from original's
     * entries.
     */
    public NLTrackingMediaParams(NLTrackingMediaParams original) {
        putAll(original);
    }

    public NLTrackingMediaParams setMediaType(final String mediaType) {
        put("_mediaType", mediaType);
        return this;
    }

    public NLTrackingMediaParams setMediaStatus(final String mediaStatus) {
        put("_mediaStatus", mediaStatus);
        return this;
    }

    public NLTrackingMediaParams setMediaAction(final String mediaAction) {
        put("_mediaAction", mediaAction);
        return this;
    }

    public NLTrackingMediaParams setPublishPoint(final JSONObject publishPoint) {
        // A null JSONObject stores null under "ppt" rather than the text "null".
        return setPublishPoint(publishPoint != null ? publishPoint.toString() : null);
    }

    public NLTrackingMediaParams setPublishPoint(final String publishPoint) {
        put("ppt", publishPoint);
        return this;
    }

    public NLTrackingMediaParams setPublishPoint(final Map<String, String> publishPointMap) {
        // Stays null when the map is null or empty, so an empty map stores null, not "{}".
        JSONObject publishPoint = null;
        if (publishPointMap != null) {
            for (Map.Entry<String, String> innerEventParam : publishPointMap.entrySet()) {
                // Created lazily on the first entry, for the reason above.
                if (publishPoint == null) {
                    publishPoint = new JSONObject();
                }
                try {
                    // JSONObject.put throws JSONException for a null key. That entry is skipped
                    // after printing the trace, and the other entries are still added.
                    publishPoint.put(innerEventParam.getKey(), innerEventParam.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return setPublishPoint(publishPoint);
    }

    public NLTrackingMediaParams setAudioChannel(final String audioChannel) {
        put("audioChannel", audioChannel);
        return this;
    }

    public NLTrackingMediaParams setVideoDownloaded(final boolean downloaded) {
        // Stored as a Boolean under "hasDownloaded", not as text.
        put("hasDownloaded", downloaded);
        return this;
    }

    public NLTrackingMediaParams setDataSource(final String dataSource) {
        // The data source goes under the reserved "_streamURL" key.
        put("_streamURL", dataSource);
        return this;
    }

    public NLTrackingMediaParams setStreamLength(final int lengthSec) {
        // Stored as an int under "_streamLength"; no unit conversion happens here.
        put("_streamLength", lengthSec);
        return this;
    }

    public enum STATUS {

        /**
         * ARCHIVE shares code 3 with the deprecated FINAL, and PENDING shares code 4 with _FINAL,
         * so either member of a pair yields the same stored value.
         */
        UNAVAILABLE(-1), UPCOMING(0), LIVE(1), DVR(2), @Deprecated FINAL(3), ARCHIVE(3), @Deprecated _FINAL(4), PENDING(4);

        /**
         * Package-private, so the game and program params in this package read it directly.
         */
        int status;

        STATUS(int status) {
            this.status = status;
        }
    }
}
