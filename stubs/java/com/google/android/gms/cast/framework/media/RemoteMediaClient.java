// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient of the Google Cast SDK
// (not served here). It plays the media channel of the stand-in cast device: the receiver takes
// load, queue, play, pause, seek, stop and volume requests, keeps the player state, queue and
// position (which runs on the uptime clock while playing; the receiver learns no stream duration),
// and reports every change through the registered listeners on the main thread.
// Each request returns a PendingResult that is ready once the receiver has applied it.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastPendingResult;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RemoteMediaClient {

    /** Status code of a request the receiver refused (no media, unknown item, no session). */
    public static final int STATUS_FAILED = 2100;

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
    }

    private interface Change {
        /** Applies the request on the receiver; returns 0 or a failure status code. */
        int apply();
    }

    private final CastSession session;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<ProgressListener, Runnable> progressListeners = new LinkedHashMap<>();

    // receiver state
    private final List<MediaQueueItem> queue = new ArrayList<>();
    private int nextItemId = 1;
    private int currentItemId = MediaQueueItem.INVALID_ITEM_ID;
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position;
    private long positionTime;
    private double volume = 1.0;
    private MediaStatus mediaStatus;

    public RemoteMediaClient(CastSession session) {
        this.session = session;
    }

    // ---------------------------------------------------------------- listeners

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * The listener hears position and duration every periodMs while the session is connected and
     * the receiver has reported a status.
     */
    public void addProgressListener(final ProgressListener listener, final long periodMs) {
        if (listener == null || progressListeners.containsKey(listener)) {
            return;
        }
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (progressListeners.get(listener) != this || !session.isConnected()) {
                    return;
                }
                if (mediaStatus != null) {
                    listener.onProgressUpdated(getApproximateStreamPosition(), getStreamDuration());
                }
                handler.postDelayed(this, periodMs);
            }
        };
        progressListeners.put(listener, tick);
        handler.postDelayed(tick, periodMs);
    }

    public void removeProgressListener(ProgressListener listener) {
        Runnable tick = progressListeners.remove(listener);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }

    // ---------------------------------------------------------------- state

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mediaStatus == null ? null : mediaStatus.getMediaInfo();
    }

    /** True while media is loaded and not idle (buffering, playing or paused). */
    public boolean hasMediaSession() {
        return mediaInfo != null && playerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    public long getApproximateStreamPosition() {
        long current = position;
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            current += SystemClock.uptimeMillis() - positionTime;
        }
        return current;
    }

    /**
     * This stub always returns UNKNOWN_DURATION, whatever was loaded; the SDK returns the duration
     * of the current media.
     */
    public long getStreamDuration() {
        return MediaInfo.UNKNOWN_DURATION;
    }

    public boolean isLiveStream() {
        return mediaInfo != null && mediaInfo.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    /** The stand-in receiver plays no ad breaks. */
    public boolean isPlayingAd() {
        return false;
    }

    /** The stand-in receiver loads a queue item only when asked to. */
    public boolean isLoadingNextItem() {
        return false;
    }

    // ---------------------------------------------------------------- requests

    public PendingResult<MediaChannelResult> requestStatus() {
        return request(new Change() {
            @Override
            public int apply() {
                return 0;
            }
        });
    }

    public PendingResult<MediaChannelResult> load(MediaInfo info) {
        return load(info, true, 0);
    }

    public PendingResult<MediaChannelResult> load(final MediaInfo info, final boolean autoplay, final long playPosition) {
        return request(new Change() {
            @Override
            public int apply() {
                if (info == null) {
                    return STATUS_FAILED;
                }
                queue.clear();
                MediaQueueItem item = takeItem(new MediaQueueItem.Builder(info).setAutoplay(autoplay).build());
                queue.add(item);
                startItem(item, playPosition);
                return 0;
            }
        });
    }

    /**
     * The repeat mode and custom data are ignored in this stub, while the SDK sends them to the
     * receiver. The SDK throws IllegalArgumentException for null or empty items or a start index
     * out of range, whereas the stub answers STATUS_FAILED; an empty array fails through the
     * bounds check.
     */
    public PendingResult<MediaChannelResult> queueLoad(final MediaQueueItem[] items, final int startIndex,
                                                       int repeatMode, JSONObject customData) {
        return request(new Change() {
            @Override
            public int apply() {
                if (items == null || startIndex < 0 || startIndex >= items.length) {
                    return STATUS_FAILED;
                }
                queue.clear();
                for (MediaQueueItem item : items) {
                    queue.add(takeItem(item));
                }
                startItem(queue.get(startIndex), 0);
                return 0;
            }
        });
    }

    public PendingResult<MediaChannelResult> queueInsertItems(final MediaQueueItem[] items, final int insertBeforeItemId,
                                                              JSONObject customData) {
        return request(new Change() {
            @Override
            public int apply() {
                return insert(items, insertBeforeItemId) < 0 ? STATUS_FAILED : 0;
            }
        });
    }

    public PendingResult<MediaChannelResult> queueInsertAndPlayItem(final MediaQueueItem item, final int insertBeforeItemId,
                                                                    JSONObject customData) {
        return request(new Change() {
            @Override
            public int apply() {
                int index = insert(new MediaQueueItem[] { item }, insertBeforeItemId);
                if (index < 0) {
                    return STATUS_FAILED;
                }
                startItem(queue.get(index), 0);
                return 0;
            }
        });
    }

    public PendingResult<MediaChannelResult> queueAppendItem(MediaQueueItem item, JSONObject customData) {
        return queueInsertItems(new MediaQueueItem[] { item }, MediaQueueItem.INVALID_ITEM_ID, customData);
    }

    public PendingResult<MediaChannelResult> queuePrev(JSONObject customData) {
        return request(new Change() {
            @Override
            public int apply() {
                int index = indexOf(currentItemId) - 1;
                if (index < 0) {
                    return STATUS_FAILED;
                }
                startItem(queue.get(index), 0);
                return 0;
            }
        });
    }

    public PendingResult<MediaChannelResult> queueJumpToItem(final int itemId, JSONObject customData) {
        return request(new Change() {
            @Override
            public int apply() {
                int index = indexOf(itemId);
                if (index < 0) {
                    return STATUS_FAILED;
                }
                startItem(queue.get(index), 0);
                return 0;
            }
        });
    }

    /**
     * Removing the playing item moves on to the item after it, or stops when none is left.
     */
    public PendingResult<MediaChannelResult> queueRemoveItems(final int[] itemIds, JSONObject customData) {
        return request(new Change() {
            @Override
            public int apply() {
                if (itemIds == null) {
                    return STATUS_FAILED;
                }
                int currentIndex = indexOf(currentItemId);
                boolean currentRemoved = false;
                for (int itemId : itemIds) {
                    int index = indexOf(itemId);
                    if (index < 0) {
                        continue;
                    }
                    if (itemId == currentItemId) {
                        currentRemoved = true;
                    } else if (index < currentIndex) {
                        currentIndex--;
                    }
                    queue.remove(index);
                }
                if (currentRemoved) {
                    if (currentIndex < queue.size()) {
                        startItem(queue.get(currentIndex), 0);
                    } else {
                        currentItemId = MediaQueueItem.INVALID_ITEM_ID;
                        setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_INTERRUPTED);
                    }
                }
                return 0;
            }
        });
    }

    public PendingResult<MediaChannelResult> play() {
        return request(new Change() {
            @Override
            public int apply() {
                if (!hasMediaSession()) {
                    return STATUS_FAILED;
                }
                setState(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE);
                return 0;
            }
        });
    }

    public PendingResult<MediaChannelResult> pause() {
        return request(new Change() {
            @Override
            public int apply() {
                if (!hasMediaSession()) {
                    return STATUS_FAILED;
                }
                setState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
                return 0;
            }
        });
    }

    public PendingResult<MediaChannelResult> stop() {
        return request(new Change() {
            @Override
            public int apply() {
                if (!hasMediaSession()) {
                    return STATUS_FAILED;
                }
                setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED);
                return 0;
            }
        });
    }

    /** Negative positions go to 0. */
    public PendingResult<MediaChannelResult> seek(final long seekPosition) {
        return request(new Change() {
            @Override
            public int apply() {
                if (!hasMediaSession()) {
                    return STATUS_FAILED;
                }
                position = Math.max(0, seekPosition);
                positionTime = SystemClock.uptimeMillis();
                return 0;
            }
        });
    }

    /**
     * A level outside 0 to 1 gives a STATUS_FAILED result in this stub, while the SDK throws
     * IllegalArgumentException for such a level.
     */
    public PendingResult<MediaChannelResult> setStreamVolume(final double level) {
        return request(new Change() {
            @Override
            public int apply() {
                if (!hasMediaSession() || level < 0 || level > 1) {
                    return STATUS_FAILED;
                }
                volume = level;
                return 0;
            }
        });
    }

    // ---------------------------------------------------------------- receiver

    /**
     * The request goes out now; the receiver applies it, reports its status and answers one loop
     * pass later, on the main thread.
     */
    private PendingResult<MediaChannelResult> request(final Change change) {
        final CastPendingResult<MediaChannelResult> result = new CastPendingResult<>();
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSendingRemoteMediaRequest();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int code = session.isConnected() ? change.apply() : STATUS_FAILED;
                if (code == 0) {
                    publish();
                }
                result.setResult(new ChannelResult(code));
            }
        });
        return result;
    }

    private MediaQueueItem takeItem(MediaQueueItem item) {
        return new MediaQueueItem.Builder(item).setItemId(nextItemId++).build();
    }

    private int indexOf(int itemId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /** Returns the index of the first inserted item, or -1 when the request is invalid. */
    private int insert(MediaQueueItem[] items, int insertBeforeItemId) {
        if (items == null || items.length == 0) {
            return -1;
        }
        int index = insertBeforeItemId == MediaQueueItem.INVALID_ITEM_ID ? queue.size() : indexOf(insertBeforeItemId);
        if (index < 0) {
            return -1;
        }
        for (int i = 0; i < items.length; i++) {
            queue.add(index + i, takeItem(items[i]));
        }
        return index;
    }

    /**
     * Loads the item: the player buffers, then plays (or pauses when the item does not autoplay)
     * one loop pass later.
     */
    private void startItem(MediaQueueItem item, long startPosition) {
        currentItemId = item.getItemId();
        mediaInfo = item.getMedia();
        position = Math.max(0, startPosition);
        setState(MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.IDLE_REASON_NONE);
        final int loadingItemId = currentItemId;
        final boolean autoplay = item.getAutoplay();
        final Runnable buffered = new Runnable() {
            @Override
            public void run() {
                if (session.isConnected() && currentItemId == loadingItemId
                        && playerState == MediaStatus.PLAYER_STATE_BUFFERING) {
                    setState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED,
                            MediaStatus.IDLE_REASON_NONE);
                    publish();
                }
            }
        };
        // Posted from a later pass, so the answer to the load request arrives before playback starts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.post(buffered);
            }
        });
    }

    private void setState(int state, int reason) {
        position = getApproximateStreamPosition();
        positionTime = SystemClock.uptimeMillis();
        playerState = state;
        idleReason = reason;
    }

    private void publish() {
        if (mediaInfo == null && mediaStatus == null) {
            // Nothing was ever loaded: the receiver has no media status to report.
            return;
        }
        MediaStatus previous = mediaStatus;
        mediaStatus = new MediaStatus(mediaInfo, playerState, idleReason, getApproximateStreamPosition(),
                currentItemId, queue);
        boolean metadataChanged = previous == null || previous.getMediaInfo() != mediaInfo;
        boolean queueChanged = previous == null || !previous.getQueueItems().equals(mediaStatus.getQueueItems())
                || previous.getCurrentItemId() != currentItemId;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStatusUpdated();
        }
        if (metadataChanged) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onMetadataUpdated();
            }
        }
        if (queueChanged) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onQueueStatusUpdated();
            }
        }
    }

    private static class ChannelResult implements MediaChannelResult {
        private final Status status;

        ChannelResult(int code) {
            status = code == 0 ? new Status(0) : new Status(code, "request refused by the receiver");
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
