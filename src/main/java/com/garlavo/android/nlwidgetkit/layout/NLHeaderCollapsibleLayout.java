package com.garlavo.android.nlwidgetkit.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that collapses while the content below it (the
 * other children, usually a RecyclerView) is scrolled up, and expands again when the content is
 * scrolled back to its top. The header is collapsed by scrolling this layout, so the content gets
 * the header's height added to fill the layout once the header is gone. The listener is told when
 * the header starts collapsing or expanding, when it is fully collapsed or expanded, and of every
 * offset change.
 */
public class NLHeaderCollapsibleLayout extends LinearLayout {

    public enum HeaderStatus {
        EXPANDED, COLLAPSING, COLLAPSED, EXPANDING
    }

    /**
     * Follows the header's collapsing.
     */
    public interface OnHeaderCollapsingChangedListener {

        void onHeaderStartCollapsing();

        void onHeaderCollapsed();

        void onHeaderStartExpanding();

        void onHeaderExpanded();

        void onHeaderOffsetChanged();
    }

    private static final long FLING_DURATION = 240L;

    private HeaderStatus headerStatus = HeaderStatus.EXPANDED;
    private OnHeaderCollapsingChangedListener listener;
    private ValueAnimator flingAnimator;

    public NLHeaderCollapsibleLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NLHeaderCollapsibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public NLHeaderCollapsibleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * The layout has one listener: a later one replaces the earlier.
     */
    public void addOnHeaderCollapsingChangedListener(OnHeaderCollapsingChangedListener listener) {
        this.listener = listener;
    }

    public void removeOnHeaderCollapsingChangedListener() {
        this.listener = null;
    }

    public HeaderStatus getCurrentHeaderStatus() {
        return headerStatus;
    }

    /**
     * Drops the collapse offset, so the header shows in full again.
     */
    public void resetScrollOffsetHeight() {
        stopFling();
        scrollTo(0, 0);
    }

    /**
     * @return how far the header can be collapsed: its height, or 0 without content below it
     */
    private int getScrollRange() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getScrollRange() > 0) {
            // The last child is made as tall as the room below the header and the children between,
            // so it fills the layout once the header is scrolled away.
            final View content = getChildAt(getChildCount() - 1);
            if (content.getVisibility() != GONE) {
                int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - verticalMargins(content);
                for (int i = 1; i < getChildCount() - 1; i++) {
                    if (getChildAt(i).getVisibility() != GONE) {
                        height -= getChildAt(i).getMeasuredHeight() + verticalMargins(getChildAt(i));
                    }
                }
                content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
            }
        }
    }

    private static int verticalMargins(View child) {
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            return params.topMargin + params.bottomMargin;
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A header that became shorter keeps the offset inside the new range.
        if (getScrollY() > getScrollRange()) {
            scrollTo(0, getScrollRange());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, getScrollRange())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t != oldt) {
            updateHeaderStatus(t);
        }
    }

    private void updateHeaderStatus(int offset) {
        final int range = getScrollRange();
        HeaderStatus oldStatus = headerStatus;
        if (offset <= 0) {
            headerStatus = HeaderStatus.EXPANDED;
        } else if (offset >= range) {
            headerStatus = HeaderStatus.COLLAPSED;
        } else if (headerStatus == HeaderStatus.EXPANDED) {
            headerStatus = HeaderStatus.COLLAPSING;
        } else if (headerStatus == HeaderStatus.COLLAPSED) {
            headerStatus = HeaderStatus.EXPANDING;
        }

        if (listener != null) {
            if (headerStatus != oldStatus) {
                switch (headerStatus) {
                    case COLLAPSING:
                        listener.onHeaderStartCollapsing();
                        break;
                    case COLLAPSED:
                        listener.onHeaderCollapsed();
                        break;
                    case EXPANDING:
                        listener.onHeaderStartExpanding();
                        break;
                    case EXPANDED:
                        listener.onHeaderExpanded();
                        break;
                }
            }
            listener.onHeaderOffsetChanged();
        }
    }

    //
    // Nested scrolling with the content
    //

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0 && getScrollRange() > 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        stopFling();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Scrolling up collapses the header before the content moves.
        if (dy > 0 && getScrollY() < getScrollRange()) {
            final int used = Math.min(dy, getScrollRange() - getScrollY());
            scrollBy(0, used);
            consumed[1] = used;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Scrolling down expands the header with what the content, already at its top, left over.
        if (dyUnconsumed < 0 && getScrollY() > 0) {
            scrollBy(0, Math.max(dyUnconsumed, -getScrollY()));
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (velocityY > 0 && getScrollY() < getScrollRange()) {
            flingTo(getScrollRange());
            return true;
        }
        if (velocityY < 0 && getScrollY() > 0 && !target.canScrollVertically(-1)) {
            flingTo(0);
            return true;
        }
        return false;
    }

    private void flingTo(int offset) {
        stopFling();
        flingAnimator = ValueAnimator.ofInt(getScrollY(), offset);
        flingAnimator.setDuration(FLING_DURATION);
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        flingAnimator.start();
    }

    private void stopFling() {
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFling();
        super.onDetachedFromWindow();
    }
}
