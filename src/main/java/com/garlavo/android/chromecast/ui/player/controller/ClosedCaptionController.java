/*
 * Binds a closed-caption toggle view to the cast manager's CC608 setting as a Cast UIController.
 * The constructor shows the view only when the configuration enables the captions preference, and
 * it builds a click handler. That handler flips the selection at once, asks the manager to apply
 * it and reverts if the result is not a success. Session connect attaches the handler and session
 * end detaches it. Every session change and media status update resyncs the selection from the
 * manager, and each applied selection is saved to shared preferences.
 */
package com.garlavo.android.chromecast.ui.player.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.garlavo.android.chromecast.NLCastManager;

public class ClosedCaptionController extends UIController {

    private final View closedCaptionView;

    private final NLCastManager castManager;

    private final View.OnClickListener clickListener;

    public ClosedCaptionController(final View closedCaptionView, final NLCastManager castManager) {
        // With any input missing, all fields are null and the controller is inert, because every
        // method checks closedCaptionView or castManager first.
        if (closedCaptionView == null
                || castManager == null
                || castManager.getCastConfiguration() == null) {
            this.closedCaptionView = null;
            this.castManager = null;
            this.clickListener = null;
        } else {
            this.closedCaptionView = closedCaptionView;
            this.closedCaptionView.setVisibility(castManager.getCastConfiguration().isEnableCaptionsPreference() ? View.VISIBLE : View.GONE);
            this.castManager = castManager;
            this.clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The prior state is captured so the result callback can restore it on failure
                    // or confirm the new one on success.
                    final boolean selected = view.isSelected();
                    setClosedCaptionSelected(!selected);
                    castManager.setEnableCC608(!selected, new ResultCallback<Status>() {

                        @Override
                        public void onResult(@NonNull Status status) {
                            handleStatus(status);
                        }

                        public void handleStatus(@NonNull Status status) {
                            if (status == null || !status.isSuccess()) {
                                setClosedCaptionSelected(selected);
                            } else {
                                setClosedCaptionSelected(!selected);
                            }
                        }
                    });
                }
            };
            // Syncs the view with the manager's current caption state right after construction.
            resetClosedCaptionStats();
        }
    }

    /**
     * Only with an active media session does it select the view and store 1 or 0 under
     * "_closed_caption". Otherwise it just disables the view and leaves the selection and stored
     * value unchanged.
     */
    public void setClosedCaptionSelected(boolean closedCaption) {
        if (closedCaptionView != null) {
            RemoteMediaClient client = getRemoteMediaClient();
            if (client != null && client.hasMediaSession()) {
                // The toggle is disabled while an ad plays or the next item loads.
                closedCaptionView.setEnabled(!client.isPlayingAd() && !client.isLoadingNextItem());
                closedCaptionView.setSelected(closedCaption);
                closedCaptionView.getContext().getSharedPreferences("_garlavo_default_media_configurator_audio", Context.MODE_PRIVATE)
                        .edit().putInt("_closed_caption", closedCaption ? 1 : 0).apply();
            } else {
                closedCaptionView.setEnabled(false);
            }
        }
    }

    @Override
    public void onSessionConnected(CastSession castSession) {
        super.onSessionConnected(castSession);
        if (closedCaptionView != null) {
            closedCaptionView.setOnClickListener(clickListener);
        }
        resetClosedCaptionStats();
    }

    @Override
    public void onSessionEnded() {
        // The click handler is detached before resyncing, so no toggle can start after the session
        // ends.
        if (closedCaptionView != null) {
            closedCaptionView.setOnClickListener(null);
        }
        resetClosedCaptionStats();
        super.onSessionEnded();
    }

    @Override
    public void onMediaStatusUpdated() {
        super.onMediaStatusUpdated();
        resetClosedCaptionStats();
    }

    public void resetClosedCaptionStats() {
        if (castManager != null) {
            setClosedCaptionSelected(castManager.isEnableCC608());
        }
    }

}
