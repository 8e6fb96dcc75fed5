/*
 * Gives every item of a grid the same inset on all four sides, horizontalDivider on left and right
 * and verticalDivider on top and bottom. Layout managers other than GridLayoutManager get no
 * offsets.
 */
package com.garlavo.android.nfl.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridLayoutDivider extends RecyclerView.ItemDecoration {

    private final int horizontalDivider;
    private final int verticalDivider;

    /**
     * One value for both axes.
     */
    public GridLayoutDivider(int divider) {
        this(divider, divider);
    }

    public GridLayoutDivider(int horizontalDivider, int verticalDivider) {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int spanCount = gridLayoutManager.getSpanCount();
        int childCount = parent.getAdapter().getItemCount();

        int childLayoutPosition = parent.getChildLayoutPosition(view);

        // Neighbouring cells each add their own inset, so the gap between two cells is twice the
        // value while the grid's outer edge gets it once; with 6 px that is 12 px between cells
        // and 6 px at the edges.
        outRect.left = horizontalDivider;
        outRect.top = verticalDivider;
        outRect.right = horizontalDivider;
        outRect.bottom = verticalDivider;
    }
}
