/*
 * Insets the items of a linear list, with separate amounts for the cross-axis sides, the gap
 * between items, the space before the first item and the space after the last one. Gaps between
 * items come only from the trailing side of each item, since middle and last items get a zero
 * leading inset. Layout managers that are neither LinearLayoutManager nor a subclass of it, such
 * as GridLayoutManager, get no offsets.
 */
package com.garlavo.android.nfl.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearLayoutDivider extends RecyclerView.ItemDecoration {

    private final int horizontalDivider;
    private final int verticalDivider;
    private final int firstItemDivider;
    private final int lastItemDivider;

    /**
     * With two values the first-item inset defaults to horizontalDivider and the last-item inset
     * to verticalDivider, whatever the orientation.
     */
    public LinearLayoutDivider(int horizontalDivider, int verticalDivider) {
        this(horizontalDivider, verticalDivider, horizontalDivider, verticalDivider);
    }

    public LinearLayoutDivider(int horizontalDivider, int verticalDivider, int firstItemDivider, int lastItemDivider) {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
        this.firstItemDivider = firstItemDivider;
        this.lastItemDivider = lastItemDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        boolean vertical = linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
        // Counts adapter items rather than attached children, so childCount - 1 is the adapter's
        // last position.
        int childCount = parent.getAdapter().getItemCount();

        int childLayoutPosition = parent.getChildLayoutPosition(view);
        if (vertical) {
            outRect.left = horizontalDivider;
            outRect.right = horizontalDivider;

            // Example with horizontal 8, vertical 4, first 16, last 24 and three items: position 0
            // gets top 16 and bottom 4, position 1 top 0 and bottom 4, position 2 top 0 and bottom
            // 24, all with 8 on left and right.
            if (childLayoutPosition == 0) {
                outRect.top = firstItemDivider;
                // A single item is both first and last, so it gets the first-item inset before it
                // and the last-item inset after it.
                if (childCount > 1) {
                    outRect.bottom = verticalDivider;
                } else {
                    outRect.bottom = lastItemDivider;
                }
            } else if (childLayoutPosition == childCount - 1) {
                outRect.top = 0;
                outRect.bottom = lastItemDivider;
            } else {
                outRect.top = 0;
                outRect.bottom = verticalDivider;
            }
        } else {
            // Horizontal lists mirror the vertical rules, with left and right taking the roles of
            // top and bottom.
            outRect.top = verticalDivider;
            outRect.bottom = verticalDivider;

            if (childLayoutPosition == 0) {
                outRect.left = firstItemDivider;
                if (childCount > 1) {
                    outRect.right = horizontalDivider;
                } else {
                    outRect.right = lastItemDivider;
                }
            } else if (childLayoutPosition == childCount - 1) {
                outRect.left = 0;
                outRect.right = lastItemDivider;
            } else {
                outRect.left = 0;
                outRect.right = horizontalDivider;
            }
        }
    }
}
