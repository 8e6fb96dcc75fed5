/*
 * Extends ViewPager for adapters that may wrap pages cyclically, report selection to their items,
 * or drive a bound NLPagerDotsView. setAdapter picks the start position and schedules a delayed
 * selection notice; a page-change listener added in both constructors then, on each new position,
 * jumps from cyclic edge pages to their mirror, moves the dots, tells the old item it was
 * unselected and schedules the new one's notice. selectedPosition is the state shared by the
 * listener, the delayed notices and getCurrentSelectedPage.
 */
package com.garlavo.android.nlwidgetkit.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLBasePagerCyclicAdapterWrapper;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerSelectableAdapter;

/**
 * ViewPager that supports cyclic and selectable pages.
 */
public class NLViewPager extends ViewPager
{
    private int selectedPosition = 0;
    private PagerAdapter adapter;
    private NLPagerDotsView dotsView;

    public NLViewPager(Context context)
    {
        super(context);
        addPageChangeListener();
    }

    public NLViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        addPageChangeListener();
    }

    @Override
    public void setAdapter(PagerAdapter adapter)
    {
        super.setAdapter(adapter);

        this.adapter = getAdapter();
        selectedPosition = 0;
        if (this.adapter instanceof INLBasePagerCyclicAdapterWrapper)
        {
            // A cyclic wrapper starts at 1 because positions 0 and count - 1 are edge pages the
            // listener jumps away from.
            selectedPosition = 1;
            setCurrentItem(selectedPosition);
        }
        // Posted with notify true, so if the user leaves the start position within the delay, only
        // the listener's own notice reaches an item.
        notifySelectedPage(true);
    }

    /**
     * With notify true, the item is told only when selectedPosition is still the starting position
     * (1 for a cyclic adapter, otherwise 0). With notify false, it is
     * always told. selectedPosition is read when the delayed runnable runs on the main thread, not
     * when it is posted.
     */
    private void notifySelectedPage(final boolean notify)
    {
        if (adapter instanceof INLPagerSelectableAdapter)
        {
            // notify the selected page after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!notify || selectedPosition == (adapter instanceof INLBasePagerCyclicAdapterWrapper ? 1 : 0))
                    {
                        INLPagerItem item = ((INLPagerSelectableAdapter) adapter).getPagerItemByPosition(selectedPosition);
                        if (item != null)
                        {
                            item.onPageSelected();
                        }
                    }
                }
            }, 300);
        }
    }

    private void addPageChangeListener()
    {
        addOnPageChangeListener(new OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                if (adapter != null)
                {
                    //cyclic scroll switch
                    if (adapter instanceof INLBasePagerCyclicAdapterWrapper)
                    {
                        if (position == 0)
                        {
                            // Edge pages mirror inner ones: with count 5, landing on 0 jumps
                            // without animation to 3 and landing on 4 jumps to 1; ViewPager
                            // reports the new position through a nested onPageSelected before this
                            // call continues.
                            setCurrentItem(adapter.getCount() - 2, false);
                        }
                        else if (position == adapter.getCount() - 1)
                        {
                            setCurrentItem(1, false);
                        }
                    }

                    if (position != selectedPosition)
                    {
                        if (dotsView != null)
                        {
                            // The dots count only real pages, so a cyclic position is mapped
                            // through getFixedPosition first.
                            dotsView.setCurrentPage(adapter instanceof INLBasePagerCyclicAdapterWrapper ? ((INLBasePagerCyclicAdapterWrapper) adapter).getFixedPosition(position) : position);
                        }
                        if (adapter instanceof INLPagerSelectableAdapter)
                        {
                            //if adapter is cyclic, the first and last positions are skipped
                            if (adapter instanceof INLBasePagerCyclicAdapterWrapper
                                    && (position == 0 || position == adapter.getCount() - 1))
                            {
                                // On an edge page the nested call for the mirror position has
                                // already unselected the old item and updated selectedPosition, so
                                // nothing more is done here.
                                return;
                            }
                            // Checked against the current count so an index past the end is not
                            // passed to getPagerItemByPosition.
                            if (selectedPosition >= 0 && selectedPosition < adapter.getCount())
                            {
                                final INLPagerItem item = ((INLPagerSelectableAdapter) adapter).getPagerItemByPosition(selectedPosition);

                                if (item != null)
                                {
                                    item.onPageUnSelected();
                                }
                            }
                        }
                        selectedPosition = position;
                        // The new item hears onPageSelected only after the delay, for whatever
                        // selectedPosition holds by then.
                        notifySelectedPage(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    public INLPagerItem getCurrentSelectedPage()
    {
        if (adapter == null)
        {
            // Falls back to the superclass adapter when this field has not been filled yet.
            adapter = getAdapter();
        }
        return adapter instanceof INLPagerSelectableAdapter ? ((INLPagerSelectableAdapter) adapter).getPagerItemByPosition(selectedPosition) : null;
    }

    public void bindPagerDotsView(NLPagerDotsView view)
    {
        // maybe we can extract an interface to eliminate the reference of NLPagerDotsView.class?
        if (view != null)
        {
            dotsView = view;
            // getAdapter() must already be set; the page count is read once here, as real pages
            // for a cyclic wrapper or getCount otherwise, and is not refreshed by a later
            // setAdapter.
            dotsView.setTotalPage(getAdapter() instanceof INLBasePagerCyclicAdapterWrapper ? ((INLBasePagerCyclicAdapterWrapper) getAdapter()).getActualItemCount() : getAdapter().getCount());
        }
    }
}
