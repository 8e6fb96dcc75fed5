/*
 * Gives an NLFragmentPagerAdapter the same cyclic layout: the pager sees one extra page before the
 * first and one after the last. Every position is translated by an NLPagerCyclicAdapterDelegate
 * before the call goes to the wrapped adapter, which builds the fragments and stores the items.
 * The title list passed to the constructor sets the real page count. Change notifications from the
 * wrapped adapter are relayed so the ViewPager reloads through the wrapper.
 */
package com.garlavo.android.nlwidgetkit.viewpager.adapters;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;

import com.garlavo.android.nlwidgetkit.viewpager.delegates.NLPagerCyclicAdapterDelegate;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLBasePagerCyclicAdapterWrapper;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;

import java.util.ArrayList;

public class NLPagerFragmentCyclicAdapterWrapper extends NLFragmentPagerAdapter implements INLBasePagerCyclicAdapterWrapper {

    private NLPagerCyclicAdapterDelegate delegate;

    private NLFragmentPagerAdapter wrappedAdapter;

    public NLPagerFragmentCyclicAdapterWrapper(FragmentManager fm, NLFragmentPagerAdapter wrappedAdapter, @NonNull ArrayList<String> pagerTitleList) {
        // The superclass keeps its own title list and item store, but each method here that would
        // use them is overridden to forward to the wrapped adapter.
        super(fm, pagerTitleList);
        // The count comes from pagerTitleList.size(): 4 titles give 6 pager pages, while 1 title
        // gives 1 page with no wrap-around.
        delegate = new NLPagerCyclicAdapterDelegate(pagerTitleList.size());
        this.wrappedAdapter = wrappedAdapter;
        this.wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                NLPagerFragmentCyclicAdapterWrapper.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public Fragment getItem(int fragmentPosition) {
        // Each pager position, including the two edge copies, gets a fragment built by the wrapped
        // adapter for the mapped real position. With 4 titles, pager position 0 maps to real
        // position 3.
        return wrappedAdapter.getItem(delegate.getFixedPosition(fragmentPosition));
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
    public INLPagerItem getPagerItemByPosition(int position) {
        return wrappedAdapter.getPagerItemByPosition(delegate.getFixedPosition(position));
    }


    @Override
    public INLPagerItem instantiatePagerFragmentItem(int position) {
        return wrappedAdapter.instantiatePagerFragmentItem(delegate.getFixedPosition(position));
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
