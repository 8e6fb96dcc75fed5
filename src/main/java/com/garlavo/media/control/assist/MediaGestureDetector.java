/*
 * Turns touch events on a view into media gestures and reports them to an OnMediaGestureListener:
 * taps, double taps, two-finger pinches, and horizontal or vertical drags tagged with a left,
 * middle or right area. Each event first passes through handleGestureEvent, which tracks pinches
 * and ends drags, and reaches the platform GestureDetector only when that step did not consume it.
 * Both paths share gestureState, touchInside and scrollOffset, so a gesture stays locked to one
 * kind until the finger lifts. testDebug separately watches for a five-second hold in the
 * top-right corner, and ScrollHelper turns drag offsets into a clamped 0..1 value.
 */
package com.garlavo.media.control.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MediaGestureDetector {

    public static final int TOUCH_AREA_UNKNOWN = 0;

    public static final int TOUCH_AREA_LEFT = 1;

    public static final int TOUCH_AREA_MIDDLE = 2;

    public static final int TOUCH_AREA_RIGHT = 3;

    /**
     * Margin in dp along every edge: drags starting inside it are ignored, and presses there get
     * TOUCH_AREA_UNKNOWN.
     */
    public static final float DEFAULT_SCROLL_BORDER = 20f;

    public static final float DEFAULT_MIN_DEBUG_DISTANCE_DP = 80f;

    public static final float DEFAULT_MIN_PINCH_DISTANCE_DP = 150f;

    /**
     * Divisor for the side areas; 2 makes each side half the usable width, which shrinks the
     * middle area to a single point (see detectTouchArea).
     */
    public static final int DEFAULT_SIDE_GESTURE_DISTANCE = 2;

    private float scrollBorder;

    /**
     * Side length in pixels of the top-right square that starts the debug timer.
     */
    private float minDebugDistance;

    //squared form of the min distance, compared against squared distances to avoid the sqrt calculation.
    private float minPinchDistance;

    /**
     * Offset of the latest drag from where it started on the locked axis; the finish callbacks
     * report it again on UP or CANCEL.
     */
    private int scrollOffset;

    private int viewWidth;

    private int viewHeight;

    /**
     * Set in onDown when the press lands outside the edge margin; only then can onScroll start a
     * drag.
     */
    private boolean touchInside;

    private float sideGestureRatio;

    private OnMediaGestureListener listener;

    /**
     * Set when a hold starts in the debug square, and cleared only when the delayed message is
     * handled.
     */
    private boolean debugPending;

    private boolean pinchSupported = true;

    private boolean doubleClickSupported = true;

    private boolean scrollHorizontallySupported = true;

    private boolean scrollVerticallySupported = true;

    /**
     * Message 1 is posted five seconds after a press in the debug square and is removed if the
     * finger lifts, cancels or leaves the square, so onDebug fires only for an unbroken hold.
     */
    private final Handler debugHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    debugPending = false;
                    if (listener != null)
                        listener.onDebug();

                    return true;
            }

            return false;
        }
    });

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Area found at the last DOWN; every drag callback of that gesture reports this same area.
        private int touchArea;

        // Coordinate on the locked axis where the drag began, taken from the DOWN event.
        private float startCoord;

        @Override
        public boolean onDown(MotionEvent e) {
            final float scrollBorder = MediaGestureDetector.this.scrollBorder;
            final float right = viewWidth - scrollBorder;
            final float bottom = viewHeight - scrollBorder;

            final float x = e.getX();
            final float y = e.getY();
            // Example: with a 1000 x 600 view and a 40 px margin, a press at (30, 300) cannot
            // start a drag, while one at (500, 300) can.
            touchInside = x >= scrollBorder && x < right && y >= scrollBorder && y < bottom;

            touchArea = detectTouchArea(e);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // With double tap off, a click is reported as soon as the finger lifts. With it on,
            // onSingleTapConfirmed reports the click only once no second tap can follow, so only
            // one of the two methods reports any given click.
            return !doubleClickSupported && listener != null && listener.onClick();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return doubleClickSupported && listener != null && listener.onClick();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return doubleClickSupported && listener != null && listener.onDoubleClick();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean handled = false;

            if (touchInside) {
                // The axis is chosen from the first scroll step while the state is 0, and ties go
                // horizontal. If the winning axis is disabled, the state stays 0 and a later step
                // tries again. During a pinch (state 1) neither case below matches, so nothing is
                // reported.
                if (gestureState == 0) {
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        if (scrollHorizontallySupported) {
                            gestureState = 2;
                            startCoord = e1.getX();
                        }
                    } else if (scrollVerticallySupported) {
                        gestureState = 3;
                        startCoord = e1.getY();
                    }
                }

                switch (gestureState) {
                    case 2: {
                        handled = true;
                        final int offset = updateScrollOffset(e2.getX());
                        if (listener != null)
                            listener.onScrollHorizontally(touchArea, (int) -distanceX, offset);

                        break;
                    }
                    case 3: {
                        handled = true;
                        final int offset = updateScrollOffset(e2.getY());
                        if (listener != null)
                            listener.onScrollVertically(touchArea, (int) -distanceY, offset);

                        break;
                    }
                }
            }

            return handled;
        }

        private int updateScrollOffset(float value) {
            // Example: a horizontal drag that began at x = 200 and is now at x = 350 gives 150.
            return scrollOffset = (int) (value - startCoord);
        }

        private int detectTouchArea(MotionEvent event) {
            final int touchArea;
            final float x = event.getX();
            // Example: with a 1000 px view, a 40 px margin and the default divisor 2, each side is
            // 460 px. So x in (40, 500) is LEFT, exactly 500 is MIDDLE, x in (500, 960) is RIGHT,
            // and the margins are UNKNOWN.
            final float sideGestureDistance = (viewWidth - 2 * MediaGestureDetector.this.scrollBorder) * sideGestureRatio;
            if (x > MediaGestureDetector.this.scrollBorder && x < MediaGestureDetector.this.scrollBorder + sideGestureDistance) {
                touchArea = TOUCH_AREA_LEFT;
            } else if (x >= MediaGestureDetector.this.scrollBorder + sideGestureDistance && x <= viewWidth - MediaGestureDetector.this.scrollBorder - sideGestureDistance) {
                touchArea = TOUCH_AREA_MIDDLE;
            } else if (x > viewWidth - MediaGestureDetector.this.scrollBorder - sideGestureDistance && x < viewWidth - MediaGestureDetector.this.scrollBorder) {
                touchArea = TOUCH_AREA_RIGHT;
            } else {
                touchArea = TOUCH_AREA_UNKNOWN;
            }

            return touchArea;
        }
    };

    private final float density;

    /**
     * Only state 0 can start a pinch or a drag, and UP or CANCEL always returns it to 0.
     */
    private int gestureState = 0; //0:default, 1:pinch, 2:scroll horizontally, 3:scroll vertically

    private final GestureDetector gestureDetector;

    /**
     * Squared finger distance at the moment the second finger went down.
     */
    private float pinchStartDistance;

    public MediaGestureDetector(Context context) {
        this(context, null);
    }

    public MediaGestureDetector(Context context, OnMediaGestureListener listener) {
        density = context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false); //禁用长按判定
        setOnGestureListener(listener);
        setScrollBorderDP(DEFAULT_SCROLL_BORDER);
        setMinDebugDistanceDP(DEFAULT_MIN_DEBUG_DISTANCE_DP);
        setMinPinchDistanceDP(DEFAULT_MIN_PINCH_DISTANCE_DP);
        setSideGestureDistance(DEFAULT_SIDE_GESTURE_DISTANCE);
    }

    public void setOnGestureListener(OnMediaGestureListener listener) {
        this.listener = listener;
    }

    public void setScrollBorderDP(float scrollBorderDP) {
        setScrollBorderPX(density * scrollBorderDP);
    }

    public void setScrollBorderPX(float scrollBorderPX) {
        scrollBorder = scrollBorderPX;
    }

    public void setMinDebugDistanceDP(float debugDistanceDP) {
        setMinDebugDistancePX(density * debugDistanceDP);
    }

    public void setMinDebugDistancePX(float debugDistancePX) {
        minDebugDistance = debugDistancePX;
    }

    public void setMinPinchDistanceDP(float minPinchDistanceDP) {
        setMinPinchDistancePX(density * minPinchDistanceDP);
    }

    public void setMinPinchDistancePX(float minPinchDistancePX) {
        // Stored squared to match pinchDistance; for example, 150 dp at density 2 is 300 px, which
        // gives 300² + 300² = 180000. Zero or a negative value stores 0, so any change in distance
        // passes the threshold.
        if (minPinchDistancePX > 0)
            minPinchDistance = distanceSquared(minPinchDistancePX, minPinchDistancePX);
        else
            minPinchDistance = 0;
    }

    public void setSideGestureDistance(int sideGestureRatio) {
        // Stores the reciprocal: 2 gives 0.5 and 3 gives about 0.333 of the usable width per side.
        this.sideGestureRatio = 1f / sideGestureRatio;
    }

    public void setPinchSupported(boolean supported) {
        pinchSupported = supported;
    }

    public void setDoubleClickSupported(boolean supported) {
        doubleClickSupported = supported;
    }

    public void setScrollHorizontallySupported(boolean supported) {
        scrollHorizontallySupported = supported;
    }

    public void setScrollVerticallySupported(boolean supported) {
        scrollVerticallySupported = supported;
    }

    /**
     * Works only from the events the caller passes in, returns nothing, and does not feed the
     * gesture detector.
     */
    public void testDebug(View view, MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isInDebugArea(view, event)) {
                    debugPending = true;
                    // Restarting the timer on each DOWN keeps at most one message pending.
                    debugHandler.removeMessages(1);
                    debugHandler.sendEmptyMessageDelayed(1, 5000L);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //有了手指抬起或取消动作，即视为“不是长按”。
                if (debugPending)
                    debugHandler.removeMessages(1);

                break;
            case MotionEvent.ACTION_MOVE:
                //移动过程中，若超过范围，则同样视为“不是长按”
                if (debugPending && !isInDebugArea(view, event))
                    debugHandler.removeMessages(1);

                break;
        }
    }

    /**
     * Always returns true, so the view keeps receiving the rest of the gesture; a pinch move that
     * was consumed never reaches the GestureDetector.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        updateViewSize(view);

        if (!handleGestureEvent(event))
            gestureDetector.onTouchEvent(event);

        //事件全被处理（即为拦截）
        return true;
    }

    public boolean onContainerTouchEvent(View container, MotionEvent event) {
        // Same flow as onTouchEvent, but the edge margin and areas are measured against the
        // container's size.
        updateViewSize(container);

        if (!handleGestureEvent(event))
            gestureDetector.onTouchEvent(event);

        //事件全被处理（即为拦截）
        return true;
    }

    private void updateViewSize(View view) {
        // A null view gives a 0 x 0 area, so touchInside ends up false and no drag can start.
        if (view == null) {
            viewWidth = 0;
            viewHeight = 0;
        } else {
            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
        }
    }

    private boolean handleGestureEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only when no drag or pinch is already under way.
                if (gestureState == 0 && pinchSupported) {
                    pinchStartDistance = pinchDistance(event);
                    gestureState = 1;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger that is leaving, so 2 means one finger
                // remains and the pinch ends; with three fingers down the pinch continues.
                if (gestureState == 1 && event.getPointerCount() <= 2)
                    gestureState = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                if (gestureState == 1) {
                    final float pinchCurrentDistance = pinchDistance(event);
                    if (pinchCurrentDistance >= 0) {
                        // Delta compares squared distances, so it grows faster than the gap
                        // between the fingers; a negative delta means the fingers moved closer and
                        // is reported as pinchIn. The start distance is never reset, so every move
                        // past the threshold calls onPinch again.
                        final float delta = pinchCurrentDistance - pinchStartDistance;

                        if (Math.abs(delta) > minPinchDistance && listener != null && listener.onPinch(delta < 0))
                            handled = true;
                    } else {
                        // A move with fewer than two pointers ends the pinch.
                        gestureState = 0;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The finish callbacks for drags fire here, before the GestureDetector sees the
                // same UP.
                touchInside = false;
                if (listener != null) {
                    switch (gestureState) {
                        case 2:
                            listener.onFinishScrollHorizontally(scrollOffset);
                            break;
                        case 3:
                            listener.onFinishScrollVertically(scrollOffset);
                            break;
                    }
                }
                gestureState = 0;
                break;
            default:
                break;
        }

        return handled;
    }

    private static float pinchDistance(MotionEvent event) {
        // Returns -1 with fewer than two pointers, which the MOVE case treats as the end of the
        // pinch.
        return event.getPointerCount() >= 2 ? distanceSquared(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : -1;
    }

    private static float distanceSquared(float x, float y) {
        return x * x + y * y;
    }

    private boolean isInDebugArea(View view, MotionEvent event) {
        final float distance = minDebugDistance;
        // Shifts x so the square sits against the right edge: with a width of 1080 and a 160 px
        // square, x in [920, 1080) and y in [0, 160) are inside.
        final float x = event.getX() - view.getWidth() + distance;
        final float y = event.getY();
        return x >= 0 && x < distance && y >= 0 && y < distance;
    }

    /**
     * Turns drag offsets into a 0..1 value. Each scroll records the current offset. The anchor
     * (start value and start offset) is taken on the first call after reset. It is taken again
     * whenever the value sits at a bound and the drag keeps pushing past it, so reversing
     * direction responds at once.
     */
    public static final class ScrollHelper {

        private boolean started;

        private float startValue;

        private float startOffset;

        private float totalOffset;

        public void scroll(int offsetDirection, float value, float offset) {
            totalOffset = offset;

            //检测是否触发拖动事件，即当尚未开始时触发，或处于边界且拉出边界时触发
            if (!started || offsetDirection < 0 && value <= 0 || offsetDirection > 0 && value >= 1) {
                started = true;
                startValue = value;
                startOffset = offset;
            }
        }

        public float getScrollPercent() {
            // Offsets are added directly to the value, so they must use the same 0..1 units; for
            // example, a value of 0.5 anchored at offset 0.1 with a current offset of 0.35 gives
            // 0.75.
            return clampPercent(startValue + totalOffset - startOffset);
        }

        public boolean isStarted() {
            return started;
        }

        public void reset() {
            // Only clears started; the next scroll then takes a new anchor.
            started = false;
        }

        private static float clampPercent(float value) {
            if (value < 0.001F)
                value = 0F;
            else if (value > 0.999F) //接近边界时直接取边界值
                value = 1F;

            return value;
        }
    }

    public interface OnMediaGestureListener {

        /**
         * 当进行单击时的回调。
         *
         * @return 若处理了事件，则返回true，否则，返回false。
         */
        boolean onClick();

        /**
         * 当进行双击时的回调。
         *
         * @return 若处理了事件，则返回true，否则，返回false。
         */
        boolean onDoubleClick();

        /**
         * 当进行双指捏合时的回调。
         *
         * @param pinchIn 是否为捏紧，若是，则为true，否则，为false。
         * @return 若处理了事件，则返回true，否则，返回false。
         */
        boolean onPinch(boolean pinchIn);

        /**
         * 当水平滑动时的回调。滑动结束时会调用 {@link #onFinishScrollHorizontally(int)}。
         *
         * @param touchArea            触摸的区域，见 TOUCH_AREA_* 常量，未知时为 0。
         * @param offset               相对手指上一次响应滑动的偏移。
         * @param totalOffsetSinceDown 触发 DOWN 事件后总共的偏移。该值为正数时，向右偏移，为负数时，向左偏移。
         */
        void onScrollHorizontally(int touchArea, int offset, int totalOffsetSinceDown);

        /**
         * 当手指抬起或取消时，水平滑动结束的回调。
         *
         * @param totalOffsetSinceDown 触发 DOWN 事件后总共的偏移。
         */
        void onFinishScrollHorizontally(int totalOffsetSinceDown);

        /**
         * 当竖直滑动时的回调。滑动结束时会调用 {@link #onFinishScrollVertically(int)}。
         *
         * @param touchArea            触摸的区域，见 TOUCH_AREA_* 常量，未知时为 0。
         * @param offset               相对手指上一次响应滑动的偏移。
         * @param totalOffsetSinceDown 触发 DOWN 事件后总共的偏移。该值为正数时，向下偏移，为负数时，向上偏移。
         */
        void onScrollVertically(int touchArea, int offset, int totalOffsetSinceDown);

        /**
         * 当手指抬起或取消时，竖直滑动结束的回调。
         *
         * @param totalOffsetSinceDown 触发 DOWN 事件后总共的偏移。
         */
        void onFinishScrollVertically(int totalOffsetSinceDown);

        /**
         * 当在右上角区域长按停留5秒以上时回调。
         */
        void onDebug();
    }
}
