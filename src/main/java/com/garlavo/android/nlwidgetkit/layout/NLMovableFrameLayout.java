/*
 * Lets a FrameLayout be dragged by translation while movable is set. onInterceptTouchEvent follows
 * each gesture from ACTION_DOWN and takes it over once the finger passes the touch slop on either
 * axis. From then on, onTouchEvent moves the frame from the raw position and translation that
 * startDrag saved. moveTo keeps the frame inside its parent. With movable off, both touch methods
 * hand straight over to FrameLayout.
 */
package com.garlavo.android.nlwidgetkit.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout that the user can drag within its parent while it is movable (the minimized
 * inline player). A drag moves it by translation and keeps it inside the parent's bounds; a touch
 * that does not travel past the touch slop reaches the children as usual.
 */
public class NLMovableFrameLayout extends FrameLayout {

    private boolean movable;
    /**
     * True once the gesture has passed the slop; while true, onInterceptTouchEvent takes the
     * events away from the children.
     */
    private boolean dragging;
    /**
     * Raw screen coordinates are used because the view itself moves, so coordinates relative to
     * the view would shift under the finger.
     */
    private float downRawX;
    private float downRawY;
    private float downTranslationX;
    private float downTranslationY;
    private final int touchSlop;

    public NLMovableFrameLayout(Context context) {
        this(context, null);
    }

    public NLMovableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NLMovableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Turning it off puts the frame back where its layout places it.
     */
    public void setMovable(boolean movable) {
        this.movable = movable;
        dragging = false;
        if (!movable) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!movable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: slop 8, down at raw x 100, move to 109: 9 > 8, so the gesture becomes a
                // drag.
                if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true moves the rest of the gesture to onTouchEvent; until then the children
        // see the touch.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!movable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN arrives here when no child took it; returning true keeps the following
                // events coming to this view.
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Example: translation 20 at down, raw x 100 at down, now 150: the target is 20 +
                // 150 − 100 = 70, before clamping.
                moveTo(downTranslationX + event.getRawX() - downRawX, downTranslationY + event.getRawY() - downRawY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startDrag(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downTranslationX = getTranslationX();
        downTranslationY = getTranslationY();
        dragging = false;
    }

    private void moveTo(float translationX, float translationY) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // The frame's edges stay between the parent's edges.
            translationX = clamp(translationX, -getLeft(), parent.getWidth() - getRight());
            // Example: parent height 1000, top 600, bottom 800 gives a translationY range of −600
            // to 200.
            translationY = clamp(translationY, -getTop(), parent.getHeight() - getBottom());
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    private static float clamp(float value, float min, float max) {
        // When the frame is larger than the parent, max < min, and the value is pinned to min so
        // the left or top edges line up.
        return max < min ? min : Math.max(min, Math.min(max, value));
    }
}
