/*
 * Hosts the video surface, optionally takes focus when created, and sizes itself through a
 * VideoView.VideoMeasure when one is set. When transparent-region handling is enabled, it listens
 * for scroll changes while attached and asks its parent to recompute its transparent region after
 * each scroll. Flags track attachment and registration, so the listener is added at most once and
 * is removed on detach or when handling is turned off.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

final class VideoSurfaceView extends SurfaceView {

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Ignores scrolls after detach or once handling is disabled.
            if (attached && transparentRegionEnabled) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestTransparentRegion(VideoSurfaceView.this);
                }
            }
        }

    };

    private boolean attached;

    private boolean transparentRegionEnabled;

    private boolean scrollListenerRegistered;

    private StringBuffer logBuffer;

    private VideoView.VideoMeasure videoMeasure;

    public VideoSurfaceView(Context context, boolean requestFocus) {
        super(context);
        initFocus(context, requestFocus);
    }

    private void initFocus(Context context, boolean requestFocus) {
        setFocusable(requestFocus);
        setFocusableInTouchMode(requestFocus);
        if (requestFocus) {
            requestFocus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers here if handling was enabled before the view was attached.
        if (transparentRegionEnabled) {
            registerScrollListener();
        }
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before removal so a late scroll callback does nothing.
        attached = false;
        unregisterScrollListener();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        VideoView.VideoMeasure videoMeasure = this.videoMeasure;
        if (videoMeasure != null) {
            videoMeasure.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(videoMeasure.getMeasuredWidth(), videoMeasure.getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (MediaLog.isLoggingEnabled()) {
            MediaLog.d("VideoSurfaceView", logBuilder().append("Surface view size changed: ").append(w).append(" * ").append(h));
        }
    }

    void setTransparentRegionEnabled(boolean enabled) {
        if (transparentRegionEnabled != enabled) {
            transparentRegionEnabled = enabled;
            // While detached only the flag changes; onAttachedToWindow registers later.
            if (attached) {
                if (enabled) {
                    registerScrollListener();
                } else {
                    unregisterScrollListener();
                }
            }
        }
    }

    void setVideoMeasure(VideoView.VideoMeasure videoMeasure) {
        this.videoMeasure = videoMeasure;
    }

    private StringBuffer logBuilder() {
        // Reuses one buffer for log messages instead of allocating a new one each time.
        if (logBuffer == null) {
            logBuffer = new StringBuffer();
        } else {
            logBuffer.setLength(0);
        }
        return logBuffer;
    }

    private void registerScrollListener() {
        // The flag keeps the same listener from being added twice.
        if (!scrollListenerRegistered) {
            scrollListenerRegistered = true;
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    private void unregisterScrollListener() {
        if (scrollListenerRegistered) {
            scrollListenerRegistered = false;
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
    }

}
