/*
 * A ConstraintLayout that hands every foreground call to a ForegroundDelegate and draws that
 * foreground after its children. Because View's constructor calls several of these overrides
 * before mDelegate is assigned, most of them check for null and fall back to doing nothing or to
 * super. onLayout, onSizeChanged and draw run only after construction and call the delegate
 * directly.
 */
package com.garlavo.android.nfl.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * A ConstraintLayout whose foreground API is served by ForegroundDelegate, like ForegroundLinearLayout.
 */
public class ForegroundConstraintLayout extends ConstraintLayout {

    /**
     * Assigned only after super() returns, so overrides called from View's constructor see null
     * here.
     */
    private final ForegroundDelegate mDelegate;

    public ForegroundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDelegate = new ForegroundDelegate(context, attrs, defStyleAttr, this);
    }

    @Override
    public int getForegroundGravity() {
        // Before the delegate exists, the gravity comes from the plain View value.
        return mDelegate != null ? mDelegate.getForegroundGravity() : super.getForegroundGravity();
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        // A gravity set before the delegate exists is dropped; the delegate reads its own
        // attributes.
        if (mDelegate != null) {
            mDelegate.setForegroundGravity(foregroundGravity);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without the delegate's check, invalidations from its foreground drawable would not
        // redraw this view.
        return super.verifyDrawable(who) || (mDelegate != null && mDelegate.verifyDrawable(who));
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mDelegate != null) {
            mDelegate.jumpDrawablesToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // View's constructor may get here before the delegate exists.
        if (mDelegate != null) {
            mDelegate.drawableStateChanged();
        }
    }

    @Override
    public void setForeground(Drawable foreground) {
        // Called by View's constructor before the delegate exists; the delegate reads the
        // foreground attribute itself.
        if (mDelegate != null) {
            mDelegate.setForeground(foreground);
        }
    }

    @Override
    public Drawable getForeground() {
        // Null before construction ends, even when the layout XML sets a foreground.
        return mDelegate != null ? mDelegate.getForeground() : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mDelegate.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDelegate.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after the children, so the foreground covers them.
        super.draw(canvas);
        mDelegate.draw(canvas);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // Passes the touch hotspot on so the foreground drawable can follow it; this override
        // exists from API 21.
        if (mDelegate != null) {
            mDelegate.drawableHotspotChanged(x, y);
        }
    }
}
