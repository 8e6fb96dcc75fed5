package com.garlavo.android.nlwidgetkit.viewpager.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.garlavo.android.nlwidgetkit.viewpager.delegates.NLPagerSelectableAdapterDelegate;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerSelectableAdapter;

import java.util.ArrayList;

/**
 * The base Fragment ViewPager Adapter. Extend this base adapter to create custom ViewPager Adapter.
 */
public abstract class NLFragmentPagerAdapter extends FragmentStatePagerAdapter implements INLPagerSelectableAdapter {

    /**
     * The pager titles' array list
     */
    protected ArrayList<String> mPagerTitleList;

    /**
     * The selectable delegate
     */
    protected NLPagerSelectableAdapterDelegate mSelectableDelegate;

    /**
     * Keeps the caller's title list itself. Its size is the page count and each entry is a page
     * title, so a change to it needs notifyDataSetChanged().
     */
    public NLFragmentPagerAdapter(FragmentManager fm, @NonNull ArrayList<String> pagerTitleList) {
        super(fm);
        mPagerTitleList = pagerTitleList;
        mSelectableDelegate = new NLPagerSelectableAdapterDelegate();
    }

    @Override
    public Fragment getItem(int fragmentPosition) {
        // Each created item is stored under its position, replacing any earlier one, so
        // getPagerItemByPosition() can find it. A null item is not stored.
        INLPagerItem fragment = instantiatePagerFragmentItem(fragmentPosition);
        mSelectableDelegate.put(fragmentPosition, fragment);
        // The item must be a Fragment subclass, or this cast throws ClassCastException.
        return (Fragment) fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerTitleList.get(position);
    }

    @Override
    public int getCount() {
        return mPagerTitleList.size();
    }

    @Override
    public INLPagerItem getPagerItemByPosition(int position) {
        return mSelectableDelegate.getPagerItemByPosition(position);
    }

    /**
     * Instantiate a new instance of {@link INLPagerItem} implementation.
     *
     * @param position The position of the Fragment.
     * @return an instance of {@link INLPagerItem} implementation.
     */
    public abstract INLPagerItem instantiatePagerFragmentItem(int position);

    @Override
    public SparseArray<INLPagerItem> getStoredPagerItems() {
        return mSelectableDelegate.getStoredPagerItems();
    }

    @Override
    public void destroy() {
        mSelectableDelegate.destroy();
    }
}
