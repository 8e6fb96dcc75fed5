/*
 * Presents an NLPagerAdapter to a ViewPager with one extra page at each end, so swiping past the
 * last page lands on the first and back. Every call that takes a position is translated by an
 * NLPagerCyclicAdapterDelegate into a position of the wrapped adapter. The wrapped adapter creates
 * the pages and keeps the item store, and this class stores none of its own. Change notifications
 * from the wrapped adapter are relayed so the ViewPager refreshes through the wrapper.
 */
package com.garlavo.android.nlwidgetkit.viewpager.adapters;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nlwidgetkit.viewpager.delegates.NLPagerCyclicAdapterDelegate;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLBasePagerCyclicAdapterWrapper;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;

public class NLPagerCyclicAdapterWrapper extends NLPagerAdapter implements INLBasePagerCyclicAdapterWrapper {

    private NLPagerCyclicAdapterDelegate delegate;

    private NLPagerAdapter wrappedAdapter;

    public NLPagerCyclicAdapterWrapper(NLPagerAdapter wrappedAdapter, int actualItemCount) {
        // The page count is fixed here from the constructor argument, and later changes in the
        // wrapped adapter do not alter it.
        delegate = new NLPagerCyclicAdapterDelegate(actualItemCount);
        this.wrappedAdapter = wrappedAdapter;
        this.wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Without this relay the ViewPager, which observes only this wrapper, would keep
                // showing stale pages.
                NLPagerCyclicAdapterWrapper.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 real pages the pager sees 5, and positions 0 to 4 map to 2, 0, 1, 2, 0, so both
        // end copies reuse real items. The wrapped adapter stores each item under the real
        // position, replacing any item stored there earlier.
        return wrappedAdapter.instantiateItem(container, delegate.getFixedPosition(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return wrappedAdapter.getPageTitle(delegate.getFixedPosition(position));
    }

    @Override
    public int getActualItemCount() {
        return delegate.getActualItemCount();
    }

    @Override
    public int getFixedPosition(int position) {
        return delegate.getFixedPosition(position);
    }

    @Override
    public int getCount() {
        return delegate.getFixedCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        wrappedAdapter.destroyItem(container, position, object);
    }

    @Override
    public INLPagerItem instantiatePagerItem(ViewGroup container, int position) {
        return wrappedAdapter.instantiatePagerItem(container, delegate.getFixedPosition(position));
    }

    @Override
    public INLPagerItem getPagerItemByPosition(int position) {
        return wrappedAdapter.getPagerItemByPosition(delegate.getFixedPosition(position));
    }

    @Override
    public SparseArray<INLPagerItem> getStoredPagerItems() {
        return wrappedAdapter.getStoredPagerItems();
    }

    @Override
    public void destroy() {
        wrappedAdapter.destroy();
    }
}
