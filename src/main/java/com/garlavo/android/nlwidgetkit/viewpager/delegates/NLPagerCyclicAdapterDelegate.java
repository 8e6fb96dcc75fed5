package com.garlavo.android.nlwidgetkit.viewpager.delegates;

import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLBasePagerCyclicAdapterWrapper;

/**
 * Wrap {@link INLBasePagerCyclicAdapterWrapper} for helping {@link android.support.v4.view.ViewPager} support cyclical sliding.
 */
public class NLPagerCyclicAdapterDelegate implements INLBasePagerCyclicAdapterWrapper {

    private int actualItemCount;

    public NLPagerCyclicAdapterDelegate(int actualItemCount) {
        this.actualItemCount = actualItemCount;
    }

    /**
     * A single item gets no extra pages. Otherwise one copy sits at each end, so 3 items give 5
     * pages.
     */
    public int getFixedCount() {
        return actualItemCount == 1 ? actualItemCount : actualItemCount + 2;
    }

    @Override
    public int getActualItemCount() {
        return actualItemCount;
    }

    /**
     * Transfer the position to map the real position of the actual {@link android.support.v4.app.Fragment} and {@link
     * android.view.View}.
     *
     * @param position The position in the ViewPager
     * @return the position in the wrapped adapter
     */
    @Override
    public int getFixedPosition(int position) {
        // With 3 items, pages 0 to 4 map to 2, 0, 1, 2, 0. With 1 item, page 0 maps to 0.
        return position == 0 ? actualItemCount - 1 : position == getFixedCount() - 1 ? 0 : position - 1;
    }
}
