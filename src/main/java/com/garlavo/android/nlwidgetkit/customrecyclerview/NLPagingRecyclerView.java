/*
 * Adds paging to a RecyclerView, asking for the next page when the user scrolls near the end of
 * the list or taps a loading indicator. The caller's adapter is kept in a field. While paging is
 * enabled and an indicator view exists, it is installed inside a private IndicatorAdapter, which
 * adds the indicator as one extra last row whenever more is true. Every scroll event goes through
 * an internal listener that runs the paging check and then passes the event to the caller's
 * listener. Each paging request sets loading to true, so the caller must call setLoading(false),
 * and setMore as needed, after the page arrives, or no further request is made.
 */
package com.garlavo.android.nlwidgetkit.customrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nlwidgetkit.R;
import com.garlavo.android.nlwidgetkit.imageview.NLImageViewAware;

public class NLPagingRecyclerView extends NLHeaderRecyclerView implements INLPagingLayout
{

    public NLPagingRecyclerView(final Context context)
    {
        super(context);
        init(context, null);
    }

    public NLPagingRecyclerView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public NLPagingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * True while the data source has further pages; it gates paging requests and decides whether
     * the wrapper counts the indicator row.
     */
    private boolean more;

    /**
     * Set to true by each paging request and cleared only through setLoading, which blocks repeat
     * requests while a page is being fetched.
     */
    private boolean loading;

    private boolean pagingEnabled;

    private View indicator;

    /**
     * Indicator layout that waits to be inflated until a layout manager exists; it is reset to 0
     * as soon as a view is set.
     */
    private int indicatorLayoutRes;

    /**
     * Number of items from the end at which scrolling requests a page; it is never negative.
     */
    private int trigger;

    /**
     * Pixel width read from android:columnWidth, or -1 when the attribute is absent; when
     * positive, onMeasure uses it to set the grid span count.
     */
    private int columnWidth;

    /**
     * The caller's own adapter and never the wrapper, while getAdapter() may return the wrapper.
     */
    private RecyclerView.Adapter adapter;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * The caller's listener, fed by internalScrollListener rather than registered on the view
     * itself.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private OnPagingRequestedListener pagingListener;

    /**
     * The only listener registered with the base class, so it must stay installed for
     * scroll-driven paging to work.
     */
    private final RecyclerView.OnScrollListener internalScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(final RecyclerView recycler, final int state)
        {
            if (scrollListener != null)
            {
                scrollListener.onScrollStateChanged(recycler, state);
            }
        }

        @Override
        public void onScrolled(final RecyclerView recycler, final int dx, final int dy)
        {
            // Runs on every scroll delta, so the distance threshold is tested again as new rows
            // become visible.
            checkAndRequestPaging(false);
            if (scrollListener != null)
            {
                scrollListener.onScrolled(recycler, dx, dy);
            }
        }

    };

    private void init(final Context context, final AttributeSet attrs)
    {
        readAttributes(context, attrs);
        // Calls the base method directly because this class's override only stores the caller's
        // listener.
        super.setOnScrollListener(internalScrollListener);
    }

    private void readAttributes(final Context context, final AttributeSet attrs)
    {
        if (attrs != null)
        {
            // The framework columnWidth attribute is read separately because it is not part of
            // this view's styleable; -1 marks it as unset.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();

            array = context.obtainStyledAttributes(attrs, R.styleable.NLPagingRecyclerView, 0, 0);
            // The current field values (false and 0) act as defaults when the attributes are
            // missing.
            setPagingEnabled(array.getBoolean(R.styleable.NLPagingRecyclerView_pagingEnabled, pagingEnabled));
            setTrigger(array.getInteger(R.styleable.NLPagingRecyclerView_pagingTrigger, trigger));
            // A resource id of 0 means no indicator, and a non-zero id is inflated now only if a
            // layout manager is already set.
            setIndicator(array.getResourceId(R.styleable.NLPagingRecyclerView_pagingIndicator, 0));
            array.recycle();
        }
    }

    @Override
    public void setAdapter(final RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
        // Forced so the new adapter is installed even when the effective adapter compares equal to
        // the current one.
        updateAdapter(true);
    }

    @Override
    public void setLayoutManager(final RecyclerView.LayoutManager layout)
    {
        super.setLayoutManager(layout);
        layoutManager = layout;
        // Inflates an indicator whose layout was given before any layout manager existed, because
        // RecyclerView cannot create default layout params without one.
        if (indicator == null)
        {
            setIndicator(indicatorLayoutRes);
        }
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec)
    {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0 && layoutManager instanceof GridLayoutManager)
        {
            // Fits as many whole columns as the width allows, with a minimum of one: 1080 px wide
            // with 300 px columns gives 3 spans, and 200 px wide gives 1.
            final int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            ((GridLayoutManager)layoutManager).setSpanCount(spanCount);
        }
    }

    @Override
    public void setOnScrollListener(final RecyclerView.OnScrollListener listener)
    {
        // Replaces rather than adds, so only one external listener is kept.
        scrollListener = listener;
    }

    public void setPagingEnabled(final boolean enabled)
    {
        if (pagingEnabled != enabled)
        {
            pagingEnabled = enabled;
            // Switches between the raw adapter and the indicator wrapper to match the new setting.
            updateAdapter(false);
        }
    }

    public void setTrigger(final int trigger)
    {
        this.trigger = Math.max(trigger, 0);
    }

    public int getTrigger()
    {
        return trigger;
    }

    public void setIndicator(final int layout)
    {
        // Negative ids are treated as 0, which means there is no indicator to inflate.
        indicatorLayoutRes = Math.max(layout, 0);
        if (indicatorLayoutRes != 0 && getLayoutManager() != null)
        {
            // The inflated view goes to setIndicator(View), which clears indicatorLayoutRes again.
            setIndicator(LayoutInflater.from(getContext()).inflate(indicatorLayoutRes, this, false));
        }
    }

    public void setIndicator(final View indicator)
    {
        // A view supplied directly overrides any pending layout resource.
        indicatorLayoutRes = 0;
        if (this.indicator != indicator)
        {
            if (this.indicator != null)
            {
                // Removes the click handler from the old indicator so a view that is no longer
                // shown cannot trigger paging.
                this.indicator.setOnClickListener(null);
            }

            this.indicator = indicator;
            if (indicator != null)
            {
                final ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
                if (layoutParams != null)
                {
                    // Converts params of another type into the RecyclerView kind that the layout
                    // manager expects.
                    if (!checkLayoutParams(layoutParams))
                    {
                        indicator.setLayoutParams(generateLayoutParams(layoutParams));
                    }
                }
                else
                {
                    indicator.setLayoutParams(generateDefaultLayoutParams());
                }

                // Tapping the indicator requests a page whatever the scroll position, but only
                // while paging is enabled, more is true and nothing is loading.
                indicator.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(final View view)
                    {
                        checkAndRequestPaging(true);
                    }
                });
            }

            // Rebuilds the wrapper so it holds the new indicator, or drops the wrapper when the
            // indicator is null.
            updateAdapter(false);
        }
    }

    public View getIndicator()
    {
        return indicator;
    }

    @Override
    public void setOnPagingRequestedListener(final OnPagingRequestedListener listener)
    {
        pagingListener = listener;
    }

    @Override
    public void setMore(final boolean more)
    {
        if (this.more != more)
        {
            this.more = more;
            // Only the wrapper's item count depends on more, so a plain adapter needs no refresh.
            final RecyclerView.Adapter adapter = getAdapter();
            if (adapter instanceof IndicatorAdapter)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean hasMore()
    {
        return more;
    }

    @Override
    public void setLoading(final boolean loading)
    {
        // The caller must set this back to false after a page loads, because checkAndRequestPaging
        // sets it to true.
        this.loading = loading;
    }

    @Override
    public boolean isLoading()
    {
        return loading;
    }

    private void updateAdapter(final boolean force)
    {
        // Wraps only when all three conditions hold; otherwise the raw adapter, which may be null,
        // is installed.
        RecyclerView.Adapter adapterToSet = adapter;
        if (pagingEnabled && indicator != null && adapterToSet != null)
        {
            // A new wrapper is built on every call, so when wrapping is on, the identity check
            // below always installs it.
            adapterToSet = new IndicatorAdapter(adapterToSet, indicator);
        }

        if (force || adapterToSet != getAdapter())
        {
            super.setAdapter(adapterToSet);
        }
    }

    private void checkAndRequestPaging(boolean force)
    {
        // Every request needs all three conditions; force only skips the distance test.
        if (pagingEnabled && more && !loading)
        {
            if (!force && adapter != null)
            {
                // Counts the raw adapter, which does not include the indicator row.
                final int itemCount = adapter.getItemCount();
                final int childCount = getChildCount();
                if (itemCount != 0 && childCount != 0)
                {
                    // Uses the last attached child: with 20 items, last position 17 and trigger 3,
                    // 20 - 17 = 3 <= 3, so a page is requested.
                    final int lastItemPosition = getChildAdapterPosition(getChildAt(childCount - 1));
                    if (itemCount - lastItemPosition <= trigger)
                    {
                        force = true;
                    }
                }
            }

            if (force)
            {
                // Set before calling the listener so that a scroll event fired inside it cannot
                // request the same page a second time.
                loading = true;
                if (pagingListener != null)
                {
                    pagingListener.onPagingRequested();
                }
            }
        }
    }

    private static class IndicatorHolder extends RecyclerView.ViewHolder
    {

        public IndicatorHolder(final View itemView)
        {
            super(itemView);
        }

    }

    /**
     * Declared as an inner class so getItemCount reads the outer more flag directly; the indicator
     * sits after every wrapped item, so wrapped positions pass through unchanged.
     */
    private class IndicatorAdapter extends NLBaseAdapter implements NLRecyclerViewFastScroller.BubbleTextGetter
    {

        private final RecyclerView.Adapter wrappedAdapter;

        private final IndicatorHolder indicatorHolder;

        public IndicatorAdapter(final RecyclerView.Adapter adapter, final View indicator)
        {
            wrappedAdapter = adapter;
            indicatorHolder = new IndicatorHolder(indicator);
        }

        @Override
        public void setScrolling(final boolean isScrolling)
        {
            // Scrolling and image calls are passed on only to adapters implementing INLAdapter and
            // are dropped for others.
            if (wrappedAdapter instanceof INLAdapter)
            {
                ((INLAdapter)wrappedAdapter).setScrolling(isScrolling);
            }
        }

        @Override
        public void fetchImage(@NonNull final NLImageViewAware imageView, @NonNull final String url)
        {
            if (wrappedAdapter instanceof INLAdapter)
            {
                ((INLAdapter)wrappedAdapter).fetchImage(imageView, url);
            }
        }

        @Override
        public void processPendingImageTasks()
        {
            if (wrappedAdapter instanceof INLAdapter)
            {
                ((INLAdapter)wrappedAdapter).processPendingImageTasks();
            }
        }

        @Override
        public void detach()
        {
            // do nothing here
        }

        @Override
        public void attach()
        {
            // do nothing here
        }

        @Override
        public int getItemCount()
        {
            // Adds one row for the indicator when more is true: 10 items become 11, with the
            // indicator at position 10.
            return more ? wrappedAdapter.getItemCount() + 1 : wrappedAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(final int position)
        {
            // Since we're wrapping another adapter, we should cater to the case where the adapter's view type is
            // Integer.MIN_VALUE, so we must use +1 as type mapping, and leave Integer.MIN_VALUE to represent
            // indicator's view type.
            return position < wrappedAdapter.getItemCount() ? wrappedAdapter.getItemViewType(position) + 1
                    : Integer.MIN_VALUE;
        }

        @Override
        public long getItemId(final int position)
        {
            // The indicator row reports id -1.
            return position < wrappedAdapter.getItemCount() ? wrappedAdapter.getItemId(position) : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
        {
            // Reverses the +1 mapping, so wrapped type 0 arrives as 1 and is passed back as 0; the
            // indicator always reuses the single holder built in the constructor.
            return viewType != Integer.MIN_VALUE ? wrappedAdapter.onCreateViewHolder(parent, viewType - 1) : indicatorHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            // The indicator has nothing to bind, and every other position matches the wrapped
            // adapter's because the indicator is last.
            if (holder != indicatorHolder)
            {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        //
        // Proxy methods
        //

        @Override
        public void setHasStableIds(final boolean hasStableIds)
        {
            super.setHasStableIds(hasStableIds);
            if (wrappedAdapter != null)
            {
                wrappedAdapter.setHasStableIds(hasStableIds);
            }
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView)
        {
            if (wrappedAdapter != null)
            {
                wrappedAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(final RecyclerView recyclerView)
        {
            if (wrappedAdapter != null)
            {
                wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
            }
        }

        @Override
        public void onViewRecycled(final RecyclerView.ViewHolder holder)
        {
            // These lifecycle callbacks skip the indicator holder because the wrapped adapter did
            // not create it.
            if (wrappedAdapter != null && holder != indicatorHolder)
            {
                wrappedAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder)
        {
            if (wrappedAdapter != null && holder != indicatorHolder)
            {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder)
        {
            if (wrappedAdapter != null && holder != indicatorHolder)
            {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void registerAdapterDataObserver(final AdapterDataObserver observer)
        {
            // Also registers the observer on the wrapped adapter, unless that adapter is an
            // INLAdapter, so its change notifications reach the RecyclerView directly with
            // matching positions.
            super.registerAdapterDataObserver(observer);
            if (wrappedAdapter != null && !(wrappedAdapter instanceof INLAdapter))
            {
                wrappedAdapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(final AdapterDataObserver observer)
        {
            super.unregisterAdapterDataObserver(observer);
            if (wrappedAdapter != null && !(wrappedAdapter instanceof INLAdapter))
            {
                wrappedAdapter.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public String getTextToShowInBubble(final int pos)
        {
            // Returns null when the wrapped adapter does not supply bubble text.
            return wrappedAdapter != null && wrappedAdapter instanceof NLRecyclerViewFastScroller.BubbleTextGetter ? ((NLRecyclerViewFastScroller.BubbleTextGetter)wrappedAdapter).getTextToShowInBubble(pos) : null;
        }
    }

}
