/*
 * Drives a rewind button and an optional live-stream rewind button from the Cast remote media
 * client. Both views share one click listener that seeks skipStepMs before the approximate
 * position, so at 30000 ms with a 10000 ms step it seeks to 20000. Listeners attach on session
 * connect and detach on session end. updateButtonState swaps the visible button depending on
 * whether the stream is live. rewindView must be non-null; rewindLiveView may be null.
 */
package com.garlavo.android.chromecast.ui.player.controller;

import android.view.View;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;

public class RewindController extends UIController {

    private final View rewindView;

    private final View rewindLiveView;

    private final View.OnClickListener clickListener;

    public RewindController(final View rewindView, final View rewindLiveView, final long skipStepMs) {
        this.rewindView = rewindView;
        this.rewindLiveView = rewindLiveView;
        this.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RemoteMediaClient client = getRemoteMediaClient();
                if (client != null && client.hasMediaSession()) {
                    // Either view causes the same backward seek, because the clicked view is not
                    // checked.
                    client.seek(client.getApproximateStreamPosition() - skipStepMs);
                }
            }
        };
    }

    @Override
    public void onSessionConnected(CastSession castSession) {
        super.onSessionConnected(castSession);
        rewindView.setOnClickListener(clickListener);
        if (rewindLiveView != null) {
            rewindLiveView.setOnClickListener(clickListener);
        }
        updateButtonState();
    }

    @Override
    public void onSessionEnded() {
        rewindView.setOnClickListener(null);
        if (rewindLiveView != null) {
            rewindLiveView.setOnClickListener(null);
        }
        super.onSessionEnded();
    }

    @Override
    public void onMediaStatusUpdated() {
        updateButtonState();
    }

    @Override
    public void onSendingRemoteMediaRequest() {
        // Both stay disabled until updateButtonState next re-enables the visible one.
        rewindView.setEnabled(false);
        if (rewindLiveView != null) {
            rewindLiveView.setEnabled(false);
        }
    }

    /**
     * Only the visible button's enabled state is set, while a hidden one keeps its last state.
     * With no session, only rewindView is disabled.
     */
    private void updateButtonState() {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
            View currentView = rewindView;
            if (client.isLiveStream()) {
                if (rewindLiveView != null) {
                    currentView = rewindLiveView;
                    rewindView.setVisibility(View.GONE);
                    rewindLiveView.setVisibility(View.VISIBLE);
                } else {
                    rewindView.setVisibility(View.VISIBLE);
                }
            } else {
                rewindView.setVisibility(View.VISIBLE);
                if (rewindLiveView != null) {
                    rewindLiveView.setVisibility(View.GONE);
                }
            }
            currentView.setEnabled(!client.isPlayingAd() && !client.isLoadingNextItem());
        } else {
            rewindView.setEnabled(false);
        }
    }
}
