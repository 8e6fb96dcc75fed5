/*
 * Positions a single hosted child view over an anchor view by copying the anchor's size and its
 * screen offset from this layout into the child's width, height and top-left margins, or shrinks
 * the child to a fixed mini size near the bottom-right corner. The animated paths interpolate the
 * child's layout params for 240 ms and, when they end, call floatToAnchor or minimizeFloating to
 * settle the final position and flags. The anchor, the minimized flag and the animating flag are
 * shared by all positioning methods, and reset clears the first two before each one except
 * updateFloating. The child must already be added before any positioning call, because every such
 * call reads mInlineContentLayout. The movable frame is looked up once inflation finishes and is
 * made movable only while minimized.
 */
package com.garlavo.android.nlwidgetkit.inlinelayout;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlavo.android.nlwidgetkit.R;
import com.garlavo.android.nlwidgetkit.layout.NLMovableFrameLayout;

/**
 * This class is base class of Inline Video playing.
 */
public abstract class NLInlineLayout extends FrameLayout {

    /**
     * Gap in pixels kept between the mini view and the right and bottom edges of this layout. Both
     * minimize paths use it.
     */
    public static final int DEFAULT_BOUNDS = 20;

    /** the view which video will anchor */
    private View anchor;

    /** The inline view to show video */
    protected View mInlineContentLayout;

    /** the width of mini view */
    protected int mMiniContentWidth;

    /** the height of mini view */
    protected int mMiniContentHeight;

    /** The flag indicates if mini view is shown  */
    protected boolean mMinimized = false;

    /** The layout for mini view  */
    protected NLMovableFrameLayout mMovableFrame;

    /**
     * Reads no styled attributes, so the mini width and height stay 0 unless a subclass sets them.
     */
    public NLInlineLayout(Context context) {
        super(context);
    }

    public NLInlineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NLInlineLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readStyledAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Passes defStyle 0 on to the three-argument constructor, so the attributes are still read.
     */
    public NLInlineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readStyledAttributes(Context context, AttributeSet attrs, int defstyle) {
        // If an attribute is missing, the matching dimension resource is used instead.
        // getDimensionPixelOffset truncates the pixel size to an int.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NLInlineLayout, defstyle, 0);
        mMiniContentHeight = a.getDimensionPixelOffset(R.styleable.NLInlineLayout_miniContentHeight, getResources().getDimensionPixelOffset(R.dimen.video_floating_height));
        mMiniContentWidth = a.getDimensionPixelOffset(R.styleable.NLInlineLayout_miniContentWidth, getResources().getDimensionPixelOffset(R.dimen.video_floating_width));
        // The TypedArray must be recycled once both values are read.
        a.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second child is refused, so mInlineContentLayout always refers to the one child that
        // was added.
        if (getChildCount() > 0)
            throw new IllegalStateException("NLInlineLayout can host only one direct child");

        super.addView(child, index, params);
        mInlineContentLayout = child;
        // The child starts hidden. It becomes visible only through updateFloating with a visible
        // anchor, or through setContentVisibility.
        mInlineContentLayout.setVisibility(GONE);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById searches this view and its descendants and may return null. Every use of
        // mMovableFrame checks for null first.
        mMovableFrame = (NLMovableFrameLayout) findViewById(getMovableFrameLayoutId());
    }

    /**
     * set the view which video will anchor
     */
    public void setAnchor(@NonNull View anchor){
        // Stores the anchor without moving the child. The next updateFloating call positions the
        // child against it.
        this.anchor = anchor;
    }

    /**
     * get the view which video is anchoring
     * @return the view
     */
    public View getAnchor() {
        return anchor;
    }

    /**
     * Float to anchor with same content bounds
     *
     * @param anchor The view will be anchor
     */
    public void floatToAnchor(@NonNull View anchor) {

        // Clears the minimized flag before the new anchor is stored. This happens even when
        // updateFloating then does nothing because the anchor is GONE.
        reset();
        this.anchor = anchor;
        updateFloating();
        if(mMovableFrame != null) {
            // An anchored child must not be dragged, so the frame is locked. minimizeFloating
            // unlocks it again.
            mMovableFrame.setMovable(false);
        }
    }

    /**
     * Float to anchor with scaled animation
     *
     *
     * @param anchor The view will be anchored in the float window
     */
    public void smoothFloatToAnchor(View anchor){

        // Runs only from the minimized state and only when no other animation is running.
        // Otherwise the call does nothing.
        if(isMinimized() && !animating){

            // Both copies start from the child's current params: oldParams is the start of the
            // animation and newParams becomes the target.
            final LayoutParams oldParams = new LayoutParams((MarginLayoutParams) mInlineContentLayout.getLayoutParams());
            final LayoutParams newParams = new LayoutParams((MarginLayoutParams) mInlineContentLayout.getLayoutParams());
            //calculate the anchor's offset to the root view.
            int[] anchorOffset = calculateAnchor(anchor);
            newParams.gravity = Gravity.TOP | Gravity.LEFT;
            newParams.width = anchor.getWidth();
            newParams.height = anchor.getHeight();
            // The target offsets are clamped at 0. The settling floatToAnchor call does not clamp,
            // so an anchor 30 px above this layout is animated to 0 and then set to -30.
            newParams.leftMargin = anchorOffset[0] < 0 ? 0:anchorOffset[0];
            newParams.topMargin = anchorOffset[1] < 0 ? 0 : anchorOffset[1];

            ValueAnimator an = ValueAnimator.ofObject(new TypeEvaluator<LayoutParams>() {
                @Override
                public LayoutParams evaluate(float fraction, LayoutParams startValue, LayoutParams endValue) {

                    return interpolateFloating(fraction, startValue, endValue);
                }

                public LayoutParams interpolateFloating(float fraction, LayoutParams startValue,
                                                        LayoutParams endValue){
                    // The evaluator writes into the child's own LayoutParams object instead of
                    // allocating a new one. The update listener sets it back on the child to
                    // trigger a new layout.
                    LayoutParams params = (LayoutParams) mInlineContentLayout.getLayoutParams();
                    // Linear interpolation, with the cast truncating toward zero. For example, a
                    // start width of 480 and an end width of 1080 at fraction 0.5 give 780.
                    params.width = (int) (startValue.width + (endValue.width - startValue.width) * fraction);
                    params.height = (int) (startValue.height + (endValue.height - startValue.height) * fraction);

                    // Both branches give the same linear value. Only the distance is truncated, so
                    // rounding always leans toward the start margin. For example, 900 down to 0 at
                    // fraction 0.25 gives 900 - 225 = 675.
                    if(endValue.leftMargin > startValue.leftMargin){
                        params.leftMargin = startValue.leftMargin + (int) ((endValue.leftMargin - startValue.leftMargin) * fraction);
                    } else {
                        params.leftMargin = startValue.leftMargin - (int) ((startValue.leftMargin - endValue.leftMargin) * fraction);
                    }

                    if(endValue.topMargin > startValue.topMargin){
                        params.topMargin = startValue.topMargin + (int) ((endValue.topMargin - startValue.topMargin) * fraction);
                    } else {
                        params.topMargin = startValue.topMargin - (int) ((startValue.topMargin - endValue.topMargin) * fraction);
                    }

                    return params;
                }

            }, oldParams, newParams);
            // 240 ms
            an.setDuration(240L);
            an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    LayoutParams params = (LayoutParams) animation.getAnimatedValue();
                    mInlineContentLayout.setLayoutParams(params);
                }
            });
            an.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    // Settles against the anchor's current position, which may have moved during
                    // the animation, clears the minimized flag and locks the frame.
                    floatToAnchor(anchor);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled animation leaves the child partway and the minimized flag
                    // unchanged, so a later call can start the animation again.
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            an.start();
        }

    }

    /**
     * Guards both animated methods so that only one runs at a time. It is cleared when the
     * animation ends or is cancelled.
     */
    private boolean animating = false;

    /**
     * Update the floating window
     */
    public void updateFloating(){
        // With no anchor, or with a GONE anchor, nothing changes, including the child's
        // visibility.
        if(anchor != null && anchor.getVisibility() != GONE) {

            // Shows the child again even if release or setContentVisibility had hidden it.
            mInlineContentLayout.setVisibility(VISIBLE);
            //calculate the anchor's offset to the root view.
            int[] anchorOffset = calculateAnchor(anchor);

            LayoutParams params = (LayoutParams) mInlineContentLayout.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.width  = anchor.getWidth();
            params.height = anchor.getHeight();
            // The margins are not clamped and can be negative. For example, an anchor at screen y
            // 200 and this layout at screen y 250 give a topMargin of -50.
            params.leftMargin = anchorOffset[0];
            params.topMargin  = anchorOffset[1];

            mInlineContentLayout.setLayoutParams(params);
        }
    }

    /**
     * Hide the floating window without animation.
     */
    public void hideFloatingWindow() {
        // Clears the anchor and the minimized flag but keeps the visibility and the margins, so
        // isContentShown can still return true.
        reset();
        LayoutParams params = (LayoutParams) mInlineContentLayout.getLayoutParams();
        params.width = 2;
        params.height = 2;
        mInlineContentLayout.setLayoutParams(params);
    }

    /**
     * Minimize the floating window without animation.
     */
    public void minimizeFloating(){
        // Clearing the anchor means updateFloating does nothing until a new anchor is set.
        reset();

        LayoutParams params = (LayoutParams) mInlineContentLayout.getLayoutParams();
        params.width  = mMiniContentWidth;
        params.height = mMiniContentHeight;
        //Move video view to the bottom right screen area
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Depends on the measured size, which is 0 before the first measure pass and then gives
        // negative margins. For example, a width of 1080 and a mini width of 480 give 1080 - 480 -
        // 20 = 580.
        params.leftMargin = getMeasuredWidth() - mMiniContentWidth - DEFAULT_BOUNDS;
        params.topMargin  = getMeasuredHeight() - mMiniContentHeight - getResources().getDimensionPixelOffset(R.dimen.inline_video_bottom_margin) - DEFAULT_BOUNDS;

        mInlineContentLayout.setLayoutParams(params);
        // The flag is set only after the new params are applied.
        mMinimized = true;
        if(mMovableFrame != null) {
            mMovableFrame.setMovable(true);
        }
    }

    /**
     * Animates from the anchored state to the mini position. It runs only when the child is not
     * already minimized and no animation is running.
     */
    public void smoothMinimizeFloating(){
        if(!isMinimized() && !animating){
            final LayoutParams oldParams = new LayoutParams((MarginLayoutParams) mInlineContentLayout.getLayoutParams());
            // The animation always starts from the top of this layout, whatever the current top
            // margin is. A child at topMargin -120 jumps to 0 on the first frame.
            oldParams.topMargin = 0;

            final LayoutParams newParams = new LayoutParams((MarginLayoutParams) mInlineContentLayout.getLayoutParams());
            newParams.width  = mMiniContentWidth;
            newParams.height = mMiniContentHeight;

            newParams.gravity = Gravity.TOP | Gravity.LEFT;
            newParams.leftMargin = getMeasuredWidth() - mMiniContentWidth - DEFAULT_BOUNDS;
            newParams.topMargin  = getMeasuredHeight() - mMiniContentHeight - getResources().getDimensionPixelOffset(R.dimen.inline_video_bottom_margin) - DEFAULT_BOUNDS;

            ValueAnimator an = ValueAnimator.ofObject(new TypeEvaluator<LayoutParams>() {
                @Override
                public LayoutParams evaluate(float fraction, LayoutParams startValue, LayoutParams endValue) {

                    return interpolateFloating(fraction, startValue, endValue);
                }

                public LayoutParams interpolateFloating(float fraction, LayoutParams startValue,
                                                        LayoutParams endValue){
                    LayoutParams params = (LayoutParams) mInlineContentLayout.getLayoutParams();
                    // The same linear interpolation as the float path, written as start minus the
                    // distance. For example, 1080 down to 480 at fraction 0.5 gives 780.
                    params.width = (int) (startValue.width - (startValue.width - endValue.width) * fraction);
                    params.height = (int) (startValue.height - (startValue.height - endValue.height) * fraction);

                    if(endValue.leftMargin > startValue.leftMargin){
                        params.leftMargin = startValue.leftMargin + (int) ((endValue.leftMargin - startValue.leftMargin) * fraction);
                    } else {
                        params.leftMargin = startValue.leftMargin - (int) ((startValue.leftMargin - endValue.leftMargin) * fraction);
                    }

                    if(endValue.topMargin > startValue.topMargin){
                        params.topMargin = startValue.topMargin + (int) ((endValue.topMargin - startValue.topMargin) * fraction);
                    } else {
                        params.topMargin = startValue.topMargin - (int) ((startValue.topMargin - endValue.topMargin) * fraction);
                    }

                    return params;
                }

            }, oldParams, newParams);
            an.setDuration(240L);
            an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    LayoutParams params = (LayoutParams) animation.getAnimatedValue();
                    mInlineContentLayout.setLayoutParams(params);
                }
            });
            an.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    // Recomputes the mini position from the current measured size, then sets the
                    // minimized flag and unlocks the frame.
                    minimizeFloating();

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            an.start();
        }
    }

    public void release() {
        // Hides the child before clearing the anchor, so a later updateFloating does nothing until
        // a new anchor is set.
        mInlineContentLayout.setVisibility(GONE);
        reset();
    }

    /**
     * Take off the content
     */
    public void takeOff(View anchor){

        // Ignored when the anchor is null, the child is minimized or the content is full screen.
        if(anchor != null && !isMinimized() && !isFullScreen()) {
            floatToAnchor(anchor);
        }
    }

    /**
     * Check the view content visibility status
     *
     * @return <code>TRUE</code>, if the view's visibility is {@link View#VISIBLE}.
     */
    public boolean isContentShown() {

        // Only VISIBLE counts. Both INVISIBLE and GONE return false.
        return mInlineContentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Set the view visibility
     */
    public void setContentVisibility(int visibility){
        mInlineContentLayout.setVisibility(visibility);
    }

    /**
     * get the mini view status
     *
     * @return <code>TRUE</code>, if the mini view is shown
     */
    public boolean isMinimized() {

        return mMinimized;
    }

    /**
     * Reset the internal status
     */
    private void reset() {
        // Only the flags are cleared. The child's params and visibility stay as they are.
        mMinimized = false;
        anchor = null;
    }

    /**
     * Calculate the anchor
     *
     * @return the offset of the anchor relative to this view
     */
    protected int[] calculateAnchor(View anchor) {

        int anchorLocation[] = new int[2];
        // Both positions are screen coordinates, so their difference is the anchor's offset from
        // this layout's top-left corner, whatever lies between them. For example, an anchor at (0,
        // 400) and this layout at (0, 150) give (0, 250).
        anchor.getLocationOnScreen(anchorLocation);
        int layoutLocation[] = new int[2];
        this.getLocationOnScreen(layoutLocation);
        return new int[]{anchorLocation[0] - layoutLocation[0], anchorLocation[1] - layoutLocation[1]};
    }

    /**
     * Check if the video content is shown in full screen
     */
    public abstract boolean isFullScreen();

    public abstract void setFullScreen(boolean isFullScreen);

    /**
     * @return the id of the layout which will be movable in mini view
     */
    protected abstract int getMovableFrameLayoutId();
}
