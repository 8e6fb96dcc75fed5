/*
 * Drives a forward-skip button and an optional jump-to-live button from the Cast remote media
 * client. One shared click listener tells the views apart. Forward seeks skipStepMs past the
 * approximate position, so at 30000 ms with a 10000 ms step it seeks to 40000. Listeners are
 * attached on session connect and removed on session end, and updateButtonState chooses the
 * visible button on each status update. forwardView must be non-null; toLiveView may be null.
 */
package com.garlavo.android.chromecast.ui.player.controller;

import android.view.View;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;

public class ForwardController extends UIController {

    private final View forwardView;

    private final View toLiveView;

    private final View.OnClickListener clickListener;

    public ForwardController(final View forwardView, final View toLiveView, final long skipStepMs) {
        this.forwardView = forwardView;
        this.toLiveView = toLiveView;
        this.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RemoteMediaClient client = getRemoteMediaClient();
                if (client != null && client.hasMediaSession()) {
                    // Compared by identity, so only the two views passed to the constructor
                    // trigger a seek.
                    if (view == ForwardController.this.forwardView) {
                        client.seek(client.getApproximateStreamPosition() + skipStepMs);
                    }
                    if (view == ForwardController.this.toLiveView) {
                        // seek far past the end to jump to the live edge
                        client.seek(9223372036854775L);
                    }
                }
            }
        };
    }

    @Override
    public void onSessionConnected(CastSession castSession) {
        super.onSessionConnected(castSession);
        forwardView.setOnClickListener(clickListener);
        if (toLiveView != null) {
            toLiveView.setOnClickListener(clickListener);
        }
        updateButtonState();
    }

    @Override
    public void onSessionEnded() {
        forwardView.setOnClickListener(null);
        if (toLiveView != null) {
            toLiveView.setOnClickListener(null);
        }
        super.onSessionEnded();
    }

    @Override
    public void onMediaStatusUpdated() {
        updateButtonState();
    }

    /**
     * Both buttons stay disabled until updateButtonState next runs and re-enables the visible one.
     */
    @Override
    public void onSendingRemoteMediaRequest() {
        forwardView.setEnabled(false);
        if (toLiveView != null) {
            toLiveView.setEnabled(false);
        }
    }

    /**
     * A live stream with a live view shows only the live button, and a live stream without one
     * keeps forward visible. Only the visible button's enabled state is updated, and with no
     * session only forwardView is disabled.
     */
    private void updateButtonState() {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
            View currentView = forwardView;
            if (client.isLiveStream()) {
                if (toLiveView != null) {
                    currentView = toLiveView;
                    forwardView.setVisibility(View.GONE);
                    toLiveView.setVisibility(View.VISIBLE);
                } else {
                    forwardView.setVisibility(View.VISIBLE);
                }
            } else {
                forwardView.setVisibility(View.VISIBLE);
                if (toLiveView != null) {
                    toLiveView.setVisibility(View.GONE);
                }
            }
            currentView.setEnabled(!client.isPlayingAd() && !client.isLoadingNextItem());
        } else {
            forwardView.setEnabled(false);
        }
    }
}
