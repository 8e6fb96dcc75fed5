package com.garlavo.android.nlwidgetkit.viewpager.interfaces;

import android.util.SparseArray;

/**
 * The interface to select {@link INLPagerItem} inside the ViewPager.
 */
public interface INLPagerSelectableAdapter extends INLPagerAdapter {

    /**
     * Get a {@link INLPagerItem} by its position.
     *
     * @param position the page position
     * @return the stored item, or null if none
     */
    INLPagerItem getPagerItemByPosition(int position);

    /**
     * Returns the position-keyed store of created items, or null once the delegate is destroyed.
     */
    SparseArray<INLPagerItem> getStoredPagerItems();
}
