/*
 * Item decoration that spaces out RecyclerView items, giving half the horizontal spacing to each
 * side and the full vertical spacing below; a value that is not positive leaves that direction
 * untouched.
 */
package com.garlavo.android.nlwidgetkit.customrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.android.nlwidgetkit.R;

public class NLRecyclerViewDivider extends RecyclerView.ItemDecoration
{

    private final int horizontalSpacing;

    private final int verticalSpacing;

    public NLRecyclerViewDivider(final Context context)
    {
        // Passing -1 turns off horizontal spacing, so only the bottom gap from the dimension
        // resource is applied.
        this(-1, context.getResources().getDimensionPixelOffset(R.dimen.common_recycle_view_item_divider));
    }

    public NLRecyclerViewDivider(final int spaceInY)
    {
        this(-1, spaceInY);
    }

    public NLRecyclerViewDivider(final int spaceInX, final int spaceInY)
    {
        horizontalSpacing = spaceInX;
        verticalSpacing = spaceInY;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state)
    {
        if (horizontalSpacing > 0)
        {
            // Halving means two neighbours together make one full gap: 16 px gives 8 px on each
            // side.
            outRect.left = horizontalSpacing / 2;
            outRect.right = horizontalSpacing / 2;
        }

        if (verticalSpacing > 0)
        {
            outRect.bottom = verticalSpacing;
        }
    }

}
