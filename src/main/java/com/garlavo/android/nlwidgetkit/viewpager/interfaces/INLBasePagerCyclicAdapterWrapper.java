package com.garlavo.android.nlwidgetkit.viewpager.interfaces;

/**
 * An adapter that adds a copy of the last page before the first and of the first page after the
 * last, so the pager can slide round.
 */
public interface INLBasePagerCyclicAdapterWrapper {

    /**
     * @return the number of real pages, without the two extra ones
     */
    int getActualItemCount();

    /**
     * @param position the position in the ViewPager
     * @return the position of the real page shown there
     */
    int getFixedPosition(int position);
}
