/*
 * Paging RecyclerView that adds padding around each item, read from NFLRecyclerView styleable
 * attributes, through a LinearLayoutDivider. The decoration applies only to linear, non-grid
 * layout managers and is rebuilt whenever the layout manager changes.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.customrecyclerview.NLPagingRecyclerView;

public class NFLRecyclerView extends NLPagingRecyclerView {
    private int dividerLeft, dividerTop, dividerRight, dividerBottom;
    private ItemDecoration itemDecoration;

    public NFLRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public NFLRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NFLRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Lets items scroll through the view's own padding instead of being cut off at it.
        setClipToPadding(false);
        if (attrs == null)
            return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NFLRecyclerView, 0, 0);
        // right and bottom default to left and top
        dividerLeft = (int) a.getDimension(0, 0);
        dividerTop = (int) a.getDimension(1, 0);
        // For example, with left 8 and top 4 given and no right or bottom, the insets become 8, 4,
        // 8, 4 in pixels.
        dividerRight = (int) a.getDimension(2, dividerLeft);
        dividerBottom = (int) a.getDimension(3, dividerTop);
        a.recycle();

        // When no layout manager is set yet, this adds nothing; setLayoutManager adds the
        // decoration later.
        addDividerDecoration();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Removing the old decoration first keeps repeated layout-manager changes from stacking
        // dividers.
        if (itemDecoration != null)
            removeItemDecoration(itemDecoration);
        addDividerDecoration();
    }

    private void addDividerDecoration() {
        LayoutManager layout = getLayoutManager();
        // Without a manager or with all four insets zero, no decoration is added.
        if (layout == null
                || (dividerLeft == 0 && dividerTop == 0 && dividerRight == 0 && dividerBottom == 0)) {
            return;
        }
        // GridLayoutManager extends LinearLayoutManager, so it has to be excluded explicitly.
        if (layout instanceof LinearLayoutManager && !(layout instanceof GridLayoutManager)) {
            itemDecoration = new LinearLayoutDivider(dividerLeft, dividerTop, dividerRight, dividerBottom);
            addItemDecoration(itemDecoration);
        }
    }
}
