package com.garlavo.android.nlwidgetkit.imageview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.garlavo.android.nlwidgetkit.R;

/**
 * Scales and fades itself from 1.0 to scaleTo and alphaTo and back, forever, starting at
 * construction. It pauses while hidden or detached.
 */
public class NLBreathingImageView extends AppCompatImageView {

    /**
     * The scale that the image animation will scale to. Note that this is not the scale that the {@link #NLBreathingImageView} will be set
     */
    private float scaleTo;

    /**
     * The alpha of the image that the animation will get to
     */
    private float alphaTo;

    /**
     * The duration of the animation
     */
    private int duration;

    /**
     * The animator of the animation (value animator)
     */
    private ObjectAnimator animator;

    /**
     * A constructor
     * @param context the context in which to construct the view
     */
    public NLBreathingImageView(Context context) {
        // Defaults are set before initAttributes so that attributes the layout leaves out keep
        // these values.
        super(context);
        scaleTo = 1.2f;
        alphaTo = 0.6f;
        duration = 1500;
        initAttributes(context, null);
    }

    /**
     * A constructor
     * @param context the context in which to construct the view
     * @param attrs the attributes with which to construct the view
     */
    public NLBreathingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        scaleTo = 1.2f;
        alphaTo = 0.6f;
        duration = 1500;
        initAttributes(context, attrs);
    }

    /**
     * A constructor
     * @param context the context in which to construct the view
     * @param attrs the attributes with which to construct the view
     * @param defStyleAttr the style attributes with which to construct the view
     */
    public NLBreathingImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleTo = 1.2f;
        alphaTo = 0.6f;
        duration = 1500;
        initAttributes(context, attrs);
    }

    /**
     * A method to initialise the attributes with which to construct the view
     * @param context the context in which to construct the view
     * @param attrs the attributes with which to construct the view
     */
    private void initAttributes(final Context context, final AttributeSet attrs) {
        // A view built in code has no attributes, so it breathes with the defaults.
        if(attrs == null) {
            startBreathing();
            return;
        }
        final TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.BreathingView, 0, 0);
        if(values.hasValue(R.styleable.BreathingView_scaleTo)) {
            scaleTo = values.getFloat(R.styleable.BreathingView_scaleTo, 1.2f);
        }
        if(values.hasValue(R.styleable.BreathingView_alphaTo)) {
            alphaTo = values.getFloat(R.styleable.BreathingView_alphaTo, 0.6f);
        }
        if(values.hasValue(R.styleable.BreathingView_duration)) {
            duration = values.getInteger(R.styleable.BreathingView_duration, 1500);
        }

        // The TypedArray is recycled before the animator is built, so it must not be read after
        // this point.
        values.recycle();
        startBreathing();
    }

    /**
     * A method to start breathing
     */
    private void startBreathing() {
        // Every cycle starts from 1.0 scale and full alpha, no matter what scale or alpha was set
        // on the view before.
        animator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1.0f, scaleTo),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f, scaleTo),
                PropertyValuesHolder.ofFloat(ALPHA, 1.0f, alphaTo)
        );

        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE plays each cycle back, so one in-and-out breath takes twice the duration, for
        // example 2 × 1500 = 3000 ms.
        animator.setRepeatMode(ValueAnimator.REVERSE);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling leaves the view on whatever frame it reached. Resetting here makes a
                // stopped view show at rest, unscaled and opaque.
                setAlpha(1.0f);
                setScaleX(1.0f);
                setScaleY(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * A method to stop breathing
     */
    public void stop() {
        if(animator != null) {
            animator.cancel();
        }
    }

    /**
     * A method to resume breathing
     */
    public void resume() {
        // The isRunning check keeps an animation that is already running from jumping back to its
        // first frame. After stop(), it restarts from 1.0.
        if(animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE resumes. INVISIBLE and GONE both stop, and so do visibility changes on an
        // ancestor.
        if(visibility == VISIBLE) {
            resume();
        }
        else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The repeat is infinite, so without this the animator would keep running and keep a
        // reference to the detached view.
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }
}
