package com.garlavo.android.nlwidgetkit.viewpager.adapters;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.garlavo.android.nlwidgetkit.viewpager.delegates.NLPagerSelectableAdapterDelegate;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerSelectableAdapter;

/**
 * The base ViewPager Adapter. Extend this base adapter to create custom ViewPager Adapter.
 */
public abstract class NLPagerAdapter extends PagerAdapter implements INLPagerSelectableAdapter {

    /**
     * The selectable delegate.
     */
    protected NLPagerSelectableAdapterDelegate mSelectableDelegate;

    public NLPagerAdapter() {
        mSelectableDelegate = new NLPagerSelectableAdapterDelegate();
    }

    /**
     * The item itself is returned as the page key, so a subclass's isViewFromObject() must compare
     * views against that item.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        INLPagerItem item = instantiatePagerItem(container, position);
        // Stored under its position until that position is created again or destroy() runs. A null
        // item is not stored.
        mSelectableDelegate.put(position, item);
        return item;
    }

    /**
     * Overridden so the base PagerAdapter does not throw. It removes no view and keeps the stored
     * item.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * Instantiate a new instance of {@link INLPagerItem} implementation.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return an instance of {@link INLPagerItem} implementation.
     */
    public abstract INLPagerItem instantiatePagerItem(ViewGroup container, int position);

    @Override
    public INLPagerItem getPagerItemByPosition(int position) {
        return mSelectableDelegate.getPagerItemByPosition(position);
    }

    @Override
    public SparseArray<INLPagerItem> getStoredPagerItems() {
        return mSelectableDelegate.getStoredPagerItems();
    }

    @Override
    public void destroy() {
        mSelectableDelegate.destroy();
    }
}
