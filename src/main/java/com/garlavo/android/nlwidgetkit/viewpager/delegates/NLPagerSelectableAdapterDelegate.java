/*
 * Keeps created pager items in a SparseArray keyed by position so an adapter can look them up
 * later. After destroy the array is gone: puts are ignored, lookups return null and
 * getStoredPagerItems returns null.
 */
package com.garlavo.android.nlwidgetkit.viewpager.delegates;

import android.util.SparseArray;

import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerSelectableAdapter;

public class NLPagerSelectableAdapterDelegate implements INLPagerSelectableAdapter {

    SparseArray<INLPagerItem> pagerItems = new SparseArray<>();

    /**
     * Null items are skipped, and an existing entry at pos is replaced.
     */
    public void put(int pos, INLPagerItem pagerFragmentItem) {
        if (pagerItems != null && null != pagerFragmentItem) {
            pagerItems.put(pos, pagerFragmentItem);
        }
    }

    @Override
    public INLPagerItem getPagerItemByPosition(int position) {
        return pagerItems != null && position >= 0 ? pagerItems.get(position) : null;
    }

    @Override
    public SparseArray<INLPagerItem> getStoredPagerItems() {
        return pagerItems;
    }

    @Override
    public void destroy() {
        if (pagerItems != null) {
            pagerItems.clear();
            pagerItems = null;
        }
    }
}
