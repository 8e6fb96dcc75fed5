/*
 * Snaps a RecyclerView's items to one edge chosen by gravity, instead of LinearSnapHelper's
 * centre, and reports drag, scroll and settle events to an optional listener. attachToRecyclerView
 * must be called first: it stores the view, builds the reused smooth scroller and installs the
 * scroll listener that feeds the callbacks. With single scroll enabled, onFling moves at most one
 * item per fling by picking an adapter position and passing it to performFling; otherwise the base
 * class handles flings. findSnapView picks the child to align and calculateDistanceToFinalSnap
 * gives the pixels to scroll. The code recognises NLAdapterSnapWrapper and keeps its trailing
 * spacer out of single-scroll targets and index callbacks.
 */
package com.garlavo.android.nlwidgetkit.customrecyclerview.snap;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

public class NLGravitySnapHelper extends LinearSnapHelper {

    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * TOP, BOTTOM, START and END select an edge; the constructor turns LEFT and RIGHT into START
     * and END. Any other value makes findSnapView fall back to centre snapping, while
     * calculateDistanceToFinalSnap still aligns end edges.
     */
    private int gravity;
    private boolean singleScrollEnabled;
    /**
     * Single listener slot: adding a listener replaces the previous one.
     */
    private OnRecyclerViewScrolledListener scrollListener;
    private RecyclerView recyclerView;
    private RecyclerView.SmoothScroller snapScroller;
    private RecyclerView.OnScrollListener recyclerScrollListener;

    /**
     * Mapping LEFT and RIGHT to START and END means later comparisons only need to test START and
     * END.
     */
    @SuppressLint("RtlHardcoded")
    public NLGravitySnapHelper(int gravity, boolean isSingleScrollEnabled) {
        super();
        this.gravity = gravity;
        if (this.gravity == Gravity.LEFT) {
            this.gravity = Gravity.START;
        } else if (this.gravity == Gravity.RIGHT) {
            this.gravity = Gravity.END;
        }
        singleScrollEnabled = isSingleScrollEnabled;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        // The listener is removed from the previously attached view first, so re-attaching, or
        // attaching null, leaves no stale callbacks.
        if (this.recyclerView != null && recyclerScrollListener != null) {
            this.recyclerView.removeOnScrollListener(recyclerScrollListener);
            recyclerScrollListener = null;
        }
        // The field must be set before createSnapScroller runs, because that method reads its
        // context.
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
                // Created once per attach, or on the first fling when no layout manager was set
                // yet, and reused by performFling. It stays null for other layout managers, and
                // then performFling returns false.
                snapScroller = createSnapScroller(recyclerView.getLayoutManager());
            }
            recyclerScrollListener = new RecyclerView.OnScrollListener() {

                // Set by any non-zero scroll, so the idle branch reports only after real movement
                // and not after a drag that moved nothing.
                boolean hasScrolled = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // These casts and calls require a LinearLayoutManager and a set adapter on the
                    // attached view.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) NLGravitySnapHelper.this.recyclerView.getLayoutManager();
                    RecyclerView.Adapter adapter = NLGravitySnapHelper.this.recyclerView.getAdapter();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                        hasScrolled = false;
                        if (scrollListener != null) {
                            int index = layoutManager.findFirstVisibleItemPosition();
                            // With the wrapper, an index at or past count - 1 is the spacer, so no
                            // settle event is reported for it.
                            if (adapter instanceof NLAdapterSnapWrapper && index >= adapter.getItemCount() - 1) {
                                return;
                            }
                            RecyclerView.ViewHolder holder = NLGravitySnapHelper.this.recyclerView.findViewHolderForAdapterPosition(index);
                            // Settle is reported only when the first visible item's top is exactly
                            // 0, meaning it ended aligned with the top edge.
                            if (holder != null && isAtTop(holder.itemView)) {
                                scrollListener.onRecyclerViewScrolled(index);
                            }
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (scrollListener != null) {
                            int index = layoutManager.findFirstVisibleItemPosition();
                            if (!(adapter instanceof NLAdapterSnapWrapper) || index < adapter.getItemCount() - 1) {
                                // findFirstVisibleItemPosition returns NO_POSITION (-1) on an
                                // empty list, and that value is filtered out here.
                                if (index >= 0) {
                                    scrollListener.onRecyclerViewStartScroll(index);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dx != 0 || dy != 0) {
                        hasScrolled = true;
                        if (scrollListener != null) {
                            scrollListener.onRecyclerViewScrolling(dx, dy);
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(recyclerScrollListener);
        }
    }

    // judge this view is top of RecyclerView
    private boolean isAtTop(View view) {
        // getTop() is relative to the parent, so a top padding on the RecyclerView makes this
        // false even when the item sits at the first visible row.
        return view != null && view.getTop() == 0;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        boolean flung = false;
        // With single scroll off, the null view sends the fling to LinearSnapHelper's handling
        // below.
        RecyclerView recyclerView = singleScrollEnabled ? this.recyclerView : null;
        if (recyclerView != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return false;
            }
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null) {
                return false;
            }
            int minFlingVelocity = recyclerView.getMinFlingVelocity();
            // The target comes from velocityY alone; velocityX only counts toward the fling
            // threshold.
            int index = 0;
            if (velocityY > 0) {
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                index = firstVisibleItem;
                if (adapter instanceof NLAdapterSnapWrapper) {
                    // Capping at count - 2 keeps the spacer from becoming a target. Example: 5
                    // real items give a count of 6, first visible 3 gives 4, and first visible 4
                    // stays 4.
                    if (firstVisibleItem < adapter.getItemCount() - 2) {
                        index = firstVisibleItem + 1;
                    }
                } else {
                    if (firstVisibleItem < adapter.getItemCount() - 1) {
                        index = firstVisibleItem + 1;
                    }
                }
            } else if (velocityY < 0) {
                // Flinging back targets the partly scrolled-off first visible item, which is one
                // step back.
                index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }

            boolean isFling = (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity);
            // Returning false for a slow gesture lets RecyclerView run its normal fling.
            if (isFling && performFling(layoutManager, index)) {
                flung = true;
            }
        } else {
            return super.onFling(velocityX, velocityY);
        }
        return flung;
    }

    public boolean performFling(@NonNull RecyclerView.LayoutManager layoutManager, int target) {
        // Creates the scroller lazily when none was built at attach time, for example when the
        // layout manager was set later.
        if (snapScroller == null && recyclerView != null) {
            snapScroller = createSnapScroller(layoutManager);
        }
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider && snapScroller != null && recyclerView != null) {
            // The same scroller instance is reused for every fling; only its target position
            // changes.
            RecyclerView.SmoothScroller smoothScroller = snapScroller;
            smoothScroller.setTargetPosition(target);
            layoutManager.startSmoothScroll(smoothScroller);
            return true;
        }
        return false;
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }

        // Once the target is laid out, the scroller aligns it to the gravity edge instead of using
        // LinearSmoothScroller's default alignment.
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int[] snapDistances = calculateDistanceToFinalSnap(NLGravitySnapHelper.this.recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                // A zero distance gives zero time, so an already aligned target gets no extra
                // movement.
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 100 ms per inch: at 480 dpi that is about 0.21 ms per pixel, so 1000 px has a
                // linear time of about 209 ms, which calculateTimeForDeceleration then lengthens.
                return 100f / displayMetrics.densityDpi;
            }
        };
    }

    public void addOnRecyclerViewScrolledListener(OnRecyclerViewScrolledListener l) {
        scrollListener = l;
    }

    public void removeOnRecyclerViewScrolledListener() {
        scrollListener = null;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Index 0 is dx and index 1 is dy; a positive value scrolls forward.
        int[] snapDistances = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Horizontally, START aligns start edges and every other gravity aligns end edges;
            // vertically, only TOP aligns start edges.
            if (gravity == Gravity.START) {
                snapDistances[0] = distanceFromStart(targetView, getHorizontalHelper(layoutManager));
            } else {
                snapDistances[0] = distanceFromEnd(targetView, getHorizontalHelper(layoutManager));
            }
        } else {
            snapDistances[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.TOP) {
                snapDistances[1] = distanceFromStart(targetView, getVerticalHelper(layoutManager));
            } else {
                snapDistances[1] = distanceFromEnd(targetView, getVerticalHelper(layoutManager));
            }
        } else {
            snapDistances[1] = 0;
        }
        return snapDistances;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // START and END always use the horizontal helper, and TOP and BOTTOM the vertical one,
            // whatever the layout manager's orientation.
            switch (gravity) {
                case Gravity.TOP:
                    return findStartSnapView(layoutManager, getVerticalHelper(layoutManager));
                case Gravity.BOTTOM:
                    return findEndSnapView(layoutManager, getVerticalHelper(layoutManager));
                case Gravity.START:
                    return findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));
                case Gravity.END:
                    return findEndSnapView(layoutManager, getHorizontalHelper(layoutManager));
            }
        }
        return super.findSnapView(layoutManager);
    }

    private int distanceFromStart(View targetView, OrientationHelper helper) {
        // Example: top padding 16 and an item top at 216 give 200 px to scroll forward; negative
        // values scroll back.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private int distanceFromEnd(View targetView, OrientationHelper helper) {
        // Example: an item end at 900 against an end edge of 1000 after padding gives -100,
        // scrolling back until the end edges meet.
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }


    private View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleChild = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (firstVisibleChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstVisibleChild);
            // More than half of the first item has scrolled off. For example, a 300-px item whose
            // end is at 120 (less than 150) hands the snap to the next item.
            if (helper.getDecoratedEnd(child) < helper.getDecoratedMeasurement(child) / 2 || helper.getDecoratedEnd(child) <= 0) {
                // When the last item is already fully shown, returning null means no snap, so the
                // list is not pulled back from its end.
                boolean isLastItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
                if (!isLastItem) {
                    return layoutManager.findViewByPosition(firstVisibleChild + 1);
                } else {
                    return null;
                }
            }
            return child;
        }
        return super.findSnapView(layoutManager);
    }

    private View findEndSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int lastVisibleChild = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (lastVisibleChild == RecyclerView.NO_POSITION) {
                return null;
            }
            boolean isFirstItem;
            View child = layoutManager.findViewByPosition(lastVisibleChild);
            // The last visible item's middle lies past the total space. For example, total 1000,
            // start 900 and height 300 give 1050 > 1000, so the previous item is chosen.
            if (helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 > helper.getTotalSpace()) {
                // When the first item is fully visible, null means no snap, which keeps the list
                // at its start.
                isFirstItem = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
                if (!isFirstItem) {
                    return layoutManager.findViewByPosition(lastVisibleChild - 1);
                } else {
                    return null;
                }
            }
            return child;
        }
        return super.findSnapView(layoutManager);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created on first use and then kept, so it stays tied to the layout manager it was first
        // created with.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Fed by the scroll listener installed in attachToRecyclerView. Start gets the first visible
     * index when a drag begins, scrolling gets each non-zero delta, and scrolled gets the index of
     * an item that settled at the top.
     */
    public interface OnRecyclerViewScrolledListener {
        void onRecyclerViewStartScroll(int index);

        void onRecyclerViewScrolling(int dx, int dy);

        void onRecyclerViewScrolled(int index);
    }

}
