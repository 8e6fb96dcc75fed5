/*
 * Base frame for cast controller overlays that ties a view's lifetime to the shared cast manager.
 * Attaching to a window subscribes the view to connection changes and, when a remote media client
 * exists, to its status and progress callbacks; detaching removes both. A connection change
 * re-subscribes and shows the view, and a disconnect unsubscribes and hides it. onPlayVideo
 * records the provider that isCastingCurrentVideo compares with what the manager is casting. The
 * media callbacks are left empty for subclasses, which use the null-tolerant showView and hideView
 * helpers.
 */
package com.garlavo.android.chromecast.ui.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.interfaces.OnCastConnectionChangeListener;
import com.garlavo.android.chromecast.provider.NLCastProvider;

public abstract class CastControllerBaseView extends FrameLayout implements RemoteMediaClient.Listener, RemoteMediaClient.ProgressListener, OnCastConnectionChangeListener, ICastControl {
    /**
     * Provider last passed to onPlayVideo; while it is null, isCastingCurrentVideo stays false.
     */
    private NLCastProvider castProvider;

    public CastControllerBaseView(Context context) {
        super(context);
    }

    public CastControllerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastControllerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CastControllerBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NLCast.getManager().addConnectionChangeListener(this);
        addCastListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getCastManager().removeConnectionChangeListener(this);
        removeCastListeners();
    }

    private void addCastListeners() {
        // With no manager or no active media client nothing is registered here; a later connection
        // change calls this again.
        RemoteMediaClient mediaClient = getCastManager() == null ? null : getCastManager().getRemoteMediaClient();
        if (mediaClient != null) {
            // Removing before adding keeps a single registration when this runs both on attach and
            // on a connect callback.
            mediaClient.removeListener(this);
            mediaClient.addListener(this);
            mediaClient.removeProgressListener(this);
            // Progress callbacks are requested at a 1000 ms interval.
            mediaClient.addProgressListener(this, 1000L);
        }
    }

    private void removeCastListeners() {
        RemoteMediaClient mediaClient = getCastManager() == null ? null : getCastManager().getRemoteMediaClient();
        if (mediaClient != null) {
            mediaClient.removeListener(this);
            mediaClient.removeProgressListener(this);
        }
    }

    public NLCastManager getCastManager() {
        return NLCast.getManager();
    }

    @Override
    public void onConnectionChange(boolean connected) {
        // Connecting re-subscribes and shows this whole view; disconnecting unsubscribes and hides
        // it.
        if (connected) {
            addCastListeners();
            showView(this);
            return;
        }
        removeCastListeners();
        hideView(this);
    }

    @Override
    public void onPlayVideo(NLCastProvider castProvider) {
        this.castProvider = castProvider;
    }

    @Override
    public void onBindCastController(UIMediaController uiMediaController) {
    }

    @Override
    public void onProgressUpdated(long progressMs, long durationMs) {
    }

    @Override
    public void onStatusUpdated() {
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

    /**
     * True only when a manager exists, onPlayVideo has supplied a provider, and the manager
     * reports that provider's content id as being cast.
     */
    protected boolean isCastingCurrentVideo() {
        return getCastManager() != null && this.castProvider != null && getCastManager().isCasting(this.castProvider.getContentId());
    }

    /**
     * Looks the id up in this view's hierarchy and passes the result, possibly null, to the View
     * overload.
     */
    protected void showView(@IdRes int resId) {
        showView(findViewById(resId));
    }

    protected void showView(View view) {
        // 0 is View.VISIBLE; visibility is written only when it differs, and a null view, such as
        // one whose id is missing from the layout, is ignored.
        if (view != null && view.getVisibility() != 0) {
            view.setVisibility(0);
        }
    }

    protected void hideView(@IdRes int resId) {
        hideView(findViewById(resId));
    }

    protected void hideView(View view) {
        // 8 is View.GONE, so a hidden view also gives up its layout space.
        if (view != null && 8 != view.getVisibility()) {
            view.setVisibility(8);
        }
    }
}
