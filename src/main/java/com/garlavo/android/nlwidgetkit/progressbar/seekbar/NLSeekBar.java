/*
 * Provides a seek bar built on ProgressBar that draws a thumb drawable and a list of marks over
 * the progress track, and turns touch input into progress. Thumb bounds come from placeThumb,
 * which maps the current progress fraction onto the padded track width. onSizeChanged, setProgress
 * and touch handling all call it. onMeasure briefly adds the tallest mark or thumb height to the
 * top padding so the measured height leaves room above the track. onDraw paints the progress, then
 * the marks, then the thumb. Touches report to the registered INLSeekBarEventCallback with
 * fromUser true, while setProgress reports false.
 */
package com.garlavo.android.nlwidgetkit.progressbar.seekbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import com.garlavo.android.nlwidgetkit.R;
import com.garlavo.android.nlwidgetkit.progressbar.seekbar.marks.NLBaseSeekBarMark;

import java.util.ArrayList;

public class NLSeekBar extends ProgressBar {

    private Drawable mThumb;
    private ColorStateList mThumbTintList = null;
    /**
     * Becomes true once a tint comes from XML or setThumbTintList; updateThumbTint mutates and
     * tints the thumb only when this is set.
     */
    private boolean mHasThumbTint = false;

    /**
     * Kept non-negative by setKeyProgressIncrement and rescaled by setMax.
     */
    private int mKeyProgressIncrement = 1;

    /**
     * drawThumb shifts the thumb left by this amount, and placeThumb widens the travel range by
     * twice it, so with half the thumb width the thumb's centre runs from the track start to the
     * track end.
     */
    private int mThumbOffset;
    private ArrayList<NLBaseSeekBarMark> mTimeMarks;

    private INLSeekBarEventCallback mEventCallback;
    
    /**
     * When false, onTouchEvent returns false and touches pass to other handlers.
     */
    boolean mUserSeekable;
    /**
     * True between startTracking and stopTracking; ACTION_MOVE only updates progress while this is
     * set.
     */
    private boolean mIsTracking;
    /**
     * X of the down event inside a scrolling container; later moves are measured against it to
     * decide when a drag starts.
     */
    private float mTouchStartX;
    private int mTouchSlop;

    /**
     * Integer.MIN_VALUE marks "not captured yet"; onMeasure records the original padding once so
     * repeated measures don't stack the extra mark height.
     */
    private int mBasePaddingTop = Integer.MIN_VALUE;
    private int mBasePaddingBottom = Integer.MIN_VALUE;

    /**
     * Alpha used on the progress drawable while disabled; 1.0 turns dimming off.
     */
    private float mDisabledAlpha;

    /**
     * Added to touch-derived progress only when the touch lands inside the padded track; touches
     * beyond either edge ignore it.
     */
    float mProgressBase;

    public NLSeekBar(Context context) {
        this(context, null);
    }

    public NLSeekBar(Context context, AttributeSet attrs) {
        // Falls back to R.attr.seekBarStyle so theme styling for seek bars applies.
        this(context, attrs, R.attr.seekBarStyle);
    }

    public NLSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public NLSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NLSeekBar, defStyleAttr, defStyleRes);
        Drawable thumb = a.getDrawable(R.styleable.NLSeekBar_thumb);
        if (a.hasValue(R.styleable.NLSeekBar_thumbTint)) {
            mThumbTintList = a.getColorStateList(R.styleable.NLSeekBar_thumbTint);
            mHasThumbTint = true;
        }
        // With no XML offset, a thumb gives half its width; without a thumb, the current offset is
        // kept.
        int thumbOffset = a.getDimensionPixelOffset(R.styleable.NLSeekBar_thumbOffset,
                thumb == null ? getThumbOffset() : thumb.getIntrinsicWidth() / 2);
        boolean useDisabledAlpha = a.getBoolean(R.styleable.NLSeekBar_useDisabledAlpha, true);
        mDisabledAlpha = useDisabledAlpha ? a.getFloat(R.styleable.NLSeekBar_disabledAlpha, 0.5f) : 1.0f;
        mUserSeekable = a.getBoolean(R.styleable.NLSeekBar_userSeekable, true);
        a.recycle();

        // setThumb resets the offset to half the thumb width, so setThumbOffset must run after it
        // to keep the XML value.
        setThumb(thumb);
        setThumbOffset(thumbOffset);
        updateThumbTint();
        // Slop used only to decide when a drag inside a scrolling container begins.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra height is added only for the duration of super.onMeasure and the base padding
        // is restored right after, so drawing and touch math see the base padding. Example: base
        // top 8 and tallest mark 24 measure with top padding 32, then go back to 8.
        if (mBasePaddingTop == Integer.MIN_VALUE) {
            mBasePaddingTop = getPaddingTop();
        }
        if (mBasePaddingBottom == Integer.MIN_VALUE) {
            mBasePaddingBottom = getPaddingBottom();
        }

        int maxHeight = getMaxMarkHeight();
        if (maxHeight > 0) {
            setPadding(getPaddingLeft(), mBasePaddingTop + maxHeight, getPaddingRight(), mBasePaddingBottom);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setPadding(getPaddingLeft(), mBasePaddingTop, getPaddingRight(), mBasePaddingBottom);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMarks(canvas);
        drawThumb(canvas);
    }

    private int getMaxMarkHeight() {
        // Starting from the thumb height means a thumb alone reserves space even with no marks;
        // with neither, the result is 0 and onMeasure adds nothing.
        int maxHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        if (mTimeMarks == null || mTimeMarks.isEmpty()) {
            return maxHeight;
        }

        for (int i = 0; i < mTimeMarks.size(); i++) {
            int markHeight = mTimeMarks.get(i).getViewHeight();
            if (markHeight > maxHeight) {
                maxHeight = markHeight;
            }
        }

        return maxHeight;
    }

    /**
     * Each mark draws on a canvas moved to the padded origin and gets the inner width and height.
     * The save and restore keep this translation from affecting drawThumb.
     */
    protected void drawMarks(Canvas canvas) {
        if (mTimeMarks == null || mTimeMarks.isEmpty()) {
            return;
        }

        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < mTimeMarks.size(); i++) {
            mTimeMarks.get(i).draw(canvas,
                    getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
        }
        canvas.restoreToCount(saveCount);
    }

    protected void drawThumb(Canvas canvas) {
        if (mThumb != null) {
            final int saveCount = canvas.save();
            // The translation matches the coordinate space placeThumb uses, which is relative to
            // the padded track start.
            canvas.translate(getPaddingLeft() - mThumbOffset, getPaddingTop());
            mThumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Lets invalidations from the thumb, whose callback setThumb sets to this view, cause a
        // redraw.
        return who == mThumb || super.verifyDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mThumb != null) {
            mThumb.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable progressDrawable = getProgressDrawable();
        // Dimming applies only when mDisabledAlpha is below 1. Example: disabled with 0.5 gives
        // (int)(255 × 0.5) = 127, and enabling restores 255.
        if (progressDrawable != null && mDisabledAlpha < 1.0f) {
            progressDrawable.setAlpha(isEnabled() ? 0xFF : (int) (0xFF * mDisabledAlpha));
        }

        Drawable thumb = mThumb;
        if (thumb != null && thumb.isStateful()) {
            if (thumb.setState(getDrawableState())) {
                invalidateDrawable(thumb);
            }
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (mThumb != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mThumb.setHotspot(x, y);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        positionThumb(w, h);
    }

    private void positionThumb(int w, int h) {
        // Centres the thumb vertically in the padded height. Example: height 48, no padding, thumb
        // 20 tall gives top 14.
        int available = h - getPaddingTop() - getPaddingBottom();
        Drawable thumb = mThumb;
        int top = (available - (thumb == null ? 0 : thumb.getIntrinsicHeight())) / 2;
        if (thumb != null) {
            placeThumb(w, thumb, getScale(), top);
        }
    }

    private float getScale() {
        int max = getMax();
        // A max of 0 or less yields 0 instead of dividing by zero. Example: progress 30 of max 100
        // gives 0.3.
        return max > 0 ? (float) getProgress() / (float) max : 0.0f;
    }

    private void placeThumb(int w, Drawable thumb, float scale, int top) {
        int available = w - getPaddingLeft() - getPaddingRight();
        final int thumbWidth = thumb.getIntrinsicWidth();
        final int thumbHeight = thumb.getIntrinsicHeight();

        // Example: available 200, thumb 20 wide and offset 10 give (200 − 20 + 20) × 0.5 + 0.5, so
        // left is 100 at half progress; drawThumb then draws it at padding − 10 + 100, centring it
        // at padding + 100.
        int left = (int) ((available - thumbWidth + 2 * mThumbOffset) * scale + 0.5f);
        int bottom;
        // Integer.MIN_VALUE keeps the previous vertical bounds, so progress changes and touches
        // move the thumb only horizontally.
        if (top == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            bottom = top + thumbHeight;
        }

        final int right = left + thumbWidth;

        Drawable background = getBackground();
        if (background != null) {
            // Same offsets drawThumb uses, turning track-relative thumb bounds into view
            // coordinates for the background hotspot.
            final int offsetX = getPaddingLeft() - mThumbOffset;
            final int offsetY = getPaddingTop();

            // Canvas will offset its drawing to match the padding of the
            // parent Drawable, so we need to shift the hotspot within the
            // bounds of the parent Drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                background.setHotspotBounds(left + offsetX, top + offsetY,
                        right + offsetX, bottom + offsetY);
            }
        }

        thumb.setBounds(left, top, right, bottom);
    }

    private void updateThumbTint() {
        if (mThumb != null && mHasThumbTint) {
            // mutate keeps the tint from spreading to other drawables that share this thumb's
            // constant state. Tinting itself happens only on API 21+.
            mThumb = mThumb.mutate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mHasThumbTint) {
                mThumb.setTintList(mThumbTintList);
            }

            if (mThumb.isStateful()) {
                mThumb.setState(getDrawableState());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When seekable and enabled, every action is consumed (returns true); otherwise the view
        // declines the whole gesture.
        if (mUserSeekable && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Inside a scrolling container the start is deferred so the parent can claim a
                    // scroll; only the down X is recorded.
                    if (isInScrollingContainer()) {
                        mTouchStartX = event.getX();
                    } else {
                        startTouch(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIsTracking) {
                        updateProgressFromTouch(event);
                    } else {
                        // Only horizontal travel counts toward the slop, so vertical scrolling
                        // never starts a seek.
                        if (Math.abs(event.getX() - mTouchStartX) > mTouchSlop) {
                            startTouch(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsTracking) {
                        updateProgressFromTouch(event);
                        stopTracking();
                        setPressed(false);
                    } else {
                        startTracking();
                        updateProgressFromTouch(event);
                        stopTracking();
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel stops tracking but leaves progress at the last tracked value.
                    if (mIsTracking) {
                        stopTracking();
                        setPressed(false);
                    }
                    invalidate();
                    break;
                default:
                    break;
            }
            return true;
        }

        return false;
    }

    /**
     * Marks the view pressed, redraws the old thumb area, starts tracking and applies the touch
     * position. It then stops ancestors from intercepting the rest of the gesture.
     */
    private void startTouch(MotionEvent event) {
        setPressed(true);
        if (mThumb != null) {
            invalidate(mThumb.getBounds());
        }
        startTracking();
        updateProgressFromTouch(event);
        disallowParentIntercept();
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }


    void startTracking() {
        mIsTracking = true;
        if (mEventCallback != null) {
            mEventCallback.onStartTrackingTouch(this);
        }
    }

    void stopTracking() {
        mIsTracking = false;
        if (mEventCallback != null) {
            mEventCallback.onStopTrackingTouch(this);
        }
    }

    private void updateProgressFromTouch(MotionEvent event) {
        final int x = Math.round(event.getX());
        final int y = Math.round(event.getY());

        float scale;
        float progress;

        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();

        // Touches left of the track give 0 and touches right of it give max. Example: width 220,
        // paddings 10 and x 110 give scale 0.5; with max 100 that is progress 50 plus
        // mProgressBase.
        if (x < getPaddingLeft()) {
            scale = 0.0f;
            progress = 0.0f;
        } else if (x > width - getPaddingRight()) {
            scale = 1.0f;
            progress = 0.0f;
        } else {
            scale = (float) (x - getPaddingLeft()) / (float) available;
            progress = mProgressBase;
        }

        final float max = getMax();
        progress += scale * max;

        setBackgroundHotspot(x, y);

        if (mThumb != null) {
            // Don't force an invalidation here, we'll invalidate after
            // we've finished moving the progress thumb.
            placeThumb(getWidth(), mThumb, scale, Integer.MIN_VALUE);
        }

        int roundedProgress = Math.round(progress);
        if (mEventCallback != null) {
            // Fires with fromUser true before the value is applied. Calling super.setProgress
            // skips this class's override, so no second fromUser-false callback follows.
            mEventCallback.onProgressChanged(this, roundedProgress, true);
        }

        super.setProgress(roundedProgress);
    }

    private void setBackgroundHotspot(float x, float y) {
        final Drawable background = getBackground();
        if (background != null) {
            DrawableCompat.setHotspot(background, x, y);
        }
    }

    public void seekTo(@FloatRange(from = 0, to = 1) float pos) {
        // Truncates toward zero. Example: 0.5 with max 99 gives 49. It goes through the overridden
        // setProgress, so the callback reports fromUser false.
        setProgress((int) (pos * getMax()));
    }

    public void seekBy(@FloatRange(from = -1, to = 1) float pos) {
        // Relative move; the delta truncates toward zero. Example: −0.25 with max 10 moves back 2.
        setProgress(getProgress() + (int) (pos * getMax()));
    }

    public void setTimeMarkList(ArrayList<NLBaseSeekBarMark> list) {
        // Keeps the caller's list object, so later changes to it, and clearTimeMarkList's clear(),
        // affect both sides. Relayout follows because mark heights feed onMeasure.
        mTimeMarks = list;
        requestLayout();
    }

    public void clearTimeMarkList() {
        if (mTimeMarks != null) {
            mTimeMarks.clear();
            mTimeMarks = null;
            requestLayout();
        }
    }

    public void addTimeMark(@NonNull NLBaseSeekBarMark mark) {
        if (mTimeMarks == null) {
            mTimeMarks = new ArrayList<>();
        }

        // Duplicates by equals are ignored, but a relayout is requested either way.
        if (!mTimeMarks.contains(mark)) {
            mTimeMarks.add(mark);
        }

        requestLayout();
    }

    public void removeTimeMark(@NonNull NLBaseSeekBarMark mark) {
        if (mTimeMarks != null) {
            mTimeMarks.remove(mark);
            requestLayout();
        }
    }

    public void registerEventCallback(INLSeekBarEventCallback callback) {
        this.mEventCallback = callback;
    }

    public void unregisterEventCallback() {
        this.mEventCallback = null;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Repositions and redraws the thumb from the new fraction, then reports the requested
        // value with fromUser false.
        super.setProgress(progress);
        if (mThumb != null) {
            placeThumb(getWidth(), mThumb, getScale(), Integer.MIN_VALUE);
            invalidate();
        }
        if (mEventCallback != null) {
            mEventCallback.onProgressChanged(this, progress, false);
        }
    }

    public void setThumb(Drawable thumb) {
        final boolean needUpdate;
        // This way, calling setThumb again with the same bitmap will result in
        // it recalcuating mThumbOffset (if for example it the bounds of the
        // drawable changed)
        if (mThumb != null && thumb != mThumb) {
            mThumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }

        if (thumb != null) {
            thumb.setCallback(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            // Overwrites any offset set earlier through setThumbOffset or XML.
            mThumbOffset = thumb.getIntrinsicWidth() / 2;
            if (needUpdate && (thumb.getIntrinsicWidth() != mThumb.getIntrinsicWidth()
                    || thumb.getIntrinsicHeight() != mThumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }

        mThumb = thumb;

        updateThumbTint();
        invalidate();
        if (needUpdate && thumb != null && thumb.isStateful()) {
            thumb.setState(getDrawableState());
        }
    }

    public void setKeyProgressIncrement(int increment) {
        // Negative values are stored as their magnitude. Example: −5 becomes 5.
        mKeyProgressIncrement = increment < 0 ? -increment : increment;
    }

    public int getKeyProgressIncrement() {
        return mKeyProgressIncrement;
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        // The zero check comes first so the division never runs with 0. Larger ranges get a step
        // of about max/20. Example: max 1000 with increment 1 gives 1000 > 20, so the increment
        // becomes 50.
        if (mKeyProgressIncrement == 0 || getMax() / mKeyProgressIncrement > 20) {
            setKeyProgressIncrement(Math.max(1, Math.round(getMax() / 20.0f)));
        }
    }

    public Drawable getThumb() {
        return mThumb;
    }

    public void setThumbTintList(@Nullable ColorStateList tint) {
        mThumbTintList = tint;
        // Even a null tint marks the tint as set, so updateThumbTint will mutate the thumb.
        mHasThumbTint = true;

        updateThumbTint();
    }

    @Nullable
    public ColorStateList getThumbTintList() {
        return mThumbTintList;
    }

    @Nullable
    public PorterDuff.Mode getThumbTintMode() {
        // Fixed value; no setter changes it.
        return PorterDuff.Mode.SRC_IN;
    }

    public boolean isInScrollingContainer() {
        ViewParent parent = getParent();
        // Walks every ViewGroup ancestor; any one that delays child pressed state counts as a
        // scrolling container.
        while (parent != null && parent instanceof ViewGroup) {
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public int getThumbOffset() {
        return mThumbOffset;
    }

    public void setThumbOffset(int thumbOffset) {
        // Affects drawThumb at once; the thumb bounds pick it up on the next placeThumb call.
        this.mThumbOffset = thumbOffset;
        invalidate();
    }

    public boolean isUserSeekable() {
        return mUserSeekable;
    }

    public void setIsUserSeekable(boolean isUserSeekable) {
        // Read on each touch event, so it takes effect from the next event.
        this.mUserSeekable = isUserSeekable;
    }

}
