/*
 * Content layer of a swipe row that follows horizontal drags by changing its own translationX,
 * kept between -scrollThreshold (open) and 0 (closed). It handles touches in dispatchTouchEvent,
 * so it sees every event before its children do. On release, a fling or the drag distance decides
 * whether smoothOpen or smoothClose animates the rest of the way. A move that is mostly vertical
 * ends the drag and lets a parent such as a list take over. scrollThreshold has to be set before a
 * drag; at 0 the view cannot move.
 */
package com.garlavo.android.nlwidgetkit.layout.swipeitem;

import static java.lang.Math.abs;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class OverlayContentView extends FrameLayout {

    /**
     * Pixel values from ViewConfiguration, already scaled for screen density.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * Raw screen coordinates are used, so moving this view does not shift the reference points.
     * downX is where the press started; lastX and lastY are where the previous event was.
     */
    private float downX;
    private float lastX;
    private float lastY;
    /**
     * How far the view slides to open, in pixels; fully open means translationX equals
     * -scrollThreshold.
     */
    private float scrollThreshold;

    private OnItemDraggedCallback dragCallback;
    private VelocityTracker velocityTracker;
    /**
     * The most recently started settle animation, kept so that a new press can cancel it.
     */
    private ObjectAnimator settleAnimator;

    public OverlayContentView(Context context) {
        super(context);
        initTouchConfig(context);
    }

    public OverlayContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchConfig(context);
    }

    public OverlayContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchConfig(context);
    }

    @TargetApi(21)
    public OverlayContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchConfig(context);
    }

    private void initTouchConfig(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void init(@LayoutRes int layoutResId) {
        View contentView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(contentView);
    }

    public void setOnItemDraggedCallback(OnItemDraggedCallback callback) {
        dragCallback = callback;
    }

    public void setScrollThreshold(float threshold) {
        scrollThreshold = threshold;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // The tracker is created lazily and recycled in resetDrag, so each gesture starts with a
        // fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Stops any settle animation, so the finger picks up from the view's current
                // translation.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                float currentX = ev.getRawX();
                float currentY = ev.getRawY();
                downX = currentX;
                lastX = currentX;
                lastY = currentY;
                break;
            }

            case MotionEvent.ACTION_UP: {
                VelocityTracker velocityTracker = this.velocityTracker;
                int pointerId = ev.getPointerId(0);
                // Velocity is computed in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityX = velocityTracker.getXVelocity(pointerId);
                // A fling takes priority over distance: a leftward (negative) fling opens and a
                // rightward one closes. For example, with a minimum of 50 px/s, a velocityX of
                // -800 opens the row however short the drag was.
                if (abs(velocityX) > minFlingVelocity) {
                    if (velocityX < 0) {
                        smoothOpen();
                    } else {
                        // Reverse fling
                        smoothClose();
                    }
                    resetDrag();
                    // Returning true here consumes the up event, so children do not receive it and
                    // see no click.
                    return true;
                }

                float currentX = ev.getRawX();
                // Past the touch slop, any net rightward drag closes the row. A leftward drag
                // opens it only if the view is past half the threshold: with a threshold of 120, a
                // translation of -70 opens (70 > 60) and -50 closes.
                if (abs(currentX - downX) > touchSlop) {
                    if (currentX > downX) {
                        // Reverse drag
                        smoothClose();
                    } else {
                        if (abs(getTranslationX()) > scrollThreshold / 2) {
                            smoothOpen();
                        } else {
                            smoothClose();
                        }
                    }
                    resetDrag();
                    return true;
                }
                // A release inside the slop counts as a tap, so the up event goes on to the
                // children.
                resetDrag();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                resetDrag();
                break;

            case MotionEvent.ACTION_MOVE: {
                float currentX = ev.getRawX();
                float currentY = ev.getRawY();
                // Offsets are cut down to whole pixels on each event.
                int offsetX = (int) (currentX - lastX);
                int offsetY = (int) (currentY - lastY);
                if (dragCallback != null) {
                    // The callback fires on every move event, before the code checks the
                    // direction.
                    dragCallback.onItemDragged();
                }
                // If vertical motion is larger, the drag is dropped and parents may intercept
                // again. The tracker is recycled here and a new one is obtained on the next event.
                if (abs(offsetY) > abs(offsetX)) {
                    resetDrag();
                    lastX = currentX;
                    lastY = currentY;
                    return super.dispatchTouchEvent(ev);
                }
                // A horizontal drag stops parents such as a scrolling list from taking the
                // gesture.
                requestDisallowInterceptTouchEvent(true);
                lastX = currentX;
                lastY = currentY;
                float translationX = getTranslationX() + offsetX;
                // An overshoot snaps to the limit in the direction of motion. For example, with a
                // threshold of 120, a translation of -110 plus an offset of -20 gives -130, which
                // sets -120.
                if (translationX > 0 || translationX < -scrollThreshold) {
                    if (offsetX > 0) {
                        setTranslationX(0);
                    } else {
                        setTranslationX(-scrollThreshold);
                    }
                } else {
                    setTranslationX(translationX);
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every touch keeps the rest of the gesture coming to this view even when no
        // child handles the down event.
        return true;
    }

    public void smoothOpen() {
        animateTranslation(getTranslationX(), -scrollThreshold);
    }

    public void smoothClose() {
        animateTranslation(getTranslationX(), 0);
    }

    private void animateTranslation(float startX, float endX) {
        // translationX is animated directly, so these values land on the same positions as the
        // drag whatever left is.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "translationX", startX, endX);
        Interpolator interpolator = new DecelerateInterpolator();
        translationX.setInterpolator(interpolator);
        translationX.setDuration(200);
        settleAnimator = translationX;
        translationX.start();
    }

    /**
     * downX is left as it is because the next down event overwrites it.
     */
    private void resetDrag() {
        lastX = 0;
        requestDisallowInterceptTouchEvent(false);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Jumps straight to the closed position, without animating.
     */
    public void reset() {
        setTranslationX(0);
    }

    public interface OnItemDraggedCallback {
        void onItemDragged();
    }

}
