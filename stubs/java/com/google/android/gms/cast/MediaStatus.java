// Stand-in for com.google.android.gms.cast.MediaStatus of the Google Cast SDK (not served here): a
// receiver's reported player state, idle reason and queue.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one fixed receiver status, set once by the constructor; the queue is copied into an
 * unmodifiable list, so the caller's later changes don't show and getQueueItems() rejects edits.
 */
public class MediaStatus {

    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int IDLE_REASON_INTERRUPTED = 3;
    public static final int IDLE_REASON_ERROR = 4;

    public static final int REPEAT_MODE_REPEAT_OFF = 0;

    private final MediaInfo mediaInfo;
    private final int playerState;
    private final int idleReason;
    private final long streamPosition;
    private final int currentItemId;
    private final List<MediaQueueItem> queueItems;

    /** Built by the receiver for each status it reports. */
    public MediaStatus(MediaInfo mediaInfo, int playerState, int idleReason, long streamPosition,
                       int currentItemId, List<MediaQueueItem> queueItems) {
        this.mediaInfo = mediaInfo;
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.streamPosition = streamPosition;
        this.currentItemId = currentItemId;
        this.queueItems = Collections.unmodifiableList(new ArrayList<>(queueItems));
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public int getCurrentItemId() {
        return currentItemId;
    }

    public List<MediaQueueItem> getQueueItems() {
        return queueItems;
    }

    @Override
    public String toString() {
        return "MediaStatus{playerState=" + playerState + ", idleReason=" + idleReason + ", position=" + streamPosition
                + ", currentItemId=" + currentItemId + ", queue=" + queueItems + '}';
    }
}
