/*
 * Fits itself to the system window insets, and while the enclosing VideoView has full-screen
 * system UI enabled it applies the insets as its own padding instead of the default handling. On
 * attach it registers callbacks with the nearest VideoView ancestor and reads the current mode;
 * the callbacks then keep fullScreenSystemUi in step, and detach unregisters them. Outside padding
 * requests are ignored, so only inset padding, set through super, is applied.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.garlavo.media.control.VideoView;
import com.garlavo.media.control.compat.SystemUiCompat;

public class CommonFitSystemWindowsLayout extends FrameLayout {

    /**
     * Chooses between the inset-padding path and default handling in fitSystemWindows; false while
     * detached.
     */
    private boolean fullScreenSystemUi;

    public CommonFitSystemWindowsLayout(Context context) {
        super(context);
        applyFitsSystemWindows(context);
    }

    public CommonFitSystemWindowsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFitsSystemWindows(context);
    }

    public CommonFitSystemWindowsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFitsSystemWindows(context);
    }

    private void applyFitsSystemWindows(Context context) {
        SystemUiCompat.setFitsSystemWindows(this, true);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignore all set operations since we'll apply our own.
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean enabled = false;
        VideoView videoView = findVideoView(this);
        if (videoView != null) {
            // After this initial read, the callbacks keep the flag current as the mode is enabled
            // or disabled.
            videoView.addFullScreenSystemUiCallbacks(systemUiCallbacks);
            if (videoView.isFullScreenSystemUiEnabled()) {
                enabled = true;
            }
        }
        fullScreenSystemUi = enabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        fullScreenSystemUi = false;
        VideoView videoView = findVideoView(this);
        if (videoView != null) {
            videoView.removeFullScreenSystemUiCallbacks(systemUiCallbacks);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (fullScreenSystemUi) {
            super.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            // Returning false leaves the insets unconsumed.
            return false;
        } else {
            return super.fitSystemWindows(insets);
        }
    }

    /**
     * Returns {@code view} itself if it is a {@link VideoView}, otherwise its nearest ancestor that is an instance
     * of {@link VideoView}. If there is none, returns null.
     *
     * @param view The {@link View}.
     * @return The {@link VideoView} that is or contains the {@code view}, or null if none is found.
     */
    private static VideoView findVideoView(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        ViewParent parent = view.getParent();
        // Walks up one parent at a time; a parent that is not a ViewGroup, such as the view root,
        // ends the search with null.
        return !(parent instanceof ViewGroup) ? null : findVideoView((ViewGroup) parent);
    }

    private final VideoView.FullScreenSystemUiCallbacks systemUiCallbacks = new VideoView.FullScreenSystemUiCallbacks() {

        @Override
        public void onFullScreenSystemUiShown() {
            // Nothing to do.
        }

        @Override
        public void onFullScreenSystemUiHidden() {
            // Nothing to do.
        }

        @Override
        public void onFullScreenSystemUiEnabled() {
            fullScreenSystemUi = true;
        }

        @Override
        public void onFullScreenSystemUiDisabled() {
            fullScreenSystemUi = false;
            // Clears the inset padding once the mode is off; the superclass method is called
            // directly because this class ignores setPadding.
            CommonFitSystemWindowsLayout.super.setPadding(0, 0, 0, 0);
        }
    };
}
