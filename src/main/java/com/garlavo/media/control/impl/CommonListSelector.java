package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.media.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Common implementation of a generic item selector, in dropdown-list style.
 */
public abstract class CommonListSelector extends CommonBaseSelector {

    /**
     * The inflater which can be used to inflate the item view.
     * This maybe will be used in {@link #createItem(ViewGroup)}
     */
    protected LayoutInflater mLayoutInflater;

    /**
     * Both are created lazily through their getters, so the adapter exists before any ListView
     * asks for it.
     */
    private OnListItemClickListener itemClickListener;
    private CommonListAdapter adapter;

    /**
     * Only true while setItemsLayout runs. It makes getView ignore recycled views built from the
     * old layout.
     */
    private boolean itemsLayoutChanging;
    /**
     * The layout each item view was created with, so getView can skip recycled views built from
     * an older layout.
     */
    private final Map<View, Integer> itemViewLayouts = new WeakHashMap<>();
    private int titleId;
    private int descriptionId;
    private int itemsLayout;
    private int itemsTitleId;
    private int itemsDescriptionId;
    private int selection;
    /**
     * Only stored here. The value is read with getInt, so a plain integer attribute is used as
     * given.
     */
    private int itemsMaximumVisibleCount;
    /**
     * A cached copy of getCount(), never negative. The adapter reads only this, so new data shows
     * only after a notify call.
     */
    private int count;

    public CommonListSelector(Context context) {
        super(context);
        init(context, null);
    }

    public CommonListSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Every id defaults to -1, "not set". These values are also the fallbacks for
        // loadAttributes, so they must be assigned first.
        selection = -1;
        titleId = -1;
        descriptionId = -1;
        itemsLayout = -1;
        itemsTitleId = -1;
        itemsDescriptionId = -1;
        itemsMaximumVisibleCount = -1;

        mLayoutInflater = LayoutInflater.from(context);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.M_CommonListSelector, 0, 0);
            titleId = array.getResourceId(R.styleable.M_CommonListSelector_m_titleId, titleId);
            descriptionId = array.getResourceId(R.styleable.M_CommonListSelector_m_descriptionId,
                    descriptionId);
            itemsLayout = array.getResourceId(R.styleable.M_CommonListSelector_m_itemsLayout,
                    itemsLayout);
            itemsTitleId = array.getResourceId(R.styleable.M_CommonListSelector_m_itemsTitleId,
                    itemsTitleId);
            itemsDescriptionId = array.getResourceId(
                    R.styleable.M_CommonListSelector_m_itemsDescriptionId, itemsDescriptionId);
            itemsMaximumVisibleCount = array.getInt(
                    R.styleable.M_CommonListSelector_m_itemsMaximumVisibleCount,
                    itemsMaximumVisibleCount);
            array.recycle();

            // Item text ids default to the selector's own ids when not given. This fallback
            // applies only to XML attributes, not to setItemsIds.
            if (itemsTitleId == -1) {
                itemsTitleId = titleId;
            }

            if (itemsDescriptionId == -1) {
                itemsDescriptionId = descriptionId;
            }
        }
    }

    @Override
    protected View createPopupContent() {
        return new ListView(getContext());
    }

    @Override
    protected void onPopupContentChanged(View content) {
        super.onPopupContentChanged(content);
        if (content instanceof ListView) {
            ListView list = (ListView) content;
            list.setAdapter(getAdapter());
            list.setOnItemClickListener(getOnItemClickListener());
        } else {
            // Any override of createPopupContent must return a ListView, or setting the content
            // fails here.
            throw new IllegalStateException("Content must extents list view.");
        }
    }

    /**
     * Sets the layout resource of the item.
     *
     * @param layoutId The layout resource id.
     */
    public void setItemsLayout(int layoutId) {
        itemsLayout = layoutId;
        // The flag is cleared in finally so that an exception cannot leave every later getView
        // inflating new views.
        itemsLayoutChanging = true;
        try {
            getAdapter().notifyDataSetChanged();
        } finally {
            itemsLayoutChanging = false;
        }
    }

    /**
     * Sets the ids of the title and description text views for selector.
     *
     * @param titleId       The id of title text view.
     * @param descriptionId The id of description text view.
     */
    public void setIds(int titleId, int descriptionId) {
        this.titleId = titleId;
        this.descriptionId = descriptionId;
        // The selector text is refreshed only if the stored selection is within the cached count.
        refreshSelector();
    }

    /**
     * Sets the ids of the title and description text views for items.
     *
     * @param titleId       The id of title text view.
     * @param descriptionId The id of description text view.
     */
    public void setItemsIds(int titleId, int descriptionId) {
        itemsTitleId = titleId;
        itemsDescriptionId = descriptionId;
        getAdapter().notifyDataSetInvalidated();
    }

    /**
     * Sets the maximum number of items to be shown in popup content at a time.
     *
     * @param maximumVisibleCount The maximum count.
     */
    public void setItemsMaximumVisibleCount(int maximumVisibleCount) {
        itemsMaximumVisibleCount = maximumVisibleCount;
    }

    /**
     * Sets the index of currently selected item.
     *
     * @param selection The index of item.
     */
    public void setSelection(int selection) {
        // Stored as given, with no clamping and no redraw. It shows after the next setIds or
        // data-set notification.
        this.selection = selection;
    }

    /**
     * Returns the index of currently selected item.
     *
     * @return The index of selected item, or -1 if no item selected.
     */
    public int getSelection() {
        return selection;
    }

    /**
     * Notify that the data source for selector changed.
     */
    public void notifyDataSetChanged() {
        onDataSetChanged();
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Notify that the data source for selector changed, all data will reload.
     */
    public void notifyDataSetInvalidated() {
        onDataSetChanged();
        getAdapter().notifyDataSetInvalidated();
    }

    /**
     * Notify that data source changed, mainly used to refresh UI.
     */
    protected void onDataSetChanged() {
        // Clamps the cached count and selection. With count 3 and selection 5 the selection
        // becomes 2. With count 0 it becomes -1, meaning no selection.
        count = Math.max(getCount(), 0);
        selection = Math.min(selection, count - 1);
        refreshSelector();
    }

    /**
     * Notify that selector item clicked.
     *
     * @param position The position of item.
     */
    protected void onItemClick(int position) {
        // By default the popup is only dismissed. The selection is left unchanged.
        dismissPopup();
    }

    /**
     * Create the view for each item in item list.
     *
     * @param parent The parent view group.
     * @return The view for each item.
     */
    protected View createItem(ViewGroup parent) {
        // Ids of 0 or -1 fall back to a plain text item.
        if (itemsLayout > 0) {
            return mLayoutInflater.inflate(itemsLayout, parent, false);
        } else {
            return new SimpleItemLayout(getContext());
        }
    }

    /**
     * Update the UI of selector item in the {@link #getSelection()} position.
     *
     * @param position The position of selector item.
     */
    protected void updateSelector(int position) {
        bindTextViews(this, titleId, descriptionId, position);
    }

    /**
     * Update the UI of UI of each item,based on the position param.
     *
     * @param itemView The view of item, which created by {@link #createItem(ViewGroup)}.
     * @param position The position of selector item.
     */
    protected void updateItem(View itemView, int position) {
        // Plain text items get no checked state. Custom item views that are Checkable are checked
        // only at the current selection.
        if (itemView instanceof SimpleItemLayout) {
            CharSequence title = getTitle(position);
            CharSequence description = getDescription(position);
            ((SimpleItemLayout) itemView).setTitleAndDescription(title, description);
        } else {
            if (itemView instanceof Checkable) {
                ((Checkable) itemView).setChecked(position == getSelection());
            }
            bindTextViews(itemView, itemsTitleId, itemsDescriptionId, position);
        }
    }

    /**
     * Return the count for selector items.
     *
     * @return The count of items.
     */
    protected abstract int getCount();

    /**
     * Return the title of the selector in the {@link #getSelection()} position.
     *
     * @param position The position of selector item.
     * @return The selector's title in the {@link #getSelection()} position.
     */
    protected abstract CharSequence getTitle(int position);

    /**
     * Return the description of the selector in the {@link #getSelection()} position.
     *
     * @param position The position of selector item.
     * @return The selector's description in the {@link #getSelection()} position.
     */
    protected abstract CharSequence getDescription(int position);

    private void refreshSelector() {
        int position = getSelection();
        if (position >= 0 && position < count) {
            updateSelector(position);
        }
    }

    private void bindTextViews(View root, int titleId, int descriptionId, int position) {
        // An id of -1 skips that text. A found view that is not a TextView is ignored.
        if (titleId != -1) {
            View view = root.findViewById(titleId);
            if (view instanceof TextView) {
                ((TextView) view).setText(getTitle(position));
            }
        }

        if (descriptionId != -1) {
            View view = root.findViewById(descriptionId);
            if (view instanceof TextView) {
                ((TextView) view).setText(getDescription(position));
            }
        }
    }

    private class CommonListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Uses the cached count, so the list and the selector agree until the next notify
            // call.
            return CommonListSelector.this.count;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data objects, and the row id is just its position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || itemsLayoutChanging
                    || !Integer.valueOf(itemsLayout).equals(itemViewLayouts.get(convertView))) {
                convertView = createItem(parent);
                itemViewLayouts.put(convertView, itemsLayout);
            }
            updateItem(convertView, position);
            return convertView;
        }
    }

    private CommonListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CommonListAdapter();
        }
        return adapter;
    }

    private OnListItemClickListener getOnItemClickListener() {
        if (itemClickListener == null) {
            itemClickListener = new OnListItemClickListener();
        }
        return itemClickListener;
    }

    private class OnListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommonListSelector.this.onItemClick(position);
        }
    }

    private static class SimpleItemLayout extends TextView {

        SimpleItemLayout(Context context) {
            super(context);
        }

        /**
         * Joins title and description with one space. With a null title only the description is
         * set, and that may be null too.
         */
        void setTitleAndDescription(CharSequence title, CharSequence description) {
            if (title != null) {
                setText(title);
                if (description != null) {
                    append(" ");
                    append(description);
                }
            } else {
                setText(description);
            }
        }

    }

}
