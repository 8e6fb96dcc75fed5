package com.garlavo.android.nlwidgetkit.inlinelayout.interfaces;

/**
 * Told when a holder that the inline content can dock to enters or leaves the RecyclerView.
 */
public interface INLInlineRecyclerViewAware {

    void onChildAttachedToWindow(INLInlineViewHolder viewHolder);

    void onChildDetachedFromWindow(INLInlineViewHolder viewHolder);
}
