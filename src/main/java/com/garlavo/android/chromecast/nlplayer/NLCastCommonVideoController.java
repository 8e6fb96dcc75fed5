/*
 * Routes video playback to a Cast receiver when a cast session is connected, and to the inherited
 * local player otherwise. On inflate it looks up an optional connection panel and an optional cast
 * button bar, binds a UIMediaController to the panel when casting is available, and adds a media
 * route button whose support follows full-screen state. openMedia either opens locally or hands an
 * NLCastProvider to the panel, which calls back into open once playback should begin.
 * Closed-caption changes are applied locally at once, pushed to the receiver, and reverted locally
 * if the receiver reports failure.
 */
package com.garlavo.android.chromecast.nlplayer;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.R;
import com.garlavo.android.chromecast.interfaces.OnPlayNowListener;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.chromecast.ui.player.widget.CastControllerConnectionView;
import com.garlavo.media.control.MediaConfigurator;
import com.garlavo.media.control.MediaConnection;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.impl.CommonControlBar;
import com.garlavo.media.control.impl.CommonVideoController;

public class NLCastCommonVideoController extends CommonVideoController {

    /**
     * Bar that hosts the media route button; it is marked supported only while the controller is
     * full screen.
     */
    private CommonControlBar mCastBtnContainer;
    private CastControllerConnectionView mCastConnectionView;

    public NLCastCommonVideoController(Context context) {
        super(context);
    }

    public NLCastCommonVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NLCastCommonVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups return null when the inflated layout lacks these ids, so every later use
        // checks for null first.
        mCastConnectionView = (CastControllerConnectionView) findViewById(R.id.m_connection_panel);
        mCastBtnContainer = (CommonControlBar) findViewById(R.id.m_controller_cast_btn_panel);
        if (mCastBtnContainer != null && mCastConnectionView != null && NLCast.getManager() != null
                && NLCast.getManager().isAvailable()) {
            // The context is cast to Activity, so inflating this view with a non-Activity context
            // throws ClassCastException whenever casting is available.
            mCastConnectionView.onBindCastController(new UIMediaController((Activity) getContext()));
        }

        addCastButton();
    }

    protected void addCastButton() {
        NLCastManager manager = NLCast.getManager();
        if (manager != null && mCastBtnContainer != null) {
            // Support starts out matching the current full-screen state, and onFullScreenChanged
            // keeps it in step afterwards.
            mCastBtnContainer.setSupported(isFullScreen());
            manager.addMediaRouterButton(getContext(), mCastBtnContainer);
        }
    }

    @Override
    protected void onFullScreenChanged(boolean fullscreen) {
        super.onFullScreenChanged(fullscreen);
        if (mCastBtnContainer != null) {
            mCastBtnContainer.setSupported(fullscreen);
        }
    }

    @Override
    public void setMediaConnection(MediaConnection connection) {
        MediaConnection connectionStored = getMediaConnection();
        // A previous NLCastMediaConnection is destroyed before the replacement is stored;
        // connections of other types are replaced without cleanup.
        if (connectionStored != null && connectionStored instanceof NLCastMediaConnection) {
            ((NLCastMediaConnection)connectionStored).destroy();
        }
        super.setMediaConnection(connection);
    }

    @Override
    public void openMedia(final MediaRequest request) throws NullPointerException {
        NLCastManager manager = NLCast.getManager();
        // With no manager, a null request or no connected session, the request goes straight to
        // local playback.
        if (manager == null || request == null || !manager.isConnected()) {
            open(request);
            return;
        }

        if (request.getDataSource() == null)
            request.setDataSource("NLChromecast");

        NLCastProvider castProvider = (NLCastProvider)request.getParam(NLCastProvider.KEY);
        // The parameter is read as a String, so a missing value or anything other than "true"
        // (ignoring case) gives false.
        boolean forcePlay   = Boolean.parseBoolean((String)request.getParam("forcePlay"));
        MediaConfigurator configurator = getConfigurator();

        if (castProvider != null) {
            if (manager.getCastConfiguration() != null && manager.getCastConfiguration().isEnableCaptionsPreference()
                    && configurator != null)
            {
                // Captions are requested on the receiver only when the cast configuration enables
                // the caption preference and the default closed caption is 1.
                castProvider.setCc608(1 == configurator.getDefaultClosedCaption());
            }
            if (null != mCastConnectionView) {
                // The panel takes over starting the cast; local open runs only when it invokes
                // onPlay, and the return below skips the fallback open.
                mCastConnectionView.cast(castProvider, forcePlay, new OnPlayNowListener() {
                    @Override
                    public boolean onPlay() {
                        open(request);
                        return true;
                    }
                });
                return;
            }
        }

        // Reached when the request carries no provider or the layout has no connection panel.
        open(request);

    }

    /**
     * Opens through the superclass directly, skipping the cast routing done in openMedia.
     */
    protected void open(MediaRequest request) throws NullPointerException {
        super.openMedia(request);
    }

    @Override
    protected void onClosedCaptionDetected(int mode) {
        super.onClosedCaptionDetected(mode);
        NLCastManager manager = NLCast.getManager();
        if (manager != null && manager.isConnected()) {
            // A null value leaves the locally detected caption mode untouched; otherwise the
            // receiver's state overrides it.
            Boolean enabled = manager.isEnableCC608();
            if (enabled != null) {
                switchClosedCaption(enabled.booleanValue()? 1: 0);
            }
        }
    }

    @Override
    protected void onPrepared() {
        super.onPrepared();
        NLCastManager manager = NLCast.getManager();
        if (manager != null && manager.isConnected()) {
            // Same receiver-to-local caption sync as onClosedCaptionDetected, applied once the
            // player is prepared.
            Boolean enabled = manager.isEnableCC608();
            if (enabled != null) {
                switchClosedCaption(enabled.booleanValue()? 1: 0);
            }
        }
    }

    @Override
    public void switchClosedCaption(final int mode) {
        NLCastManager manager = NLCast.getManager();
        if (manager != null && manager.isConnected()) {
            // set Cast device cc status asynchronously
            final boolean enabled = mode == 1;
            // Local state changes first, before the receiver answers. Only mode 1 counts as on:
            // requesting mode 2 gives enabled false, and on failure the revert below sets mode 1.
            super.switchClosedCaption(mode);
            manager.setEnableCC608(enabled, new ResultCallback() {
                @Override
                public void onResult(@NonNull Result result) {
                    handleStatus((Status)result);
                }

                public void handleStatus(@NonNull Status status) {
                    // On success the requested mode is applied again; on failure or a null status
                    // the opposite mode is applied, so requesting 1 and failing leaves local
                    // captions at 0.
                    if (status != null && status.isSuccess())
                        NLCastCommonVideoController.super.switchClosedCaption(mode);
                    else
                        NLCastCommonVideoController.super.switchClosedCaption(enabled? 0: 1); // revert
                }

            });
            return;
        }

        // Without a connected session only the local player changes.
        super.switchClosedCaption(mode);
    }
}
