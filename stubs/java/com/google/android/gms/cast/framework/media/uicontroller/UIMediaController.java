// Stand-in for com.google.android.gms.cast.framework.media.uicontroller.UIMediaController of the
// Google Cast SDK (not served here). It follows the cast session of the activity's CastContext and
// keeps the bound views (play/pause toggle, seek bar, position and duration texts, custom
// UIControllers) in step with the connected receiver's media status and progress.
package com.google.android.gms.cast.framework.media.uicontroller;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

public class UIMediaController implements SessionManagerListener<CastSession>, RemoteMediaClient.Listener,
        RemoteMediaClient.ProgressListener {

    private final Activity activity;
    private final SessionManager sessionManager;
    private final List<UIController> controllers = new ArrayList<>();
    private CastSession session;
    private RemoteMediaClient remoteMediaClient;
    private RemoteMediaClient.Listener postListener;

    public UIMediaController(Activity activity) {
        this.activity = activity;
        SessionManager manager;
        try {
            manager = CastContext.getSharedInstance(activity).getSessionManager();
        } catch (IllegalStateException e) {
            manager = null;
        }
        sessionManager = manager;
        if (sessionManager != null) {
            sessionManager.addSessionManagerListener(this, CastSession.class);
            connect(sessionManager.getCurrentCastSession());
        }
    }

    public boolean isActive() {
        return remoteMediaClient != null;
    }

    /** This listener hears each media callback after the bound views were updated. */
    public void setPostRemoteMediaClientListener(RemoteMediaClient.Listener listener) {
        postListener = listener;
    }

    public void bindViewToUIController(View view, UIController controller) {
        controllers.add(controller);
        if (session != null) {
            controller.onSessionConnected(session);
            controller.onMediaStatusUpdated();
        }
    }

    public void bindImageViewToPlayPauseToggle(ImageView view, Drawable playDrawable, Drawable pauseDrawable,
                                               Drawable stopDrawable, View loadingIndicator, boolean hideWhileLoading) {
        bindViewToUIController(view, new PlayPauseToggle(view, playDrawable, pauseDrawable, stopDrawable,
                loadingIndicator, hideWhileLoading));
    }

    public void bindSeekBar(SeekBar seekBar) {
        bindViewToUIController(seekBar, new SeekBarController(seekBar));
    }

    public void bindTextViewToStreamPosition(TextView view, boolean showLiveIndicator) {
        bindViewToUIController(view, new TimeText(view, true, showLiveIndicator));
    }

    public void bindTextViewToStreamDuration(TextView view) {
        bindViewToUIController(view, new TimeText(view, false, false));
    }

    /** Stops following the session; the bound views keep their last state. */
    public void dispose() {
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(this, CastSession.class);
        }
        controllers.clear();
        disconnect();
        postListener = null;
    }

    private void connect(CastSession castSession) {
        if (castSession == null || !castSession.isConnected() || castSession == session) {
            return;
        }
        disconnect();
        session = castSession;
        remoteMediaClient = castSession.getRemoteMediaClient();
        remoteMediaClient.addListener(this);
        remoteMediaClient.addProgressListener(this, 1000);
        for (UIController controller : new ArrayList<>(controllers)) {
            controller.onSessionConnected(castSession);
            controller.onMediaStatusUpdated();
        }
    }

    private void disconnect() {
        if (session == null) {
            return;
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.removeListener(this);
            remoteMediaClient.removeProgressListener(this);
        }
        for (UIController controller : new ArrayList<>(controllers)) {
            controller.onSessionEnded();
        }
        session = null;
        remoteMediaClient = null;
    }

    // ---------------------------------------------------------------- session callbacks

    @Override
    public void onSessionStarting(CastSession castSession) {
    }

    @Override
    public void onSessionStarted(CastSession castSession, String sessionId) {
        connect(castSession);
    }

    @Override
    public void onSessionStartFailed(CastSession castSession, int error) {
    }

    @Override
    public void onSessionEnding(CastSession castSession) {
        disconnect();
    }

    @Override
    public void onSessionEnded(CastSession castSession, int error) {
        disconnect();
    }

    @Override
    public void onSessionResuming(CastSession castSession, String sessionId) {
    }

    @Override
    public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
        connect(castSession);
    }

    @Override
    public void onSessionResumeFailed(CastSession castSession, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession castSession, int reason) {
        disconnect();
    }

    // ---------------------------------------------------------------- media callbacks

    @Override
    public void onStatusUpdated() {
        for (UIController controller : new ArrayList<>(controllers)) {
            controller.onMediaStatusUpdated();
        }
        if (postListener != null) {
            postListener.onStatusUpdated();
        }
    }

    @Override
    public void onMetadataUpdated() {
        for (UIController controller : new ArrayList<>(controllers)) {
            controller.onMediaStatusUpdated();
        }
        if (postListener != null) {
            postListener.onMetadataUpdated();
        }
    }

    /**
     * In this stub, queue, preload and ad-break updates reach only the post listener. The Cast
     * SDK's UIMediaController also refreshes every bound UIController on these callbacks, as this
     * stub does for status and metadata updates.
     */
    @Override
    public void onQueueStatusUpdated() {
        if (postListener != null) {
            postListener.onQueueStatusUpdated();
        }
    }

    @Override
    public void onPreloadStatusUpdated() {
        if (postListener != null) {
            postListener.onPreloadStatusUpdated();
        }
    }

    @Override
    public void onSendingRemoteMediaRequest() {
        for (UIController controller : new ArrayList<>(controllers)) {
            controller.onSendingRemoteMediaRequest();
        }
        if (postListener != null) {
            postListener.onSendingRemoteMediaRequest();
        }
    }

    @Override
    public void onAdBreakStatusUpdated() {
        if (postListener != null) {
            postListener.onAdBreakStatusUpdated();
        }
    }

    @Override
    public void onProgressUpdated(long progressMs, long durationMs) {
        for (UIController controller : new ArrayList<>(controllers)) {
            if (controller instanceof RemoteMediaClient.ProgressListener) {
                ((RemoteMediaClient.ProgressListener) controller).onProgressUpdated(progressMs, durationMs);
            }
        }
    }

    // ---------------------------------------------------------------- bound views

    private static String formatTime(long ms) {
        return ms < 0 ? "--:--" : DateUtils.formatElapsedTime(ms / 1000);
    }

    /** Shows pause while playing, play while paused (stop while idle, when given); a click toggles. */
    private static class PlayPauseToggle extends UIController {
        private final ImageView view;
        private final Drawable play;
        private final Drawable pause;
        private final Drawable stop;
        private final View loading;
        private final boolean hideWhileLoading;

        PlayPauseToggle(ImageView view, Drawable play, Drawable pause, Drawable stop, View loading, boolean hideWhileLoading) {
            this.view = view;
            this.play = play;
            this.pause = pause;
            this.stop = stop;
            this.loading = loading;
            this.hideWhileLoading = hideWhileLoading;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteMediaClient client = getRemoteMediaClient();
                    if (client == null || !client.hasMediaSession()) {
                        return;
                    }
                    if (client.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                        client.pause();
                    } else {
                        client.play();
                    }
                }
            });
        }

        @Override
        public void onMediaStatusUpdated() {
            RemoteMediaClient client = getRemoteMediaClient();
            int state = client == null || client.getMediaStatus() == null ? MediaStatus.PLAYER_STATE_UNKNOWN
                    : client.getMediaStatus().getPlayerState();
            boolean buffering = state == MediaStatus.PLAYER_STATE_BUFFERING;
            if (loading != null) {
                loading.setVisibility(buffering ? View.VISIBLE : View.GONE);
            }
            view.setVisibility(buffering && hideWhileLoading ? View.INVISIBLE : View.VISIBLE);
            view.setEnabled(client != null && client.hasMediaSession());
            if (state == MediaStatus.PLAYER_STATE_PLAYING) {
                view.setImageDrawable(pause);
            } else if (state == MediaStatus.PLAYER_STATE_IDLE && stop != null) {
                view.setImageDrawable(stop);
            } else {
                view.setImageDrawable(play);
            }
        }

        @Override
        public void onSessionEnded() {
            super.onSessionEnded();
            view.setEnabled(false);
        }
    }

    /** Shows position against duration; a drag seeks when released. Disabled for live streams. */
    private static class SeekBarController extends UIController implements RemoteMediaClient.ProgressListener {
        private final SeekBar seekBar;
        private boolean tracking;

        SeekBarController(SeekBar seekBar) {
            this.seekBar = seekBar;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    tracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    tracking = false;
                    RemoteMediaClient client = getRemoteMediaClient();
                    if (client != null && client.hasMediaSession()) {
                        client.seek(bar.getProgress());
                    }
                }
            });
        }

        @Override
        public void onMediaStatusUpdated() {
            RemoteMediaClient client = getRemoteMediaClient();
            if (client == null) {
                seekBar.setEnabled(false);
                return;
            }
            onProgressUpdated(client.getApproximateStreamPosition(), client.getStreamDuration());
        }

        @Override
        public void onProgressUpdated(long progressMs, long durationMs) {
            RemoteMediaClient client = getRemoteMediaClient();
            boolean seekable = client != null && client.hasMediaSession() && !client.isLiveStream() && durationMs > 0;
            seekBar.setEnabled(seekable);
            if (!tracking) {
                seekBar.setMax((int) Math.max(durationMs, 1));
                seekBar.setProgress((int) Math.max(progressMs, 0));
            }
        }

        @Override
        public void onSessionEnded() {
            super.onSessionEnded();
            seekBar.setEnabled(false);
        }
    }

    /** The stream position (or "LIVE" for live streams, when asked) or the stream duration. */
    private static class TimeText extends UIController implements RemoteMediaClient.ProgressListener {
        private final TextView view;
        private final boolean position;
        private final boolean showLiveIndicator;

        TimeText(TextView view, boolean position, boolean showLiveIndicator) {
            this.view = view;
            this.position = position;
            this.showLiveIndicator = showLiveIndicator;
        }

        @Override
        public void onMediaStatusUpdated() {
            RemoteMediaClient client = getRemoteMediaClient();
            if (client != null) {
                onProgressUpdated(client.getApproximateStreamPosition(), client.getStreamDuration());
            }
        }

        @Override
        public void onProgressUpdated(long progressMs, long durationMs) {
            RemoteMediaClient client = getRemoteMediaClient();
            if (position && showLiveIndicator && client != null && client.isLiveStream()) {
                view.setText("LIVE");
            } else {
                view.setText(formatTime(position ? progressMs : durationMs));
            }
        }
    }
}
