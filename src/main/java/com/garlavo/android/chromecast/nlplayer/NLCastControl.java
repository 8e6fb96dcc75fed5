/*
 * Drives a Cast receiver through RemoteMediaClient behind the MediaConnection remote-control
 * interface, so the generic player can prepare, play, pause, seek and stop remote media.
 * prepareAsync registers a listener and requests status; the first loaded status runs
 * onStatusLoaded, which either accepts what the receiver already plays or loads or queues the
 * provider's media, and finally onPrepared. A preparePhase value (0 while waiting for status, 1
 * while loading, 3 once prepared) decides how listener updates are routed. Errors are reported
 * directly from result callbacks or posted through a Handler, and release drops the manager so
 * every later call sees no remote client.
 */
package com.garlavo.android.chromecast.nlplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.interfaces.CastRemoteListenerImpl;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.chromecast.provider.NLQueueDataProvider;
import com.garlavo.android.chromecast.utils.CastLogger;
import com.garlavo.android.chromecast.utils.CastUtil;
import com.garlavo.media.control.MediaConnection;

public class NLCastControl extends MediaConnection.AbstractRemoteControl {

    private final static CastLogger logger              = CastLogger.create(NLCastManager.class);

    /**
     * Bit flags combined in the flags field: one lets stop() actually stop receiver media, the
     * other makes play, pause, stop and seek report failed results as errors.
     */
    public  final static int FLAG_STOP_MEDIA_ENABLED    = 1 << 0;
    public  final static int FLAG_HANDLE_PLAYBACK_ERROR = 1 << 1;

    /**
     * When false, seekTo always sends the seek to the receiver instead of storing it for the next
     * load.
     */
    public  final static boolean S_CAN_PRE_SEEK         = false;

    private int streamType = 0;

    private int flags;

    private final Context context;

    private int videoWidth;

    private int videoHeight;

    private Handler errorHandler;

    private final NLCastProvider provider;

    /**
     * 0 until the first status loads, 1 while deciding or loading media, 3 once prepared; the
     * listener acts only in phases 0 and 3.
     */
    private int preparePhase;

    private final boolean playlistEnabled;

    private final boolean captionsPreferred;

    /**
     * Last state passed to super.onStatusUpdated, so listeners hear each state change once.
     */
    private int lastNotifiedState = 0;

    /**
     * Starts at -1 so the first status update is never discarded as a repeat.
     */
    private int lastObservedState = -1;

    /**
     * Cached so getCurrentPosition still returns the last known value after the remote client is
     * gone.
     */
    private long lastPosition;

    private Handler pollHandler;

    private Runnable statusRetryTask;

    private Handler statusRetryHandler;

    /**
     * Used as the start position by loadMedia; it stays 0 unless seekTo stored a value.
     */
    private long pendingSeekPosition;

    private boolean preparing;

    private NLCastManager manager;

    private boolean buffering;

    /**
     * Polls receiver status every second until it reports playing, then completes preparation; it
     * is started by queuePrev after a queue jump.
     */
    private final Runnable statusPollTask = new Runnable() {
        @Override
        public void run() {
            final RemoteMediaClient remoteMediaClient = getRemoteClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.requestStatus().setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        handleResult((RemoteMediaClient.MediaChannelResult)result);
                    }

                    public void handleResult(RemoteMediaClient.MediaChannelResult result) {
                        if (isPlaying())
                            onPrepared();
                        else
                            schedulePoll();
                    }
                });
            }
        }
    };

    private final CastRemoteListenerImpl remoteListener = new CastRemoteListenerImpl() {

        @Override
        public void onStatusUpdated() {
            // Buffering is tracked in every phase, before routing by preparePhase.
            setBuffering(MediaStatus.PLAYER_STATE_BUFFERING == getPlayerState());
            switch (preparePhase) {
                // Phase 0 treats the first status from the receiver as loaded; phase 1 ignores
                // updates while media is loading.
                case 0: onStatusLoaded(); break;
                case 3: NLCastControl.this.onStatusUpdated(); break;
                default: break;
            }
        }

        @Override
        public void onMetadataUpdated() {
            NLCastControl.this.onMetadataUpdated();
        }
    };

    private RemoteMediaClient getRemoteClient() {
        // Returns null once release has cleared the manager, which turns every later operation
        // into an error or a default value.
        return manager == null ? null : manager.getRemoteMediaClient();
    }

    public NLCastControl(Context context, NLCastMediaConnection parent, NLCastProvider provider) {
        this.context    = context;
        manager         = NLCast.getManager();
        // Playlist and caption settings are read once here, so later configuration changes do not
        // affect this instance.
        playlistEnabled = manager.isEnablePlaylist();
        captionsPreferred = manager.getCastConfiguration().isEnableCaptionsPreference();
        this.provider   = provider;
    }

    public NLCastControl setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public NLCastControl addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public NLCastControl clearFlags(int flags) {
        this.flags &= ~flags;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public void prepareAsync() {
        preparing = true;
        final RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null) {
            onErrorAsync(4, 2, "no current media session");
            return;
        }

        preparePhase = 0;
        // Removing before adding keeps a repeated prepareAsync from registering the listener
        // twice.
        remoteMediaClient.removeListener(remoteListener);
        remoteMediaClient.addListener(remoteListener);

        try {
            remoteMediaClient.requestStatus().setResultCallback(new ResultCallback() {
                @Override
                public void onResult(@NonNull Result result) {
                    handleResult((RemoteMediaClient.MediaChannelResult)result);
                }

                public void handleResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                    // Whichever arrives first, this callback or a listener update, moves the phase
                    // past 0; the other path then sees a nonzero phase and does nothing.
                    if (result.getStatus().isSuccess()) {
                        if (preparePhase == 0)
                            onStatusLoaded();
                    } else {
                        // On a failed status request, onStatusLoaded is still tried after 3500 ms
                        // if nothing has moved past phase 0; handler and task are created once and
                        // reused.
                        if (statusRetryHandler == null)
                            statusRetryHandler = new Handler();
                        if (statusRetryTask == null)
                            statusRetryTask = new Runnable() {
                                @Override
                                public void run() {
                                    if (preparePhase == 0)
                                        onStatusLoaded();
                                }
                            };
                        statusRetryHandler.postDelayed(statusRetryTask, 3500);
                    }

                    // Runs after both success and failure, passing the caption preference read in
                    // the constructor.
                    onClosedCaptionDetected(captionsPreferred);
                }
            });
        } catch (Exception e) {
            logger.warn("Failed to call requestStatus()", e);
        }

    }

    @Override
    public void start() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null) {
            onErrorAsync(4, 1, "no current media session");
            return;
        }

        try {
            // With error handling on, play is sent even without a media session and failures
            // become errors; otherwise play is sent only when a session exists and the status is
            // refreshed regardless of the outcome.
            if ((flags & FLAG_HANDLE_PLAYBACK_ERROR) != 0)
                remoteMediaClient.play().setResultCallback(
                        new ResultCallback(){
                            @Override
                            public void onResult(@NonNull Result result) {
                                handleResult((RemoteMediaClient.MediaChannelResult) result);
                            }

                            public void handleResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                                if (!result.getStatus().isSuccess())
                                    errorFromResult(4, 1, result);
                            }
                        });
            else if (remoteMediaClient.hasMediaSession())
                remoteMediaClient.play().setResultCallback(
                        new ResultCallback(){
                            @Override
                            public void onResult(@NonNull Result result) {
                                handleResult((RemoteMediaClient.MediaChannelResult) result);
                            }

                            public void handleResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                                onStatusUpdated();
                            }
                        });
        } catch (Exception e) {
            logger.info("Failed to call play()", e);
        }

    }

    @Override
    public void pause() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null) {
            onErrorAsync(4, 1, "no current media session");
            return;
        }

        try {
            // Same two modes as start: reported failures with error handling on, otherwise a
            // session check followed by a status refresh.
            if ((flags & FLAG_HANDLE_PLAYBACK_ERROR) != 0)
                remoteMediaClient.pause().setResultCallback(
                        new ResultCallback(){
                            @Override
                            public void onResult(@NonNull Result result) {
                                handleResult((RemoteMediaClient.MediaChannelResult)result);
                            }

                            public void handleResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                                if (!result.getStatus().isSuccess())
                                    errorFromResult(4, 1, result);
                            }
                        });
            else if (remoteMediaClient.hasMediaSession())
                remoteMediaClient.pause().setResultCallback(
                        new ResultCallback(){
                            @Override
                            public void onResult(@NonNull Result result) {
                                handleResult((RemoteMediaClient.MediaChannelResult)result);
                            }

                            public void handleResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                                onStatusUpdated();
                            }
                        });
        } catch (Exception e) {
            logger.info("Failed to call pause()", e);
        }

    }

    @Override
    public void stop() {
        // Polling is cancelled even when stopping the receiver is disabled, so no later poll can
        // call onPrepared.
        if (pollHandler != null) {
            pollHandler.removeCallbacks(statusPollTask);
            pollHandler = null;
        }
        // Without FLAG_STOP_MEDIA_ENABLED the receiver keeps playing and only local polling stops.
        if ((flags & FLAG_STOP_MEDIA_ENABLED) == 0)
            return;

        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null) {
            onErrorAsync(4, 1, "no current media session");
            return;
        }

        try {
            if ((flags & FLAG_HANDLE_PLAYBACK_ERROR) != 0)
                remoteMediaClient.stop().setResultCallback(
                        new ResultCallback(){
                            @Override
                            public void onResult(@NonNull Result result) {
                                handleResult((RemoteMediaClient.MediaChannelResult)result);
                            }

                            public void handleResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                                if (!result.getStatus().isSuccess())
                                    errorFromResult(4, 1, result);
                            }
                        });
            else
                remoteMediaClient.stop();
        } catch (Exception e) {
            logger.info("Failed to call stop()", e);
        }
    }

    @Override
    public void release() {
        if (pollHandler != null) {
            pollHandler.removeCallbacks(statusPollTask);
            pollHandler = null;
        }

        // The retry task may be pending from a failed status request in prepareAsync.
        if (statusRetryHandler != null)
            statusRetryHandler.removeCallbacks(statusRetryTask);

        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient != null)
            remoteMediaClient.removeListener(remoteListener);

        // Must come after removing the listener, because getRemoteClient needs the manager to find
        // the client.
        manager = null;
    }

    @Override
    public void seekTo(long msecs) {
        // Only when pre-seek is allowed: the position is kept for the next load instead of being
        // sent now.
        if (canPreSeek() && !preparing) {
            pendingSeekPosition = msecs;
            return;
        }

        final RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null) {
            onErrorAsync(4, 3, "no current media session");
            return;
        }

        try {
            remoteMediaClient.seek(msecs).setResultCallback(
                    new ResultCallback() {
                        @Override
                        public void onResult(@NonNull Result result) {
                            handleResult((RemoteMediaClient.MediaChannelResult)result);
                        }

                        public void handleResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                            // Without error handling every outcome counts as seek completion; with
                            // it, only success does.
                            if ((flags & FLAG_HANDLE_PLAYBACK_ERROR) == 0 || result.getStatus().isSuccess())
                                NLCastControl.this.onSeekCompleted();
                            else
                                errorFromResult(4, 3, result);
                        }
                    });
        } catch (Exception e) {
            logger.info("Failed to call seek()", e);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient != null)
            remoteMediaClient.setStreamVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public boolean canPreSeek() {
        return S_CAN_PRE_SEEK;
    }

    @Override
    public boolean isLive() {
        return streamType == MediaInfo.STREAM_TYPE_LIVE;
    }

    @Override
    public boolean isPlaying() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    @Override
    public boolean isStopped() {
        final int state = getPlayerState();
        // Also true without a client or status, because getPlayerState then returns 0, which is
        // PLAYER_STATE_UNKNOWN.
        return state == MediaStatus.PLAYER_STATE_UNKNOWN || state == MediaStatus.PLAYER_STATE_IDLE;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public long getDuration() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        // Returns 0 while no remote client is available.
        return remoteMediaClient != null? remoteMediaClient.getStreamDuration(): 0;
    }

    @Override
    public long getCurrentPosition() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient != null)
            lastPosition = remoteMediaClient.getApproximateStreamPosition();
        return lastPosition;
    }

    @Override
    public int getExtraFeatures() {
        return 0;
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    protected void onStatusLoaded() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null) {
            onError(4, 2, "no current media session");
            return;
        }

        // Moving to phase 1 stops the listener and the retry task from entering onStatusLoaded
        // again while loading.
        preparePhase = 1;
        // When the receiver is stopped, any provider is loaded. When something is playing, loading
        // happens only if both sides have media info and the manager's current provider differs
        // from this one, so rejoining the same stream skips the load and goes straight to
        // onPrepared.
        boolean loadRequired = isStopped()? provider != null:
                provider != null && provider.getMediaInfo() != null
                        && remoteMediaClient.getMediaInfo() != null
                && !CastUtil.equals(manager.getCastProvider(), provider);
        // check whether to load
        if (loadRequired) {
            MediaInfo info = provider.getMediaInfo();
            try {
                if (playlistEnabled)
                    queueMedia(info);
                else
                    loadMedia(info);
            } catch (Exception e) {
                logger.warn("Calling 'load' failed.");
                onError(4, 2, "load failed");
            }
        }
        else {
            onPrepared();
        }

    }

    private void loadMedia(MediaInfo info) {
        RemoteMediaClient remoteMediaClient  = getRemoteClient();
        if (remoteMediaClient == null || info == null)
            return;
        // Autoplays from pendingSeekPosition; success leads to onPrepared, failure to an error
        // with the result's status message.
        remoteMediaClient.load(info, true, pendingSeekPosition).setResultCallback(
                new ResultCallback() {
                    @Override
                    public void onResult(@NonNull Result result) {
                        handleResult((RemoteMediaClient.MediaChannelResult)result);
                    }

                    public void handleResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                        if (!result.getStatus().isSuccess())
                            errorFromResult(4, 2, result);
                        else
                            onPrepared();
                    }
                });
    }

    private void queueMedia(MediaInfo info) {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        NLQueueDataProvider dataProvider = NLQueueDataProvider.getInstance(context);
        if (remoteMediaClient == null || dataProvider == null) {
            onError(4, 2, "no current media session");
            return;
        }

        // Each queued item autoplays and preloads 20 seconds before its turn.
        MediaQueueItem item = new MediaQueueItem.Builder(info)
                .setAutoplay(true).setPreloadTime(20.0).build();
        int queueTotalCount = dataProvider.getCount();
        // if queue was detached, re-construct a new queue
        if (dataProvider.isQueueDetached() && queueTotalCount > 0) {
            MediaQueueItem[] items = CastUtil.rebuildQueueAndAppend(dataProvider.getItems(), item);
            remoteMediaClient.queueLoad(items, queueTotalCount, MediaStatus.REPEAT_MODE_REPEAT_OFF, null)
                    .setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(@NonNull Result result) {
                            handleResult((RemoteMediaClient.MediaChannelResult)result);
                        }

                        public void handleResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                            if (!result.getStatus().isSuccess())
                                errorFromResult(4, 2, result);
                            else
                                onPrepared();
                        }
                    });
            return;
        }

        MediaQueueItem[] items = { item };
        // An empty queue is loaded with just the new item at index 0; otherwise the item is
        // inserted before the current item id and queuePrev then steps back onto it.
        if (queueTotalCount == 0)
            remoteMediaClient.queueLoad(items, queueTotalCount, MediaStatus.REPEAT_MODE_REPEAT_OFF, null)
                    .setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            handleResult((RemoteMediaClient.MediaChannelResult)result);
                        }

                        public void handleResult(RemoteMediaClient.MediaChannelResult result) {
                            if (!result.getStatus().isSuccess())
                                errorFromResult(4, 2, result);
                            else
                                onPrepared();
                        }
                    });
        else
            remoteMediaClient.queueInsertItems(items, dataProvider.getCurrentItemId(), null)
                    .setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            handleResult((RemoteMediaClient.MediaChannelResult) result);
                        }

                        public void handleResult(RemoteMediaClient.MediaChannelResult result) {
                        if (!result.getStatus().isSuccess())
                            errorFromResult(4, 2, result);
                        else
                            queuePrev();
                        }
                    });
    }

    protected void queuePrev() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        NLQueueDataProvider dataProvider = NLQueueDataProvider.getInstance(context);
        if (remoteMediaClient == null || dataProvider == null) {
            onError(4, 2, "no current media session");
            return;
        }

        remoteMediaClient.queuePrev(null).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                handleResult((RemoteMediaClient.MediaChannelResult)result);
            }

            public void handleResult(RemoteMediaClient.MediaChannelResult result) {
                if (!result.getStatus().isSuccess())
                    errorFromResult(4, 2, result);
                else {
                    // A pending poll is cancelled before running one immediately, so only one poll
                    // chain is active; it completes preparation once the receiver reports playing.
                    if (pollHandler != null)
                        pollHandler.removeCallbacks(statusPollTask);
                    statusPollTask.run();
                }
            }
        });
    }

    private void schedulePoll() {
        // The handler is created lazily and posts to the looper of the thread that first schedules
        // a poll.
        if (pollHandler == null)
            pollHandler = new Handler();
        pollHandler.postDelayed(statusPollTask, 1000L);
    }

    @Override
    protected void onPrepared() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null) {
            onError(4, 2, "no current media session");
            return;
        }

        // Phase 3 makes the listener forward later updates to onStatusUpdated; the stream type is
        // taken from the media the receiver actually has.
        preparePhase = 3;
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo != null)
            streamType = mediaInfo.getStreamType();
        onMetadataUpdated();

        super.onPrepared();
    }

    @Override
    protected void onStatusUpdated() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null)
            return;

        int currentState = getPlayerState();
        // Repeated reports of the same player state are dropped before any checks run.
        if (lastObservedState == currentState)
            return;

        lastObservedState = currentState;

        if (preparePhase == 3) {
            NLCastProvider expected = provider;
            if (expected != null) {
                NLCastProvider current = manager.getCastProvider();
                // Once prepared, a different provider on the manager means another stream replaced
                // this one, reported as an asynchronous error.
                if (current != null && expected != null && !CastUtil.equals(current, expected)) {
                    onErrorAsync(4, 19, "stream suspended");
                    return;
                }
            }
        }

        MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
        if (mediaStatus != null)
            switch (mediaStatus.getIdleReason()) {
                case MediaStatus.IDLE_REASON_FINISHED:
                    if (MediaStatus.PLAYER_STATE_IDLE == mediaStatus.getPlayerState())
                        onCompletion();
                    break;
                case MediaStatus.IDLE_REASON_ERROR:
                    onErrorAsync(4, 19, "remote error");
                    break;
                case MediaStatus.IDLE_REASON_CANCELED:
                    onErrorAsync(4, 19, "remote canceled");
                    break;
            }

        // The state is read again because the calls above may have changed what the client
        // reports, and listeners are notified only when it differs from the last notified state.
        currentState = getPlayerState();
        if (lastNotifiedState != currentState) {
            lastNotifiedState = currentState;
            super.onStatusUpdated();
        }

    }

    protected void onMetadataUpdated() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient == null)
            return;

        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo == null)
            return;

        MediaMetadata metadata = mediaInfo.getMetadata();
        if (metadata == null)
            return;

        int videoWidth = metadata.getInt(MediaMetadata.KEY_WIDTH);
        int videoHeight= metadata.getInt(MediaMetadata.KEY_HEIGHT);
        // Only positive sizes that differ from the stored ones are reported, e.g. 1920x1080 after
        // 0x0 fires once, and a repeated 1920x1080 does not.
        if (videoWidth > 0 && videoHeight > 0 && (this.videoWidth != videoWidth
                || this.videoHeight != videoHeight)) {
            this.videoWidth = videoWidth;
            this.videoHeight= videoHeight;

            onVideoSizeChanged(videoWidth, videoHeight);
        }
    }

    @Override
    protected void onError(int what, int extra, String message) {
        if (pollHandler != null) {
            pollHandler.removeCallbacks(statusPollTask);
            pollHandler = null;
        }
        // Drops queued asynchronous errors so this direct error is not followed by a stale one.
        if (errorHandler != null)
            errorHandler.removeMessages(1);
        super.onError(what, extra, message);
    }

    protected void onErrorAsync(int what, int extra, String message) {
        // The handler is created on first use and bound to the calling thread's looper; what and
        // extra travel in arg1 and arg2, the text in obj, and delivery happens after the caller
        // returns.
        if (errorHandler == null)
            errorHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    onError(msg.arg1, msg.arg2, (String)msg.obj);
                    return true;
                }
            });
        errorHandler.sendMessage(errorHandler.obtainMessage(1, what, extra, message));
    }

    private void errorFromResult(int what, int extra, RemoteMediaClient.MediaChannelResult result) {
        String status = null;
        if (result != null && result.getStatus() != null)
            status = result.getStatus().getStatusMessage();
        onError(what, extra, status);
    }

    private int getPlayerState() {
        // 0 is returned when there is no client or no status yet.
        int ret = 0;
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient != null) {
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            if (mediaStatus != null)
                ret = mediaStatus.getPlayerState();
        }
        return ret;
    }

    private void setBuffering(boolean buffering) {
        if (buffering != this.buffering)
            onBufferingStatusChanged(this.buffering = buffering);
    }

}
