/*
 * Wires a MediaGestureDetector to the controller and lets two switches decide which gestures it
 * reacts to: the supportedGestures bit mask and fullScreenControlsSupported, combined in
 * isGestureSupported and pushed to the detector by applyGestures whenever either changes. Touch
 * events pass through onTouchEvent to the detector, which calls back into gestureListener. A
 * horizontal drag keeps its start and target positions in two fields and only seeks when the drag
 * ends. A vertical drag works through scrollHelper, which is reset when the drag ends.
 */
package com.garlavo.media.control.impl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;
import com.garlavo.media.control.VideoView;
import com.garlavo.media.control.assist.MediaBrightnessManager;
import com.garlavo.media.control.assist.MediaGestureDetector;
import com.garlavo.media.control.assist.MediaVolumeManager;

/**
 * The common controller: on top of {@link VideoController} it turns touches into gestures. A tap
 * shows or hides the control bars; a double tap or a pinch enters or leaves full screen; a
 * horizontal scroll seeks; a vertical scroll changes the brightness on the left half and the
 * volume on the right half; a long press in the top-right corner switches debug mode. Each kind
 * can be turned off with removeSupportedGestures.
 */
public class CommonVideoController extends VideoController {

    /**
     * Flags are distinct powers of two so they can be combined; GESTURE_ALL is 31.
     */
    public static final int GESTURE_SEEK = 1;
    public static final int GESTURE_FULL_SCREEN = 2;
    public static final int GESTURE_VOLUME = 4;
    public static final int GESTURE_BRIGHTNESS = 8;
    public static final int GESTURE_DEBUG = 16;
    public static final int GESTURE_ALL = GESTURE_SEEK | GESTURE_FULL_SCREEN | GESTURE_VOLUME
            | GESTURE_BRIGHTNESS | GESTURE_DEBUG;

    private int supportedGestures = GESTURE_ALL;
    private boolean fullScreenControlsSupported = true;

    private MediaGestureDetector gestureDetector;
    private final MediaGestureDetector.ScrollHelper scrollHelper = new MediaGestureDetector.ScrollHelper();
    /**
     * Both are -1 outside a horizontal drag; -1 means no position has been taken yet.
     */
    private long seekStartPosition = -1;
    private long gestureSeekPosition = -1;

    public CommonVideoController(Context context) {
        super(context);
        initialize(context);
    }

    public CommonVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CommonVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Each constructor calls this after super, so gestureDetector is set before any later call to
     * applyGestures reaches it.
     */
    private void initialize(Context context) {
        gestureDetector = new MediaGestureDetector(context, gestureListener);
        applyGestures();
    }

    /**
     * Whether full screen can be entered and left from this controller: the m_full_screen button
     * and the full-screen gestures.
     */
    public void setSupportFullScreenControls(boolean supported) {
        fullScreenControlsSupported = supported;
        View button = findViewById(R.id.m_full_screen);
        // A ControlBar handles support itself; any other view is hidden with GONE, and a missing
        // view is skipped.
        if (button instanceof ControlBar) {
            ((ControlBar) button).setSupported(supported);
        } else if (button != null) {
            button.setVisibility(supported ? View.VISIBLE : View.GONE);
        }
        // Re-applied because the full-screen gestures also depend on this flag.
        applyGestures();
    }

    public void setSupportedGestures(int gestures) {
        supportedGestures = gestures;
        applyGestures();
    }

    public void removeSupportedGestures(int gestures) {
        // Clears only the given bits, e.g. 31 & ~(GESTURE_SEEK | GESTURE_DEBUG) leaves 14.
        setSupportedGestures(supportedGestures & ~gestures);
    }

    private boolean isGestureSupported(int gesture) {
        // Turning off full-screen controls overrides the GESTURE_FULL_SCREEN bit even when it is
        // set.
        if (gesture == GESTURE_FULL_SCREEN && !fullScreenControlsSupported) {
            return false;
        }
        return (supportedGestures & gesture) != 0;
    }

    private void applyGestures() {
        MediaGestureDetector detector = gestureDetector;
        // Returns early while gestureDetector is still null; initialize applies the settings once
        // the detector exists.
        if (detector == null) {
            return;
        }
        boolean fullScreen = isGestureSupported(GESTURE_FULL_SCREEN);
        detector.setDoubleClickSupported(fullScreen);
        detector.setPinchSupported(fullScreen);
        detector.setScrollHorizontallySupported(isGestureSupported(GESTURE_SEEK));
        // Vertical scrolling stays on if either volume or brightness is allowed; the touch area
        // later picks which one applies.
        detector.setScrollVerticallySupported(isGestureSupported(GESTURE_VOLUME) || isGestureSupported(GESTURE_BRIGHTNESS));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isGestureSupported(GESTURE_DEBUG)) {
            // The debug check runs on every event before gesture detection, and the detector still
            // receives the event afterwards.
            gestureDetector.testDebug(this, event);
        }
        return gestureDetector.onTouchEvent(this, event);
    }

    @Override
    protected void onFullScreenChanged(boolean fullScreen) {
        super.onFullScreenChanged(fullScreen);
        View button = findViewById(R.id.m_full_screen);
        // Keeps the button's checked state matching the new mode, however the mode was changed.
        setChecked(button, fullScreen);
    }

    private final MediaGestureDetector.OnMediaGestureListener gestureListener =
            new MediaGestureDetector.OnMediaGestureListener() {

                @Override
                public boolean onClick() {
                    // Taps toggle the bars only in STATE_PLAYBACK; in any other state false is
                    // returned, so the tap is not reported as handled.
                    if (getControllerState() == STATE_PLAYBACK) {
                        toggleControlBar();
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onDoubleClick() {
                    if (isGestureSupported(GESTURE_FULL_SCREEN) && getVideoView() != null) {
                        setFullScreen(!isFullScreen());
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onPinch(boolean pinchIn) {
                    // Acts only when the pinch direction matches the current mode: with pinchIn
                    // true and full screen on, full screen is turned off; with pinchIn false and
                    // full screen off, it is turned on; any other case returns false.
                    if (isGestureSupported(GESTURE_FULL_SCREEN) && getVideoView() != null
                            && isFullScreen() == pinchIn) {
                        setFullScreen(!pinchIn);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onScrollHorizontally(int touchArea, int offset, int totalOffsetSinceDown) {
                    VideoView view = getVideoView();
                    // Live media and states other than STATE_PLAYBACK are not seeked.
                    if (view == null || getControllerState() != STATE_PLAYBACK || view.isLive()) {
                        return;
                    }
                    int duration = view.getDuration();
                    int width = getWidth();
                    if (duration <= 0 || width <= 0) {
                        return;
                    }
                    // The start is taken on the first move of a drag, so every later target is
                    // measured from where the drag began.
                    if (seekStartPosition < 0) {
                        seekStartPosition = view.getCurrentPosition();
                    }
                    // A scroll across the whole width moves through the whole media.
                    long target = seekStartPosition + (long) totalOffsetSinceDown * duration / width;
                    // Clamped to the range 0..duration, so dragging past either edge stops at the
                    // start or the end.
                    gestureSeekPosition = Math.max(0, Math.min(target, duration));
                    showControlBar(true, true);
                }

                @Override
                public void onFinishScrollHorizontally(int totalOffsetSinceDown) {
                    // Stays -1 when no move produced a target (live media, zero duration or
                    // width), so no seek is made.
                    if (gestureSeekPosition >= 0) {
                        seekTo(gestureSeekPosition);
                    }
                    seekStartPosition = -1;
                    gestureSeekPosition = -1;
                }

                @Override
                public void onScrollVertically(int touchArea, int offset, int totalOffsetSinceDown) {
                    int height = getHeight();
                    if (height <= 0) {
                        return;
                    }
                    // Scrolling up raises the value; a scroll across the whole height covers 0..1.
                    float percentOffset = -(float) totalOffsetSinceDown / height;
                    int direction = -offset;
                    if (touchArea == MediaGestureDetector.TOUCH_AREA_LEFT && isGestureSupported(GESTURE_BRIGHTNESS)) {
                        Context context = getContext();
                        // Brightness is changed only when the context is an Activity; otherwise
                        // the left half does nothing.
                        if (context instanceof Activity) {
                            MediaBrightnessManager.createInstance(context, true);
                            MediaBrightnessManager brightness = MediaBrightnessManager.getInstance();
                            // The helper gets the current percent, the direction of this step and
                            // the offset of the whole drag, and the value it returns is applied.
                            scrollHelper.scroll(direction, brightness.getBrightnessPercent(), percentOffset);
                            brightness.setBrightness(context, scrollHelper.getScrollPercent());
                        }
                    } else if (touchArea == MediaGestureDetector.TOUCH_AREA_RIGHT && isGestureSupported(GESTURE_VOLUME)) {
                        MediaVolumeManager.createInstance(getContext());
                        MediaVolumeManager volume = MediaVolumeManager.getInstance();
                        scrollHelper.scroll(direction, volume.getVolumePercent(), percentOffset);
                        volume.setVolumePercent(scrollHelper.getScrollPercent(), true);
                    }
                }

                @Override
                public void onFinishScrollVertically(int totalOffsetSinceDown) {
                    // Reset so the next vertical drag starts from the value current at that time.
                    scrollHelper.reset();
                }

                @Override
                public void onDebug() {
                    VideoView view = getVideoView();
                    if (view != null) {
                        // Each long press in the top-right corner flips debug mode; with no
                        // VideoView nothing happens.
                        view.switchDebugMode(!view.isInDebugMode());
                    }
                }
            };
}
