/*
 * Central cast transport controls: play/pause, 30-second rewind and forward, a closed-caption
 * button, and the rewind-live and to-live companion views. Two layouts share the area: a full
 * center container, and a collapsed container holding only a play button. setCollapsed selects
 * which one is visible. onBindCastController wires the buttons to the given UIMediaController,
 * using the rewind, forward and caption controller classes for the buttons other than play. Each
 * status update, and each new video from onPlayVideo, decides whether the whole view is shown and
 * whether the collapsed play button is visible.
 */
package com.garlavo.android.chromecast.ui.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.R;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.chromecast.ui.player.controller.ClosedCaptionController;
import com.garlavo.android.chromecast.ui.player.controller.ForwardController;
import com.garlavo.android.chromecast.ui.player.controller.RewindController;

public class CastControllerCenterView extends CastControllerBaseView {
    private ViewGroup centerContainer;
    private ViewGroup collapsedContainer;
    /**
     * Starts true, but the containers are switched only when setCollapsed is called; until then
     * their visibility comes from the layout.
     */
    private boolean collapsed = true;
    private View closedCaptionButton;
    private ImageView collapsedPlayButton;
    private View forwardButton;
    private UIMediaController mediaController;
    private ImageView playButton;
    private View rewindButton;
    private View rewindLiveButton;
    private View toLiveButton;

    public CastControllerCenterView(Context context) {
        super(context);
    }

    public CastControllerCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastControllerCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CastControllerCenterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.centerContainer = (ViewGroup) findViewById(R.id.cast_controller_center_container);
        this.collapsedContainer = (ViewGroup) findViewById(R.id.cast_controller_center_collapsed_container);
        this.playButton = (ImageView) findViewById(R.id.cast_play);
        this.collapsedPlayButton = (ImageView) findViewById(R.id.cast_play_collapsed);
        this.rewindButton = findViewById(R.id.cast_rewind);
        this.rewindLiveButton = findViewById(R.id.cast_rewind_live);
        this.forwardButton = findViewById(R.id.cast_forward);
        this.toLiveButton = findViewById(R.id.cast_to_live);
        this.closedCaptionButton = findViewById(R.id.cast_closed_caption);
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        bindPlayPauseButton();
    }

    /**
     * Shows one container and hides the other, so the collapsed and full layouts never appear
     * together.
     */
    protected void bindPlayPauseButton() {
        if (this.collapsed) {
            hideView(this.centerContainer);
            showView(this.collapsedContainer);
            return;
        }
        hideView(this.collapsedContainer);
        showView(this.centerContainer);
    }

    @Override
    public void onPlayVideo(NLCastProvider castProvider) {
        super.onPlayVideo(castProvider);
        // Recomputes visibility for the new provider immediately.
        onStatusUpdated();
    }

    @Override
    public void onBindCastController(UIMediaController mediaController) {
        super.onBindCastController(mediaController);
        if (mediaController != null) {
            // Stored only when non-null, so a null call leaves the earlier controller and its
            // bindings in place.
            this.mediaController = mediaController;
            if (this.collapsedPlayButton != null) {
                // Both play buttons receive the same pair of drawables, so the collapsed and full
                // layouts show matching play/pause state.
                mediaController.bindImageViewToPlayPauseToggle(this.collapsedPlayButton, getResources().getDrawable(R.drawable.cast_play_resume_state), getResources().getDrawable(R.drawable.cast_play_pause_state), null, null, false);
            }
            if (this.playButton != null) {
                mediaController.bindImageViewToPlayPauseToggle(this.playButton, getResources().getDrawable(R.drawable.cast_play_resume_state), getResources().getDrawable(R.drawable.cast_play_pause_state), null, null, false);
            }
            if (this.rewindButton != null) {
                // 30000 ms is a 30-second skip; the rewind-live and to-live views are handed to
                // the controllers along with the main buttons.
                mediaController.bindViewToUIController(this.rewindButton, new RewindController(this.rewindButton, this.rewindLiveButton, 30000L));
            }
            if (this.forwardButton != null) {
                mediaController.bindViewToUIController(this.forwardButton, new ForwardController(this.forwardButton, this.toLiveButton, 30000L));
            }
            if (this.closedCaptionButton != null) {
                // The caption controller also receives the cast manager.
                mediaController.bindViewToUIController(this.closedCaptionButton, new ClosedCaptionController(this.closedCaptionButton, getCastManager()));
            }
        }
    }

    @Override
    public void onStatusUpdated() {
        int playbackStatus;
        super.onStatusUpdated();
        NLCastManager castManager = getCastManager();
        // A missing manager is treated as status 0, which fails the show test below.
        if (castManager == null) {
            playbackStatus = 0;
        } else {
            playbackStatus = castManager.getPlaybackStatus();
        }
        // isCastingCurrentVideo requires a non-null manager, so the later castManager calls are
        // reached only when one exists. Example: status 2 at position 8000 ms shows the view;
        // status 0, status 1 or position 0 hides it.
        if (isCastingCurrentVideo() && 1 != playbackStatus && 0 != playbackStatus && castManager.getRemoteMediaClient() != null && castManager.getRemoteMediaClient().getApproximateStreamPosition() > 0) {
            showView(this);
            // Status 4 hides the collapsed play button. Otherwise the button is shown only in
            // collapsed mode; in expanded mode it is left as it was, inside its hidden container.
            if (4 == playbackStatus) {
                hideView(this.collapsedPlayButton);
            } else if (this.collapsed) {
                showView(this.collapsedPlayButton);
            }
        } else {
            hideView(this);
        }
    }

    @Override
    public void onProgressUpdated(long progress, long duration) {
        super.onProgressUpdated(progress, duration);
    }
}
