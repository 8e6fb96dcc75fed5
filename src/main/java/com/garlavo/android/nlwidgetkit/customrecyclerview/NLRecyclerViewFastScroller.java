package com.garlavo.android.nlwidgetkit.customrecyclerview;

/**
 * Fast scrolling of the kit's lists.
 */
public class NLRecyclerViewFastScroller
{

    /**
     * Implemented by an adapter that labels its rows in the fast scroller's bubble.
     */
    public interface BubbleTextGetter
    {
        /**
         * @return the text for the row at pos, or null for none
         */
        String getTextToShowInBubble(int pos);
    }

}
