/*
 * Embeds a cast control panel in a FrameLayout and sends a chosen video to a Cast receiver.
 * setup() must run with an available manager before openVideo or showConfirmView work. It clears
 * earlier registrations, listens for disconnection, creates a UIMediaController and hands it to
 * every ICastControl in the view tree. openVideo stores the provider and start position, then
 * either shows a confirmation panel whose play-now callback starts playback, or plays at once.
 * Both paths seek after load and track progress into playbackPosition. Remote status updates
 * detect completion and report errors to the CastControllerListener, and dispose, also run on
 * detach, unhooks the listeners.
 */
package com.garlavo.android.chromecast.ui.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.android.gms.common.api.ResultCallback;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.R;
import com.garlavo.android.chromecast.interfaces.OnCastConnectionChangeListener;
import com.garlavo.android.chromecast.interfaces.OnPlayNowListener;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.chromecast.ui.player.listener.OnCastCompletionListener;
import com.garlavo.android.chromecast.ui.player.widget.CastControllerCenterView;
import com.garlavo.android.chromecast.ui.player.widget.CastControllerConnectionView;
import com.garlavo.android.chromecast.ui.player.widget.ICastControl;
import com.garlavo.android.chromecast.utils.CastUtil;

/**
 * This class handle the cast controller for UI.
 */
public class CastVideoController extends FrameLayout {

    /**
     * Resolved in onFinishInflate; stays null if the layout lacks the id, which showLoading and
     * hideLoading tolerate.
     */
    private View loadingView;

    /**
     * Replaced on each successful setup and released by dispose.
     */
    private UIMediaController mediaController;

    private CastControllerListener controllerListener;

    private CastControllerCenterView centerView;

    private CastControllerConnectionView connectionView;

    private NLCastManager castManager;

    /**
     * Set by setCurrentVideo and read by the play-now callback, the strict-mode check and
     * completion matching.
     */
    private NLCastProvider currentProvider;

    /**
     * Holds the latest progress in milliseconds, or the full stream duration once completion is
     * detected.
     */
    private long playbackPosition;

    /**
     * Start position kept for the deferred play-now path, because the confirmation callback
     * receives no arguments.
     */
    private long requestedPosition;

    /**
     * When true, status updates report DIFFERENT_VIDEO if the receiver is not casting
     * currentProvider's content id.
     */
    private boolean strictMode = true;

    private OnCastCompletionListener completionListener;

    public CastVideoController(Context context) {
        super(context);
    }

    public CastVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CastVideoController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.cast_controller_loading_view);
        // If this view is absent, openVideo skips the confirmation step and plays immediately.
        connectionView = (CastControllerConnectionView) findViewById(R.id.m_connection_panel);
    }

    /**
     * A null provider is stored but not pushed to child views, because the walk returns at once on
     * null.
     */
    public void setCurrentVideo(NLCastProvider mediaProvider) {
        currentProvider = mediaProvider;
        attachProviderToViews(this, mediaProvider);
    }

    /**
     * Depth-first walk that starts with the given view itself, calls onPlayVideo on each
     * ICastControl, then recurses into ViewGroup children at any depth.
     */
    private void attachProviderToViews(View view, NLCastProvider mediaProvider) {
        if (view != null && mediaProvider != null) {
            if (view instanceof ICastControl) {
                ((ICastControl) view).onPlayVideo(mediaProvider);
            }
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) view).getChildCount();
                if (childCount > 0) {
                    View childView;
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < childCount; i++) {
                        childView = viewGroup.getChildAt(i);
                        attachProviderToViews(childView, mediaProvider);
                    }
                }
            }
        }
    }

    /**
     * Same walk as attachProviderToViews, but delivers the UIMediaController through
     * onBindCastController.
     */
    protected void bindCastController(View view, UIMediaController controller) {
        if (view != null && controller != null) {
            if (view instanceof ICastControl) {
                ((ICastControl) view).onBindCastController(controller);
            }
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) view).getChildCount();
                if (childCount > 0) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    View childView;
                    for (int i = 0; i < childCount; i++) {
                        childView = viewGroup.getChildAt(i);
                        bindCastController(childView, controller);
                    }
                }
            }
        }
    }

    public long getCurrentPosition() {
        return playbackPosition;
    }

    /**
     * A missing manager counts as completed; otherwise this is true only when both the playback
     * status and the idle reason equal 1.
     */
    public boolean isCompleted() {
        return castManager == null || ((1 == castManager.getPlaybackStatus()) && (1 == castManager.getIdleReason()));
    }

    public void setOnCastCompletionListener(OnCastCompletionListener mOnCastCompletionListener) {
        this.completionListener = mOnCastCompletionListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the manager would keep this detached view's listeners registered.
        dispose();
    }

    /**
     * Does nothing unless the manager is non-null and reports itself available.
     */
    public void setup(Activity activity, NLCastManager castManager) {
        if (castManager != null && castManager.isAvailable()) {
            // Runs against the previous castManager, before the field is replaced, so a repeated
            // setup removes the old listeners first.
            dispose();
            this.castManager = castManager;

            this.castManager.addConnectionChangeListener(connectionChangeListener);

            this.castManager.addMediaRouterButton(getContext(), (ViewGroup) findViewById(R.id.cast_controller_cast_button_view));
            mediaController = new UIMediaController(activity);
            // Children receive the controller before the status listener is installed.
            bindCastController(this, mediaController);
            // Looked up here rather than in onFinishInflate, so setCollapsed has no effect before
            // setup.
            centerView = (CastControllerCenterView) findViewById(R.id.cast_controller_center_view);
            mediaController.setPostRemoteMediaClientListener(remoteMediaListener);
            if (castManager != null) {
                // Sets the initial visibility; afterwards the connection listener only hides the
                // view, and showing it again is left to setup, openVideo and showConfirmView.
                if (castManager.isConnected()) {
                    show();
                } else {
                    hide();
                }
            }
        }
    }

    public void setCollapsed(boolean isCollapsed) {
        if (centerView != null) {
            centerView.setCollapsed(isCollapsed);
        }
    }

    private final RemoteMediaClient.Listener remoteMediaListener = new RemoteMediaClient.Listener() {

        @Override
        public void onStatusUpdated() {
            // Completion requires status 1, idle reason 1, a stream position of 0 and a positive
            // duration. The position is then set to the full duration, so a 600000 ms stream
            // reports 600000 from getCurrentPosition.
            if ((1 == castManager.getPlaybackStatus()) && (1 == castManager.getIdleReason())
                    && castManager.getRemoteMediaClient() != null && castManager.getRemoteMediaClient().getApproximateStreamPosition() == 0
                    && castManager.getRemoteMediaClient().getStreamDuration() > 0) {
                playbackPosition = castManager.getRemoteMediaClient().getStreamDuration();
                onCompletion();
            } else if (controllerListener != null) {
                RemoteMediaClient client = castManager.getRemoteMediaClient();
                if (client == null || !client.hasMediaSession() || !castManager.isCastingVideo()) {
                    controllerListener.onError(CastControllerListener.ErrorType.NO_CONNECTION);
                }
                if (strictMode && currentProvider != null && !castManager.isCasting(currentProvider.getContentId())) {
                    controllerListener.onError(CastControllerListener.ErrorType.DIFFERENT_VIDEO);
                }
            }
        }

        @Override
        public void onMetadataUpdated() {

        }

        @Override
        public void onQueueStatusUpdated() {

        }

        @Override
        public void onPreloadStatusUpdated() {

        }

        @Override
        public void onSendingRemoteMediaRequest() {

        }

        @Override
        public void onAdBreakStatusUpdated() {

        }
    };

    private final OnCastConnectionChangeListener connectionChangeListener = new OnCastConnectionChangeListener() {
        @Override
        public void onConnectionChange(boolean connected) {
            if (!connected)
                hide();
        }
    };

    /**
     * Clears the post listener before disposing the controller. The fields keep their references
     * afterwards.
     */
    public void dispose() {
        if (mediaController != null) {
            mediaController.setPostRemoteMediaClientListener(null);
            mediaController.dispose();
        }
        if (castManager != null) {
            castManager.removeProgressListener(progressListener);
            castManager.removeConnectionChangeListener(connectionChangeListener);
        }
    }

    public void openVideo(NLCastProvider mediaProvider) {
        openVideo(mediaProvider, false);
    }

    /**
     * These overloads default forceToPlay to false and the position to 0.
     */
    public void openVideo(NLCastProvider mediaProvider, long position) {
        openVideo(mediaProvider, false, position);
    }

    public void openVideo(NLCastProvider mediaProvider, boolean forceToPlay) {
        openVideo(mediaProvider, forceToPlay, 0);
    }

    /**
     * Uses the caller's play-now listener and leaves currentProvider and requestedPosition
     * untouched. It returns true only when the panel accepted the request, and it still makes this
     * view visible when the panel refuses.
     */
    public boolean showConfirmView(NLCastProvider mediaProvider, OnPlayNowListener onPlayNowListener) {
        boolean shown = false;
        if (castManager != null && castManager.isConnected() && mediaProvider != null) {
            show();
            if (connectionView != null && connectionView.cast(mediaProvider, false, onPlayNowListener)) {
                hideLoading();
                shown = true;
            }
        } else if (controllerListener != null) {
            controllerListener.onError(CastControllerListener.ErrorType.NO_CONNECTION);
        }
        return shown;
    }

    public void openVideo(NLCastProvider mediaProvider, boolean forceToPlay, long position) {
        if (castManager != null && castManager.isConnected() && mediaProvider != null) {
            setCurrentVideo(mediaProvider);
            requestedPosition = position;
            show();
            // When the panel accepts, playback waits for playNowListener and the loading view is
            // hidden. Forced play, a missing panel or a refusal plays at once.
            if (!forceToPlay && connectionView != null && connectionView.cast(mediaProvider, forceToPlay, playNowListener)) {
                hideLoading();
            } else {
                playAndSeek(mediaProvider, position);
            }
        } else if (controllerListener != null) {
            controllerListener.onError(CastControllerListener.ErrorType.NO_CONNECTION);
        }
    }

    private final OnPlayNowListener playNowListener = new OnPlayNowListener() {

        @Override
        public boolean onPlay() {
            // Starts the stored provider at the stored position and begins progress tracking. It
            // always returns false.
            castManager.playNow(currentProvider, seekOnLoad(requestedPosition));
            castManager.addProgressListener(progressListener);
            return false;
        }
    };

    private final RemoteMediaClient.ProgressListener progressListener = new RemoteMediaClient.ProgressListener() {
        @Override
        public void onProgressUpdated(long progress, long total) {
            // Only the progress value is kept; total is ignored.
            playbackPosition = progress;
        }
    };

    private void playAndSeek(NLCastProvider mediaProvider, final long position) {
        if (connectionView != null) {
            connectionView.showConnectionView();
        }
        // If the receiver is already casting this content id, nothing is reloaded and the position
        // is not applied. Progress tracking is added either way.
        if (!castManager.isCasting(mediaProvider.getContentId())) {
            castManager.playNow(mediaProvider, seekOnLoad(position));
        }
        castManager.addProgressListener(progressListener);
    }

    /**
     * The seek waits until the load request returns a result, and it runs only for a position
     * above 0. With 0, playback stays where loading left it.
     */
    private ResultCallback<RemoteMediaClient.MediaChannelResult> seekOnLoad(final long position) {
        return new ResultCallback<RemoteMediaClient.MediaChannelResult>() {

            @Override
            public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                if (mediaChannelResult != null && position > 0) {
                    castManager.seek(position, null);
                }
            }
        };
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public void setStrictMode(boolean isStrictMode) {
        this.strictMode = isStrictMode;
    }

    public CastControllerListener getCastControllerListener() {
        return controllerListener;
    }

    public void setCastControllerListener(CastControllerListener castControllerListener) {
        this.controllerListener = castControllerListener;
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void showLoading() {
        show();
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    protected void onCompletion() {
        // Completion is forwarded only while the manager's current provider matches
        // currentProvider, so another video finishing does not trigger the listener.
        if (castManager != null && currentProvider != null
                && CastUtil.equals(castManager.getCastProvider(), currentProvider)
                && completionListener != null) {
            completionListener.onCompletion();
        }
    }
}
