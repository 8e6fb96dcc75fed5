/*
 * Hosts video playback in a frame layout by forwarding nearly every MediaControl call to a
 * MediaPlayerManager, while managing its own child views: a surface view rebuilt on each decoder
 * change, a closed-caption drawer, a subtitle view, and optional controller, advertisement and
 * ad-controller children. A wrapped manager callback reacts to decoder, video-size, advertisement
 * and release events by updating one shared VideoMeasure and re-laying out the surface and caption
 * views. Media is enabled only while the caller requests it and either the screen is on or a media
 * connection is enabled, and this is recomputed on screen-state, connection and attach events.
 * When full screen on landscape is on, a rotation observer that runs only while the view is
 * attached and shown drives full screen from device rotation.
 */
package com.garlavo.media.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlavo.media.control.assist.FullScreenManager;
import com.garlavo.media.control.assist.ScreenRotationManager;
import com.garlavo.media.control.assist.ScreenRotationManager.ScreenRotationObserver;
import com.garlavo.media.control.assist.ScreenStateManager;
import com.garlavo.media.control.compat.SurfaceCompat;
import com.garlavo.media.core.DataType;
import com.garlavo.media.core.NeuPlayer;
import com.garlavo.media.core.SubtitleRenderView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A {@link FrameLayout} that implements {@link MediaControl} by delegating to a {@link MediaPlayerManager}.
 *
 * <p>It renders video to a surface view, closed captions to a closed-caption drawer and subtitles to a
 * subtitle render view, and hosts the video controller, the advertisement and the advertisement controller.
 * It also handles full-screen changes and, optionally, full screen on landscape rotation.</p>
 */
public class VideoView extends FrameLayout implements MediaControl {
    /**
     * Log tag for the surface callback's debug messages.
     */
    public static final String TAG = "VideoView";

    /**
     * Holds the video size and an ad-full-screen flag and computes the size the surface view and
     * caption drawer should take; one instance is handed to both through setVideoMeasure. The
     * update methods only mark the result stale, and measure recomputes it lazily.
     */
    static final class VideoMeasure {
        private int videoWidth;
        private int videoHeight;
        private boolean fullScreen;
        private int viewWidth;
        private int viewHeight;
        /**
         * Set by either update method on a real change, so the next measure call recomputes even
         * when the view bounds are the same as last time.
         */
        private boolean needsMeasure;
        /**
         * Last computed result, returned unchanged while nothing is stale and measure keeps
         * getting the same bounds.
         */
        private int measuredWidth;
        private int measuredHeight;

        /**
         * Returns true only when the size differs from the stored one, which lets callers skip
         * relayout for repeated reports; 1280 by 720 reported twice returns true, then false.
         */
        boolean updateVideoSize(int videoWidth, int videoHeight) {
            boolean changed;
            if ((changed = (this.videoWidth != videoWidth || this.videoHeight != videoHeight))) {
                this.videoWidth = videoWidth;
                this.videoHeight = videoHeight;
                needsMeasure = true;
            }

            return changed;
        }

        /**
         * Returns true only on an actual flip, so repeated ad start or stop events cause a single
         * relayout.
         */
        boolean updateFullScreen(boolean fullScreen) {
            boolean changed;
            if ((changed = this.fullScreen != fullScreen)) {
                this.fullScreen = fullScreen;
                needsMeasure = true;
            }

            return changed;
        }

        /**
         * The stale flag is copied and cleared first, so each change triggers exactly one
         * recompute, even when the bounds stay the same.
         */
        void measure(int viewWidth, int viewHeight) {
            boolean needsMeasure = this.needsMeasure;
            this.needsMeasure = false;

            if (needsMeasure || viewWidth != this.viewWidth || viewHeight != this.viewHeight) {
                this.viewWidth = viewWidth;
                this.viewHeight = viewHeight;

                // Full screen here means an advertisement has taken over the view, so the video
                // collapses to a 1 by 1 size while the ad plays.
                if (fullScreen) {
                    measuredWidth = 1;
                    measuredHeight = 1;

                } else {
                    final int vw = videoWidth;
                    final int vh = videoHeight;
                    // The arguments are used as measure specs: getDefaultSize yields the video
                    // dimension for an unspecified spec and the spec size for at-most or exactly.
                    int width = View.getDefaultSize(vw, viewWidth);
                    int height = View.getDefaultSize(vh, viewHeight);

                    // keep the video aspect ratio inside the view bounds
                    if (vw > 0 && vh > 0) {
                        // Compares aspect ratios by cross-multiplying instead of dividing. For a
                        // 1280 by 720 video in 1000 by 1000 bounds, 1280*1000 exceeds 1000*720, so
                        // the height becomes 1000*720/1280 = 562 and the width stays 1000. Integer
                        // division truncates.
                        if (vw * height < width * vh) {
                            // The video is relatively narrower than the bounds; a 720 by 1280
                            // video in 1000 by 1000 bounds gets a width of 1000*720/1280 = 562.
                            width = height * vw / vh;
                        } else if (vw * height > width * vh) {
                            height = width * vh / vw;
                        }
                    }

                    measuredWidth = width;
                    measuredHeight = height;
                }
            }
        }

        int getMeasuredWidth() {
            return measuredWidth;
        }

        int getMeasuredHeight() {
            return measuredHeight;
        }
    }

    /**
     * Registered on the manager for full-screen changes. It first applies the change to this view
     * (rotation bookkeeping and system UI), then forwards it to the listener stored by
     * setOnFullScreenChangedListener, which is why that setter keeps the listener here rather than
     * passing it to the manager.
     */
    private final class MediaEventsListener implements OnFullScreenChangedListener {
        @Override
        public void onFullScreenChanged(boolean fullScreen) {
            VideoView.this.onFullScreenChanged(fullScreen);

            // Read once, so the null check and the call use the same reference.
            final OnFullScreenChangedListener listener = mOnFullScreenChangedListener;
            if (listener != null) listener.onFullScreenChanged(fullScreen);
        }
    }

    /**
     * States passed to refreshAdvertisement; each one sets a different size, background and
     * visibility on the ad view.
     */
    private static final int AD_STATE_STARTED = 0;
    private static final int AD_STATE_PREPARED = 1;
    private static final int AD_STATE_STOPPED = 2;

    private static void bindListener(MediaControl control, MediaEventsListener listener) {
        control.setOnFullScreenChangedListener(listener);
    }

    /**
     * Sentinels for no chosen surface type or format. setupSurfaceView creates no surface view
     * while the type stays none, and createSurfaceView skips setFormat while the format stays
     * none.
     */
    private static final int SURFACE_TYPE_NONE = -1;
    private static final int SURFACE_FORMAT_NONE = -3;

    /**
     * These surface options are read only when a surface view is created. Changing one takes
     * effect with the next surface view, after a decoder change or rebuildSurfaceView.
     */
    private boolean mSurfaceViewSecure = true;
    private boolean mSurfaceViewRequestFocus = true;
    /**
     * Passed to setupSurfaceView on every decoder change, so each rebuilt surface keeps the
     * overlay choice.
     */
    private boolean mZorderMediaOverlay;
    /**
     * Applied at once to the current surface view and stored for surfaces created later.
     */
    private boolean mSupportScrolling;
    private MediaControl.OnFullScreenChangedListener mOnFullScreenChangedListener;

    /**
     * The single measure instance shared with the surface view and caption drawer; replacing it
     * would leave existing children reading the old one.
     */
    private VideoMeasure mVideoMeasure;
    private MediaPlayerManager mMediaPlayerManager;
    private SubtitleRenderView mSubtitleRenderView;
    private VideoClosedCaptionDrawer mVideoClosedCaptionDrawer;
    private VideoSurfaceView mVideoSurfaceView;
    private VideoController mVideoController;

    /**
     * Each override does the view-side work first and then calls the WrappedCallback base method,
     * so the base (and whatever callback setCallback installed on it) runs after the layout has
     * been updated.
     */
    private final MediaControl.WrappedCallback mMediaCallback = new MediaControl.WrappedCallback() {
        @Override
        public void onDecoderChanged(int decoder) {
            // Replaces the surface view with one whose type and format suit the new decoder,
            // keeping the current overlay setting.
            setupSurfaceView(decoder, mZorderMediaOverlay);

            super.onDecoderChanged(decoder);
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            boolean force = false;
            // on old platforms, decoders 2 and 3 need the surface fixed size set explicitly
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                final int decoder = mMediaPlayerManager.getCurrentDecoder();
                if (decoder == DECODER_GARLAVO_HARDWARE || decoder == DECODER_GARLAVO_SOFTWARE) {
                    force = true;
                }
            }

            // The size is recorded and the views are re-laid out before the base callback runs.
            updateVideoSize(videoWidth, videoHeight, force);
            super.onVideoSizeChanged(videoWidth, videoHeight);
        }

        @Override
        public void onConnectionChanged(MediaConnection connection, boolean enabled) {
            // A connection change can flip the enable condition, because an enabled connection
            // keeps media enabled while the screen is off.
            innerSetMediaEnabled();
            super.onConnectionChanged(connection, enabled);
        }

        @Override
        public void onAdvertisementStart(MediaAdvertisement ad) {
            // An ad start marks the measure as full screen, so the surface and caption views
            // shrink to a 1-pixel corner. The ad view becomes visible, and the ad controller stays
            // hidden until the ad is prepared.
            updateAdvertisementLayout(true);
            refreshAdvertisement(ad, AD_STATE_STARTED);
            if (mAdvertisementController != null) {
                mAdvertisementController.setVisibility(View.GONE);
            }
            super.onAdvertisementStart(ad);
        }

        @Override
        public void onAdvertisementPrepared(MediaAdvertisement ad) {
            // Once prepared, the ad view expands to fill the view with a black background, and the
            // ad controller is bound to the ad and shown.
            refreshAdvertisement(ad, AD_STATE_PREPARED);
            if (mAdvertisementController != null) {
                mAdvertisementController.onBindAdvertisement(ad);
                mAdvertisementController.setVisibility(View.VISIBLE);
            }
            super.onAdvertisementPrepared(ad);
        }

        @Override
        public void onAdvertisementStop(MediaAdvertisement ad) {
            // Reverses the start: the surface and caption views return to filling the view, the ad
            // view is hidden, and the ad controller is unbound and hidden.
            updateAdvertisementLayout(false);
            refreshAdvertisement(ad, AD_STATE_STOPPED);
            if (mAdvertisementController != null) {
                mAdvertisementController.onUnbindAdvertisement();
                mAdvertisementController.setVisibility(View.GONE);
            }
            super.onAdvertisementStop(ad);
        }

        @Override
        public void onRelease(boolean clearTargetState) {
            // Resetting the stored size to 0 by 0 means the next media's size always counts as a
            // change and triggers relayout, even if it equals the previous size. With a zero size,
            // measure applies no aspect correction.
            updateVideoSize(0, 0, false);
            // The caption drawer stays hidden until onClosedCaptionDetected reports a channel
            // again.
            mVideoClosedCaptionDrawer.setVisibility(View.GONE);
            super.onRelease(clearTargetState);
        }

        @Override
        public void onClosedCaptionDetected(int channel) {
            mVideoClosedCaptionDrawer.setVisibility(View.VISIBLE);
            super.onClosedCaptionDetected(channel);
        }

        // Acts only when the size really changed. Forcing sets the holder's fixed size to the
        // video size. Layout params are left alone; only layout and redraw are requested.
        private void updateVideoSize(int videoWidth, int videoHeight, boolean force) {
            if (mVideoMeasure.updateVideoSize(videoWidth, videoHeight)) {
                if (force) {
                    VideoSurfaceView surfaceView = mVideoSurfaceView;
                    if (surfaceView != null) {
                        SurfaceHolder holder = surfaceView.getHolder();
                        if (holder != null) {
                            holder.setFixedSize(videoWidth, videoHeight);
                        }
                    }
                }

                relayoutViews(false, true);
            }
        }

        // On a real change, rewrites the surface and caption layout params: when the ad takes full
        // screen they become 1 by 1 at the bottom right, and when the ad ends they fill the view
        // again.
        private void updateAdvertisementLayout(boolean fullScreen) {
            if (mVideoMeasure.updateFullScreen(fullScreen)) {
                // The flag is inverted because hackLayoutParams receives the surface's own
                // full-screen state, which is the opposite of the ad's.
                relayoutViews(true, !fullScreen);
            }
        }

        // When layoutParams is true, value is passed to hackLayoutParams as its full-screen flag.
        // Both views then request layout and redraw so they pick up the new VideoMeasure result;
        // the subtitle view is not touched.
        private void relayoutViews(boolean layoutParams, boolean value) {
            VideoSurfaceView surfaceView = mVideoSurfaceView;
            if (surfaceView != null) {
                if (layoutParams) hackLayoutParams(surfaceView, value);
                surfaceView.requestLayout();
                surfaceView.invalidate();
            }

            VideoClosedCaptionDrawer closedCaptionDrawer = mVideoClosedCaptionDrawer;
            if (closedCaptionDrawer != null) {
                if (layoutParams) hackLayoutParams(closedCaptionDrawer, value);
                closedCaptionDrawer.requestLayout();
                closedCaptionDrawer.invalidate();
            }
        }
    };

    /**
     * Ties the surface lifetime to the manager: creation binds the holder and destruction unbinds
     * with false, whereas rebuildSurfaceView unbinds with true. setupSurfaceView detaches this
     * callback from a discarded surface view's holder.
     */
    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (MediaLog.isLoggingEnabled()) MediaLog.d(TAG, "Surface created.");
            mMediaPlayerManager.bindSurface(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (MediaLog.isLoggingEnabled()) {
                // Reuses one buffer for the message instead of allocating a new one each time.
                MediaLog.d(TAG, getStringBuffer().append("Surface fixed size changed: ")
                        .append(width).append(" * ").append(height).append("."));
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (MediaLog.isLoggingEnabled()) MediaLog.d(TAG, "Surface destroyed.");
            mMediaPlayerManager.unbindSurface(false);
        }
    };
    /**
     * Last rotation reported by the observer. updateRotationObserver resets it to unspecified, and
     * onFullScreenChanged reads it to decide which rotation to wait for.
     */
    private int mScreenRotation = ScreenRotationObserver.UNSPECIFIED;

    public VideoView(Context context) {
        super(context);
        initialize(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Order matters: the measure must exist before the caption drawer is given it, and the manager
     * must exist before the renders are set. No surface view is created here; setupSurfaceView
     * creates it later.
     */
    private void initialize(Context context) {
        // setup screen state manager.
        ScreenStateManager.createInstance(context);

        // setup video measure.
        mVideoMeasure = new VideoMeasure();

        // setup media player manager.
        mMediaPlayerManager = MediaPlayerManager.createVideoInstance(context);
        bindListener(mMediaPlayerManager, new MediaEventsListener());
        mMediaPlayerManager.setCallback(mMediaCallback);

        // setup self.
        if (getBackground() == null || !isOpaque()) {
            // Falls back to black when there is no background or the current one is not opaque.
            setBackgroundColor(Color.BLACK);
        }

        // setup closed-caption drawer.
        mVideoClosedCaptionDrawer = createClosedCaption(context, 0);
        // The caption drawer sits at child index 0 and the subtitle view at 1. The surface view is
        // later inserted at 0, beneath both, and controllers and ads are appended on top.
        mMediaPlayerManager.setClosedCaptionRender(mVideoClosedCaptionDrawer.getRender());

        // setup subtitle render view.
        mSubtitleRenderView = createSubtitle(context, 1);
        mMediaPlayerManager.setSubtitleRender(mSubtitleRenderView);
    }

    /**
     * Routes controller, advertisement and ad-controller children, for example from layout
     * inflation, to their setters; each kind is accepted once. The given index and params are
     * ignored for these children, and the setters add them at the end. Any other child is added
     * normally.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) throws IllegalStateException {
        if (child instanceof VideoController) {
            if (mVideoController != null) throw new IllegalStateException("Controller is already set.");
            setVideoController((VideoController) child);

        } else if (child instanceof MediaAdvertisement) {
            if (getAdvertisement() != null) throw new IllegalStateException("Advertisement is already set.");
            setAdvertisement((MediaAdvertisement) child);

        } else if (child instanceof AdvertisementController) {
            if (mAdvertisementController != null) throw new IllegalStateException("AD Controller is already set.");
            setAdvertisementController((AdvertisementController) child);

        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * Returns true for every event, so touches that reach this view are not passed to views behind
     * it; the super call still runs click handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume all touch events
        super.onTouchEvent(event);
        return true;
    }

    private boolean mAttached;
    private boolean mScreenOn;
    private boolean mScreenStateReceiverRegistered;
    private final ScreenStateManager.ScreenStateReceiver mScreenStateReceiver
            = new ScreenStateManager.ScreenStateReceiver() {
        @Override
        public void onScreenStateChanged(boolean screenOn) {
            mScreenOn = screenOn;
            innerSetMediaEnabled();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before updateRotationObserver, which enables the observer only while attached.
        mAttached = true;
        if (getParent() != null) {
        }

        ScreenStateManager screenStateManager = ScreenStateManager.getInstance();

        // restore media enabled state.
        mScreenOn = screenStateManager.isScreenOn(true);
        innerSetMediaEnabled();

        // register with screen state manager.
        if (!mScreenStateReceiverRegistered) {
            screenStateManager.registerScreenStateReceiver(mScreenStateReceiver);
            mScreenStateReceiverRegistered = true;
        }

        updateRotationObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before updateRotationObserver so the observer is disabled on detach. mScreenOn
        // is not reset here; the next attach reads it again.
        mAttached = false;
        super.onDetachedFromWindow();

        // unregister from screen state manager.
        if (mScreenStateReceiverRegistered) {
            ScreenStateManager.getInstance().unregisterScreenStateReceiver(mScreenStateReceiver);
            mScreenStateReceiverRegistered = false;
        }

        updateRotationObserver();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown depends on this and ancestor visibility, so the observer is re-evaluated on
        // every visibility change.
        updateRotationObserver();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The full-screen manager receives focus changes, which it handles together with its
        // system UI state.
        mFullScreenManager.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * The configuration, playback, track and debug methods from here on forward straight to the
     * manager; this view adds no state to them.
     */
    @Override
    public void setConfigurator(MediaConfigurator configurator) {
        mMediaPlayerManager.setConfigurator(configurator);
    }

    @Override
    public MediaConfigurator getConfigurator() {
        return mMediaPlayerManager.getConfigurator();
    }

    @Override
    public void setMediaStrategy(MediaStrategy mediaStrategy) {
        mMediaPlayerManager.setMediaStrategy(mediaStrategy);
    }

    @Override
    public MediaStrategy getMediaStrategy() {
        return mMediaPlayerManager.getMediaStrategy();
    }

    @Override
    public int getCurrentDecoder() {
        return mMediaPlayerManager.getCurrentDecoder();
    }

    @Override
    public NeuPlayer getRawPlayer() {
        return mMediaPlayerManager.getRawPlayer();
    }

    @Override
    public boolean isMediaEnabled() {
        return mMediaPlayerManager.isMediaEnabled();
    }

    /**
     * The caller's request only. innerSetMediaEnabled combines it with the screen and connection
     * state, so true here does not guarantee enabled media.
     */
    private boolean mRequestedMediaEnabled = true;

    @Override
    public void setMediaEnabled(boolean enabled) {
        mRequestedMediaEnabled = enabled;
        innerSetMediaEnabled();
    }

    @Override
    public void setRequestHeaders(Map<String, String> headers) {
        mMediaPlayerManager.setRequestHeaders(headers);
    }

    @Override
    public void setRequestTimeout(int connectionTimeout, int readTimeout, int readAllTimeout) {
        mMediaPlayerManager.setRequestTimeout(connectionTimeout, readTimeout, readAllTimeout);
    }

    @Override
    public void setKeyRedirect(String keyUrl, String redirectedUrl) {
        mMediaPlayerManager.setKeyRedirect(keyUrl, redirectedUrl);
    }

    @Override
    public void setKeyRedirect(String keyUrl, byte[] keyData) {
        mMediaPlayerManager.setKeyRedirect(keyUrl, keyData);
    }

    @Override
    public void openMedia(MediaRequest mediaRequest) throws NullPointerException {
        mMediaPlayerManager.openMedia(mediaRequest);
    }

    @Override
    public void restartMedia() {
        mMediaPlayerManager.restartMedia();
    }

    @Override
    public void resumeMedia() {
        mMediaPlayerManager.resumeMedia();
    }

    @Override
    public void pauseMedia() {
        mMediaPlayerManager.pauseMedia();
    }

    @Override
    public void releaseMedia() {
        mMediaPlayerManager.releaseMedia();
    }

    @Override
    public void seekTo(long milliSeconds) {
        mMediaPlayerManager.seekTo(milliSeconds);
    }

    @Override
    public void toLive() {
        mMediaPlayerManager.toLive();
    }

    @Override
    public void mute(boolean mute) {
        mMediaPlayerManager.mute(mute);
    }

    @Override
    public boolean isMute() {
        return mMediaPlayerManager.isMute();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayerManager.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return mMediaPlayerManager.isBuffering();
    }

    @Override
    public boolean isCompleted() {
        return mMediaPlayerManager.isCompleted();
    }

    @Override
    public boolean isLive() {
        return mMediaPlayerManager.isLive();
    }

    @Override
    public MediaRequest getMediaRequest() {
        return mMediaPlayerManager.getMediaRequest();
    }

    @Override
    public int getDataSourceType() {
        return mMediaPlayerManager.getDataSourceType();
    }

    @Override
    public int getSuggestedDataSourceType() {
        return mMediaPlayerManager.getSuggestedDataSourceType();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayerManager.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mMediaPlayerManager.getDuration();
    }

    @Override
    public DataType.SeekRange getSeekRange() {
        return mMediaPlayerManager.getSeekRange();
    }

    @Override
    public int getDropFrameCount() {
        return mMediaPlayerManager.getDropFrameCount();
    }

    @Override
    public long getBytesLoaded() {
        return mMediaPlayerManager.getBytesLoaded();
    }

    @Override
    public MultiCDNBytes[] getMultiCDNBytes() {
        return mMediaPlayerManager.getMultiCDNBytes();
    }

    @Override
    public String getMultiCDNBytesString() {
        return mMediaPlayerManager.getMultiCDNBytesString();
    }

    @Override
    public MediaError getLastError() {
        return mMediaPlayerManager.getLastError();
    }

    @Override
    public Map<String, String> getCodecInformation() {
        return mMediaPlayerManager.getCodecInformation();
    }

    @Deprecated
    @Override
    public void setRestartConditions(int restartConditions) {
        mMediaPlayerManager.setRestartConditions(restartConditions);
    }

    @Override
    public boolean isMbr() {
        return mMediaPlayerManager.isMbr();
    }

    @Override
    public List<DataType.IdBitrate> getBitrates() {
        return mMediaPlayerManager.getBitrates();
    }

    @Override
    public DataType.IdBitrate getCurrentBitrate() {
        return mMediaPlayerManager.getCurrentBitrate();
    }

    @Override
    public void setDefaultBandwidth(int defaultBandwidth) {
        // Alias: the bandwidth value is used as the default bitrate.
        setDefaultBitrate(defaultBandwidth);
    }

    @Override
    public void setDefaultBitrate(int defaultBitrate) {
        mMediaPlayerManager.setDefaultBitrate(defaultBitrate);
    }

    @Override
    public int getBandwidth() {
        return mMediaPlayerManager.getBandwidth();
    }

    @Override
    public void setBandwidthRange(int min, int max) {
        mMediaPlayerManager.setBandwidthRange(min, max);
    }

    @Override
    public void switchBitrate(DataType.IdBitrate bitrate) {
        mMediaPlayerManager.switchBitrate(bitrate);
    }

    @Override
    public boolean isMultiAudioStreams() {
        return mMediaPlayerManager.isMultiAudioStreams();
    }

    @Override
    public List<DataType.IdLanguage> getAudioStreams() {
        return mMediaPlayerManager.getAudioStreams();
    }

    @Override
    public DataType.IdLanguage getCurrentAudioStream() {
        return mMediaPlayerManager.getCurrentAudioStream();
    }

    @Override
    public void setDefaultLanguage(String language) {
        // Delegates with a null filter value.
        setDefaultLanguage(language, null);
    }

    @Override
    public void setDefaultLanguage(String language, String filterValue) {
        mMediaPlayerManager.setDefaultLanguage(language, filterValue);
    }

    @Override
    public void switchAudioStream(DataType.IdLanguage stream) {
        mMediaPlayerManager.switchAudioStream(stream);
    }

    @Override
    public List<DataType.IdLanguage> getSubtitles() {
        return mMediaPlayerManager.getSubtitles();
    }

    @Override
    public DataType.IdLanguage getCurrentSubtitle() {
        return mMediaPlayerManager.getCurrentSubtitle();
    }

    @Override
    public void switchSubtitle(DataType.IdLanguage stream) {
        mMediaPlayerManager.switchSubtitle(stream);
    }

    @Override
    public boolean isInDebugMode() {
        return mMediaPlayerManager.isInDebugMode();
    }

    @Override
    public String getDebugInformation() {
        return mMediaPlayerManager.getDebugInformation();
    }

    @Override
    public void switchDebugMode(boolean on) {
        mMediaPlayerManager.switchDebugMode(on);
    }

    @Override
    public boolean hasClosedCaption() {
        return mMediaPlayerManager.hasClosedCaption();
    }

    @Override
    public int getCurrentClosedCaption() {
        return mMediaPlayerManager.getCurrentClosedCaption();
    }

    @Override
    public void setDefaultClosedCaption(int channel) {
        mMediaPlayerManager.setDefaultClosedCaption(channel);
    }

    @Override
    public void switchClosedCaption(int channel) {
        mMediaPlayerManager.switchClosedCaption(channel);
    }

    @Override
    public boolean isFullScreen() {
        return mMediaPlayerManager.isFullScreen();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // Only asks the manager. This view's own full-screen handling runs in MediaEventsListener
        // when the manager reports a change.
        mMediaPlayerManager.setFullScreen(fullScreen);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayerManager.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayerManager.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayerManager.getVideoHeight();
    }

    @Override
    public void setPlaybackSpeed(double speed) {
        mMediaPlayerManager.setPlaybackSpeed(speed);
    }

    @Override
    public double getPlaybackSpeed() {
        return mMediaPlayerManager.getPlaybackSpeed();
    }

    /**
     * With full screen on landscape, a full-screen change that does not match the current rotation
     * records which rotation to wait for. While a wait is pending, rotation reports do not change
     * full screen.
     */
    private boolean mFullScreenOnLandscape;
    private int mWaitingScreenRotation = WAITING_SCREEN_ROTATION_NONE;
    private static final int WAITING_SCREEN_ROTATION_NONE = 0;
    private static final int WAITING_SCREEN_ROTATION_LANDSCAPE = 1;
    private static final int WAITING_SCREEN_ROTATION_PORTRAIT = 2;

    /**
     * Only with full screen on landscape: entering full screen while the rotation is portrait or
     * unspecified waits for landscape, and leaving it while in a landscape rotation waits for
     * portrait. onScreenRotationChanged stores the new rotation before calling setFullScreen, so a
     * change caused by rotation itself matches that rotation and sets no wait.
     */
    protected void onFullScreenChanged(boolean fullScreen) {
        if (mFullScreenOnLandscape) {
            if (fullScreen) {
                switch (mScreenRotation) {
                    case ScreenRotationObserver.UNSPECIFIED:
                    case ScreenRotationObserver.PORTRAIT:
                        mWaitingScreenRotation = WAITING_SCREEN_ROTATION_LANDSCAPE;
                        break;

                    default:
                        break;
                }

            } else if (mScreenRotation != ScreenRotationObserver.PORTRAIT && mScreenRotation != ScreenRotationObserver.UNSPECIFIED) {
                mWaitingScreenRotation = WAITING_SCREEN_ROTATION_PORTRAIT;
            }
        }
        // System UI is updated for every change, whether or not full screen on landscape is on.
        mFullScreenManager.setFullScreen(fullScreen);
    }

    public void setSupportPlayInBackground(boolean playInBackground) {
        if (mMediaPlayerManager != null) {
            // Passed to the manager as keep-alive-when-unbound; surfaceDestroyed unbinds the
            // surface, so this flag applies to the manager's unbound state.
            mMediaPlayerManager.setKeepAliveWhenUnbound(playInBackground);
        }
    }

    public void openMedia(String dataSource)
            throws NullPointerException, IllegalStateException, IllegalArgumentException {
        // Wraps the string in a MediaRequest with the default data source type.
        openMedia(new MediaRequest(dataSource));
    }

    public void openMedia(String dataSource, int dataSourceType)
            throws NullPointerException, IllegalStateException, IllegalArgumentException {
        openMedia(new MediaRequest(dataSource, dataSourceType));
    }

    public VideoClosedCaptionDrawer.CCConfigurator getClosedCaptionConfigurator() {
        return mVideoClosedCaptionDrawer.getConfiguration();
    }

    /**
     * Applied at once to the current surface view and stored for surfaces created later.
     */
    public void setSupportScrolling(boolean supportScrolling) {
        mSupportScrolling = supportScrolling;
        if (mVideoSurfaceView != null) {
            mVideoSurfaceView.setTransparentRegionEnabled(supportScrolling);
        }
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        // Only stored; it takes effect at the next surface creation.
        mZorderMediaOverlay = isMediaOverlay;
    }

    public boolean isZorderMediaOverlay() {
        return mZorderMediaOverlay;
    }

    public void setSurfaceViewSecure(boolean isSecure) {
        mSurfaceViewSecure = isSecure;
    }

    public void setSurfaceViewRequestFocus(boolean requestFocus) {
        mSurfaceViewRequestFocus = requestFocus;
    }

    /**
     * Unbinds with true, then recreates the surface view for the current decoder; the new
     * surface's creation callback binds it again. A decoder with no matching surface type leaves
     * no surface view.
     */
    public void rebuildSurfaceView(boolean isMediaOverlay) {
        mMediaPlayerManager.unbindSurface(true);
        setZOrderMediaOverlay(isMediaOverlay);
        setupSurfaceView(getCurrentDecoder(), isMediaOverlay);
    }


    public VideoSurfaceView getVideoSurfaceView() {
        return mVideoSurfaceView;
    }

    public void setCallback(Callback callback) {
        mMediaCallback.setCallback(callback);
    }

    /**
     * The field is assigned before the unbind and bind calls run. The old controller is unbound
     * before it is removed, and the new one is bound before it is attached. Passing null only
     * removes the old controller.
     */
    public void setVideoController(VideoController controller) {
        VideoController oldController = mVideoController;
        if (oldController != controller) {
            mVideoController = controller;
            if (oldController != null) {
                oldController.onUnbindVideoView();
                detachVideoController(oldController);
            }
            if (controller != null) {
                controller.onBindVideoView(this);
                attachVideoController(controller);
            }
        }
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    protected void showVideoController() {
        final VideoController controller = mVideoController;
        if (controller != null) controller.setVisibility(View.VISIBLE);
    }

    protected void hideVideoController() {
        final VideoController controller = mVideoController;
        if (controller != null) controller.setVisibility(View.GONE);
    }

    protected void detachVideoController(VideoController controller) {
        removeView(controller);
    }

    /**
     * Replaces the controller's params with centered match-parent ones and appends it on top. It
     * uses super.addView, because this class's addView would throw now that mVideoController is
     * set.
     */
    protected void attachVideoController(VideoController controller) {
        FrameLayout.LayoutParams params = VideoView.generateLayoutParams();
        controller.setLayoutParams(params);
        super.addView(controller, -1, params);
    }

    private AdvertisementController mAdvertisementController;

    /**
     * The new controller starts hidden and becomes visible only when an ad is prepared. Its
     * FrameLayout params are kept; any other kind is replaced with centered match-parent params.
     */
    public void setAdvertisementController(AdvertisementController controller) {
        AdvertisementController oldController = mAdvertisementController;
        if (oldController != controller) {
            mAdvertisementController = controller;
            if (oldController != null) {
                oldController.onUnbindPlayer();
                removeView(oldController);
            }

            if (controller != null) {
                controller.setVisibility(View.GONE);
                controller.onBindPlayer(this);

                ViewGroup.LayoutParams params = controller.getLayoutParams();
                if (!(params instanceof FrameLayout.LayoutParams)) {
                    params = generateLayoutParams();
                    controller.setLayoutParams(params);
                }
                super.addView(controller, -1, params);
            }
        }
    }

    public AdvertisementController getAdvertisementController() {
        return mAdvertisementController;
    }

    /**
     * A LinkedHashSet keeps registration order and ignores duplicate registrations.
     */
    private final Set<FullScreenSystemUiCallbacks> mFullScreenSystemUiCallbacks
            = new LinkedHashSet<FullScreenSystemUiCallbacks>();

    public interface FullScreenSystemUiCallbacks {
        void onFullScreenSystemUiEnabled();

        void onFullScreenSystemUiDisabled();

        void onFullScreenSystemUiShown();

        void onFullScreenSystemUiHidden();
    }

    /**
     * Fans each system UI event out to every registered callback in registration order. As a field
     * initializer it is built before the constructor body, so it exists during initialize.
     */
    private final FullScreenManager mFullScreenManager = new FullScreenManager(this) {
        @Override
        protected void onFullScreenSystemUiEnabled() {
            for (FullScreenSystemUiCallbacks callbacks: mFullScreenSystemUiCallbacks) {
                callbacks.onFullScreenSystemUiEnabled();
            }
        }

        @Override
        protected void onFullScreenSystemUiDisabled() {
            for (FullScreenSystemUiCallbacks callbacks: mFullScreenSystemUiCallbacks) {
                callbacks.onFullScreenSystemUiDisabled();
            }
        }

        @Override
        protected void onFullScreenSystemUiShown() {
            for (FullScreenSystemUiCallbacks callbacks: mFullScreenSystemUiCallbacks) {
                callbacks.onFullScreenSystemUiShown();
            }
        }

        @Override
        protected void onFullScreenSystemUiHidden() {
            for (FullScreenSystemUiCallbacks callbacks: mFullScreenSystemUiCallbacks) {
                callbacks.onFullScreenSystemUiHidden();
            }
        }
    };

    /**
     * Re-evaluates the observer at once, enabling or disabling rotation tracking.
     */
    public void setFullScreenOnLandscape(boolean fullScreenOnLandscape) {
        mFullScreenOnLandscape = fullScreenOnLandscape;
        updateRotationObserver();
    }

    public void setFullScreenOrientation(int fullScreenOrientation) {
        mFullScreenManager.setFullScreenOrientation(fullScreenOrientation);
    }

    public void setFullScreenSystemUiSupported(
            boolean fullScreenSystemUiSupported) {
        mFullScreenManager.setFullScreenSystemUiSupported(fullScreenSystemUiSupported);
    }

    public boolean isFullScreenSystemUiEnabled() {
        return mFullScreenManager.isFullScreenSystemUiEnabled();
    }

    public void setFullScreenSystemUiShown(boolean fullScreenSystemUiShown) {
        mFullScreenManager.setFullScreenSystemUiShown(fullScreenSystemUiShown);
    }

    public void addFullScreenSystemUiCallbacks(FullScreenSystemUiCallbacks callbacks) {
        if (callbacks != null) {
            mFullScreenSystemUiCallbacks.add(callbacks);
        }
    }

    public void removeFullScreenSystemUiCallbacks(FullScreenSystemUiCallbacks callbacks) {
        if (callbacks != null) {
            mFullScreenSystemUiCallbacks.remove(callbacks);
        }
    }

    /**
     * Example: request true, screen off and no enabled connection gives false; an enabled
     * connection keeps media enabled while the screen is off. A false request gives false whatever
     * the other inputs.
     */
    private void innerSetMediaEnabled() {
        final boolean enabled = mRequestedMediaEnabled && (mScreenOn || isMediaConnectionEnabled());
        mMediaPlayerManager.setMediaEnabled(enabled);
    }

    /**
     * The old surface view is removed and its callback detached before any new one is made. A
     * decoder value outside the four cases leaves the view with no surface.
     */
    private void setupSurfaceView(int currentDecoder, boolean mediaOverlay) {
        Context context = getContext();
        int surfaceType = SURFACE_TYPE_NONE;
        int surfaceFormat = SURFACE_FORMAT_NONE;

        // decoders 2 and 3 use a normal surface, decoders 1 and 4 a push-buffers surface
        switch (currentDecoder) {
            case DECODER_GARLAVO_HARDWARE:
            case DECODER_GARLAVO_SOFTWARE:
                surfaceType = SurfaceCompat.SURFACE_TYPE_NORMAL;
                // Only normal surfaces get an explicit pixel format; push-buffer surfaces keep the
                // holder's default.
                surfaceFormat = generateSurfaceFormat(context);
                break;

            case DECODER_NATIVE_HARDWARE:
            case DECODER_CONNECTION:
                surfaceType = SurfaceCompat.SURFACE_TYPE_PUSH_BUFFERS;
                break;
        }

        final VideoSurfaceView surfaceView = mVideoSurfaceView;
        if (surfaceView != null) {
            removeView(surfaceView);
            // Detaching the callback stops a discarded surface from binding or unbinding the
            // manager.
            surfaceView.getHolder().removeCallback(mSurfaceCallback);
            mVideoSurfaceView = null;
        }

        if (surfaceType != SURFACE_TYPE_NONE) {
            mVideoSurfaceView = createSurfaceView(context,
                    surfaceType, surfaceFormat, mediaOverlay);
        }
    }

    /**
     * setSecure is applied only on API 17 and above, and the surface type only when SurfaceCompat
     * reports it is needed. The callback is added before the view is attached, so surface creation
     * binds the manager.
     */
    private VideoSurfaceView createSurfaceView(Context context,
                                               int surfaceType, int surfaceFormat, boolean mediaOverlay) {
        VideoSurfaceView surfaceView = new VideoSurfaceView(context,
                mSurfaceViewRequestFocus);
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            surfaceView.setSecure(mSurfaceViewSecure);
        }
        FrameLayout.LayoutParams layoutParams = generateLayoutParams();
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setVideoMeasure(mVideoMeasure);
        surfaceView.setTransparentRegionEnabled(mSupportScrolling);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (SurfaceCompat.isNeedSurfaceType()) {
            SurfaceCompat.setSurfaceType(surfaceHolder, surfaceType);
        }
        if (surfaceFormat != SURFACE_FORMAT_NONE) {
            surfaceHolder.setFormat(surfaceFormat);
        }
        surfaceHolder.addCallback(mSurfaceCallback);
        if (mediaOverlay) {
            surfaceView.setZOrderMediaOverlay(true);
        }
        // Index 0 places the surface beneath the caption and subtitle views.
        super.addView(surfaceView, 0, layoutParams);
        return surfaceView;
    }

    private VideoClosedCaptionDrawer createClosedCaption(Context context, int index) {
        VideoClosedCaptionDrawer closedCaptionDrawer = new VideoClosedCaptionDrawer(context);
        // Shares the measure so the drawer follows the same video size and ad full-screen state as
        // the surface.
        closedCaptionDrawer.setVideoMeasure(mVideoMeasure);
        FrameLayout.LayoutParams layoutParams = generateLayoutParams();
        closedCaptionDrawer.setLayoutParams(layoutParams);

        super.addView(closedCaptionDrawer, index, layoutParams);
        return closedCaptionDrawer;
    }

    private SubtitleRenderView createSubtitle(Context context, int index) {
        // Unlike the surface and caption views, it is not given the VideoMeasure; it gets only
        // match-parent params.
        SubtitleRenderView subtitleRenderView = new SubtitleRenderView(context);
        FrameLayout.LayoutParams layoutParams = generateLayoutParams();
        subtitleRenderView.setLayoutParams(layoutParams);
        super.addView(subtitleRenderView, index, layoutParams);
        return subtitleRenderView;
    }

    /**
     * Ads that are not views are ignored. Started: the ad becomes visible, 1 by 1 at the bottom
     * right with a transparent background. Prepared: it fills the view, centered, on black.
     * Stopped: it is hidden.
     */
    private void refreshAdvertisement(MediaAdvertisement ad, int state) {
        if (ad instanceof View) {
            View adView = (View) ad;
            switch (state) {
                case AD_STATE_STARTED:
                    hackLayoutParams(adView, false);
                    adView.setBackgroundColor(Color.TRANSPARENT);
                    adView.setVisibility(View.VISIBLE);
                    adView.requestLayout();
                    break;

                case AD_STATE_PREPARED:
                    adView.setBackgroundColor(Color.BLACK);
                    hackLayoutParams(adView, true);
                    adView.requestLayout();
                    break;

                case AD_STATE_STOPPED:
                    adView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private static int generateSurfaceFormat(Context context) {
        // Only normal-type surfaces use this fixed format value; the context is not used.
        return 1;
    }

    private StringBuffer mStringBuffer;

    /**
     * Returns the one shared buffer, emptied first; used only to build log messages.
     */
    private StringBuffer getStringBuffer() {
        if (mStringBuffer == null) {
            mStringBuffer = new StringBuffer();
        } else {
            mStringBuffer.setLength(0);
        }
        return mStringBuffer;
    }

    /**
     * True gives match-parent width and height, centered; false gives 1 by 1 at the bottom right.
     * Only FrameLayout params are changed, and no layout is requested; callers must do that.
     */
    @SuppressLint("RtlHardcoded")
    private static void hackLayoutParams(View child, boolean fullScreen) {
        if (child != null) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                int dimension;
                int gravity;
                if (fullScreen) {
                    dimension = FrameLayout.LayoutParams.MATCH_PARENT;
                    gravity = Gravity.CENTER;
                } else {
                    dimension = 1;
                    gravity = Gravity.RIGHT | Gravity.BOTTOM;
                }
                params.width = dimension;
                params.height = dimension;
                ((FrameLayout.LayoutParams) params).gravity = gravity;
            }
        }
    }

    /**
     * Each call returns a new instance, so children never share one params object.
     */
    private static FrameLayout.LayoutParams generateLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    /**
     * Static with a weak reference, so the observer does not keep the view alive; reports after
     * the view is collected are dropped.
     */
    private static class RotationObserver extends ScreenRotationManager.ScreenRotationObserver {
        private final WeakReference<VideoView> viewRef;

        RotationObserver(VideoView view) {
            super(view.getContext());
            viewRef = new WeakReference<VideoView>(view);
        }

        @Override
        public void onScreenRotationChanged(int screenRotation) {
            final VideoView view = viewRef.get();
            if (view != null) {
                view.onScreenRotationChanged(screenRotation);
            }
        }
    }

    private RotationObserver mScreenRotationObserver;

    /**
     * The observer runs only while full screen on landscape is on and the view is attached and
     * shown. Otherwise it is disabled but kept for reuse. The rotation is reset each time, so a
     * stale value is not used while rotations go unobserved.
     */
    private void updateRotationObserver() {
        mScreenRotation = ScreenRotationObserver.UNSPECIFIED;
        RotationObserver screenRotationObserver = mScreenRotationObserver;
        if (!mFullScreenOnLandscape || !mAttached || !isShown()) {
            if (screenRotationObserver != null) {
                screenRotationObserver.disable();
            }
        } else {
            if (screenRotationObserver == null) {
                screenRotationObserver = new RotationObserver(this);
                mScreenRotationObserver = screenRotationObserver;
            }
            screenRotationObserver.enable();
        }
    }

    /**
     * With no pending wait, every rotation sets full screen to match: portrait turns it off and
     * anything else turns it on. While waiting, a rotation in the awaited direction clears the
     * wait without changing full screen, and the next rotation drives full screen again.
     */
    void onScreenRotationChanged(int screenRotation) {
        mScreenRotation = screenRotation;
        // any rotation other than 1 counts as landscape
        boolean landscape = screenRotation != ScreenRotationObserver.PORTRAIT;
        int waitingScreenRotation = mWaitingScreenRotation;
        if (waitingScreenRotation == WAITING_SCREEN_ROTATION_NONE) {
            setFullScreen(landscape);

        } else {
            if (landscape) {
                if (waitingScreenRotation == WAITING_SCREEN_ROTATION_LANDSCAPE) {
                    waitingScreenRotation = WAITING_SCREEN_ROTATION_NONE;
                }
            } else {
                if (waitingScreenRotation == WAITING_SCREEN_ROTATION_PORTRAIT) {
                    waitingScreenRotation = WAITING_SCREEN_ROTATION_NONE;
                }
            }

            if (waitingScreenRotation == WAITING_SCREEN_ROTATION_NONE) {
                mWaitingScreenRotation = WAITING_SCREEN_ROTATION_NONE;

            }
        }
    }

    /**
     * Listeners other than full screen are registered directly on the manager.
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        mMediaPlayerManager.setOnPreparedListener(l);
    }

    @Override
    public void setOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener l) {
        mMediaPlayerManager.setOnID3DataStreamUpdateListener(l);
    }

    @Override
    public void setOnCuePointEventListener(OnCuePointEventListener l) {
        mMediaPlayerManager.setOnCuePointEventListener(l);
    }

    @Override
    public void setOnCodecInformationReadyListener(OnCodecInformationReadyListener l) {
        mMediaPlayerManager.setOnCodecInformationReadyListener(l);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        mMediaPlayerManager.setOnCompletionListener(l);
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        mMediaPlayerManager.setOnErrorListener(l);
    }

    @Override
    public void setOnRequestRestartListener(OnRequestRestartListener l) {
        mMediaPlayerManager.setOnRequestRestartListener(l);
    }

    @Override
    public void setOnFullScreenChangedListener(OnFullScreenChangedListener l) {
        // Kept here instead of in the manager; MediaEventsListener calls it after the view's own
        // full-screen handling.
        mOnFullScreenChangedListener = l;
    }

    @Override
    public void setOnAdStitcherUpdateListener(OnAdStitcherUpdateListener l) {
        mMediaPlayerManager.setOnAdStitcherUpdateListener(l);
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener l)
            throws NullPointerException, IllegalArgumentException {
        mMediaPlayerManager.addOnPositionUpdateListener(l);
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener l, long positionIntervalMills)
            throws NullPointerException, IllegalArgumentException {
        mMediaPlayerManager.addOnPositionUpdateListener(l, positionIntervalMills);
    }

    @Override
    public void removeOnPositionUpdateListener(OnPositionUpdateListener l) {
        mMediaPlayerManager.removeOnPositionUpdateListener(l);
    }

    @Override
    public void setMediaConnection(MediaConnection connection) {
        mMediaPlayerManager.setMediaConnection(connection);
    }

    @Override
    public boolean isMediaConnectionEnabled() {
        return mMediaPlayerManager.isMediaConnectionEnabled();
    }

    @Override
    public MediaConnection getMediaConnection() {
        return mMediaPlayerManager.getMediaConnection();
    }

    @Override
    public boolean checkExtraFeatures(int extraFeatures) {
        return mMediaPlayerManager.checkExtraFeatures(extraFeatures);
    }

    @Override
    public void setAdvertisementMode(int adMode) {
        mMediaPlayerManager.setAdvertisementMode(adMode);
    }

    @Override
    public boolean isAdvertisementCompleted() {
        return mMediaPlayerManager.isAdvertisementCompleted();
    }

    @Override
    public MediaAdvertisement getAdvertisement() {
        return mMediaPlayerManager.getAdvertisement();
    }

    /**
     * The manager gets the ad first, then the old ad view is removed. A new ad view gets centered
     * match-parent params, is hidden through the stopped state, and is appended on top. Ads that
     * are not views go only to the manager.
     */
    @Override
    public void setAdvertisement(MediaAdvertisement ad) {
        MediaAdvertisement oldAd = getAdvertisement();
        if (oldAd != ad) {
            mMediaPlayerManager.setAdvertisement(ad);

            if (oldAd instanceof View) {
                removeView((View) oldAd);
            }

            if (ad instanceof View) {
                View adView = (View) ad;
                FrameLayout.LayoutParams layoutParams = generateLayoutParams();
                adView.setLayoutParams(layoutParams);
                refreshAdvertisement(ad, AD_STATE_STOPPED);
                // super.addView bypasses this class's addView, which would route a
                // MediaAdvertisement child back into this method.
                super.addView(adView, -1, layoutParams);
            }
        }
    }

    @Override
    public boolean openAdvertisement(Runnable runnable) {
        return mMediaPlayerManager.openAdvertisement(runnable);
    }

    @Override
    public void resumeAdvertisement() {
        mMediaPlayerManager.resumeAdvertisement();
    }

    @Override
    public void pauseAdvertisement() {
        mMediaPlayerManager.pauseAdvertisement();
    }

    @Override
    public void setMediaAnalytics(MediaAnalytics mediaAnalytics) {
        mMediaPlayerManager.setMediaAnalytics(mediaAnalytics);
    }
}
