/*
 * Progress bar that "breathes" by scaling itself between full size and 65%, reversing without end.
 * The animator is built in the initCustomSettings hook inherited from NLProgressBar. It starts
 * when the view is attached to a window and is cancelled when the view is detached. Because this
 * view listens to its own animator, a cancel puts the scale back to 1 instead of leaving it partly
 * shrunk.
 */
package com.garlavo.android.nlwidgetkit.progressbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NLBreathingProgressBar extends NLProgressBar implements Animator.AnimatorListener {

    private ObjectAnimator pulseAnimator;

    public NLBreathingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NLBreathingProgressBar(Context context) {
        super(context);
    }

    public NLBreathingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initCustomSettings() {
        super.initCustomSettings();

        // Scales both axes together, from 1.0 down to 0.65, around the view's pivot.
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.65f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.65f)
        );
        pulseAnimator.setDuration(600);
        // With reverse repeat, one full breath in and out takes 1200 ms.
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pulseAnimator != null) {
            // If it is already running, the animator is cancelled and its listeners removed, so
            // this view is not registered as a listener twice.
            if (pulseAnimator.isRunning()) {
                pulseAnimator.cancel();
                pulseAnimator.removeAllListeners();
            }
            pulseAnimator.addListener(this);
            pulseAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pulseAnimator != null) {
            // Cancel is called before the listeners are removed, so onAnimationCancel still runs
            // and restores full scale.
            pulseAnimator.cancel();
            pulseAnimator.removeAllListeners();
        }
    }
    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationEnd(Animator animation) { }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Resets both axes, so the next attach starts from full size.
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) { }

}
