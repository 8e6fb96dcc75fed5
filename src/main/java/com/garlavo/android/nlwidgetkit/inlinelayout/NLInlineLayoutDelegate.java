/*
 * Routes back presses, AppBarLayout offset changes, header collapse and expand callbacks, and
 * RecyclerView child attach and detach events to an NLInlineLayout. The placeholder is the anchor
 * the content floats back to when the header is in view. Every handler checks for a null layout.
 * The offset, collapse and expand handlers also need a placeholder and act only while the content
 * is shown and not full screen.
 */
package com.garlavo.android.nlwidgetkit.inlinelayout;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineLayoutAware;
import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineRecyclerViewAware;
import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineViewHolder;

/**
 * Default delegate handler for {@link NLInlineLayout}
 */
public class NLInlineLayoutDelegate implements INLInlineLayoutAware, INLInlineRecyclerViewAware {

    private NLInlineLayout inlineLayout;
    private View placeHolder;

    public NLInlineLayoutDelegate(NLInlineLayout inlineLayout) {

        this(inlineLayout, null);
    }

    public NLInlineLayoutDelegate(NLInlineLayout inlineLayout, View placeHolder) {
        this.inlineLayout = inlineLayout;
        this.placeHolder = placeHolder;
    }

    public boolean processBackPress() {

        // Returns true only when it left full screen, which tells the caller the back press was
        // used.
        boolean result = false;
        if(inlineLayout != null){

            if(inlineLayout.isFullScreen()){
                inlineLayout.setFullScreen(false);
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        if(inlineLayout != null && placeHolder != null) {

            // verticalOffset is 0 when the header is expanded and approaches minus the total range
            // as it collapses. For example, with a range of 600, an offset of -600 minimizes the
            // content and -300 floats it back.
            final int total = appBarLayout.getTotalScrollRange();
            if(inlineLayout.isContentShown() && !inlineLayout.isFullScreen()){
                if(inlineLayout.isMinimized()){
                    if(Math.abs(verticalOffset) < total) {
                        inlineLayout.smoothFloatToAnchor(placeHolder);
                    }
                } else {
                    // While the content is not minimized, a partial scroll keeps it tracking the
                    // placeholder.
                    if(Math.abs(verticalOffset) >= total) {
                        inlineLayout.smoothMinimizeFloating();
                    } else {
                        inlineLayout.updateFloating();
                    }
                }
            }

        }
    }

    @Override
    public void onHeaderStartCollapsing() {

    }

    @Override
    public void onHeaderCollapsed() {

        if(inlineLayout != null && placeHolder != null){
            if(inlineLayout.isContentShown() && !inlineLayout.isFullScreen()){
                // Does nothing when the content is already minimized or an animation is running.
                inlineLayout.smoothMinimizeFloating();
            }
        }
    }

    @Override
    public void onHeaderStartExpanding() {

        if(inlineLayout != null && placeHolder != null){
            if(inlineLayout.isContentShown() && !inlineLayout.isFullScreen()){
                inlineLayout.smoothFloatToAnchor(placeHolder);
            }
        }
    }

    @Override
    public void onHeaderExpanded() {

    }

    @Override
    public void onHeaderOffsetChanged() {
        // Needs no placeholder, because updateFloating uses the anchor already stored in the
        // layout.
        if(inlineLayout != null) {
            if (inlineLayout.isContentShown() && !inlineLayout.isFullScreen() && !inlineLayout.isMinimized()) {
                inlineLayout.updateFloating();
            }
        }
    }

    @Override
    public void onChildAttachedToWindow(INLInlineViewHolder viewHolder) {

        // Only recycler-view layouts track view holders. Any other layout ignores these events.
        if(inlineLayout instanceof NLInlineRecyclerViewLayout)
        ((NLInlineRecyclerViewLayout)inlineLayout).onChildAttachedToWindow(viewHolder);
    }

    @Override
    public void onChildDetachedFromWindow(INLInlineViewHolder viewHolder) {

        if(inlineLayout instanceof NLInlineRecyclerViewLayout)
        ((NLInlineRecyclerViewLayout)inlineLayout).onChildDetachedFromWindow(viewHolder);
    }
}
