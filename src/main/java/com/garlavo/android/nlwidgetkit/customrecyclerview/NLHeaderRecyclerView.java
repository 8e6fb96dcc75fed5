/*
 * Adds nothing to RecyclerView. Its three constructors go straight to the matching super
 * constructors, so the view can be created in code or inflated from XML, with or without a default
 * style.
 */
package com.garlavo.android.nlwidgetkit.customrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Base RecyclerView of the kit's lists.
 */
public class NLHeaderRecyclerView extends RecyclerView
{

    public NLHeaderRecyclerView(final Context context)
    {
        super(context);
    }

    public NLHeaderRecyclerView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NLHeaderRecyclerView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

}
