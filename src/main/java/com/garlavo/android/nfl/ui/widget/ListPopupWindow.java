/*
 * Builds a dropdown-style popup whose content is a vertical LinearLayout holding optional header
 * views followed by a RecyclerView list. Builder creates the window and views up front, applies
 * settings to them as its setters are called, and build() assembles the container and returns the
 * window. For the simple adapters, taps on rows reach ListAdapter, which reads the row position
 * from the view tag and passes it to the OnItemClickListener. Taps on the container itself dismiss
 * the window, but only when it is outside-touchable.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ListPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Private so that instances come only from Builder, which supplies the content view.
     */
    private ListPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // Every content view gets this window as its click listener, so a tap on the content
        // itself goes to onClick below.
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the content closes the popup only when setOutsideTouchable(true) was applied;
        // otherwise the tap does nothing.
        if (this.isOutsideTouchable()) {
            this.dismiss();
        }
    }

    /**
     * Setters change the window and views directly, so their effects are in place before build().
     * build() appends recyclerView to container, so it should run once per Builder.
     */
    public static class Builder {

        private final ListPopupWindow popupWindow;

        private final RecyclerView recyclerView;

        private final LinearLayout container;

        private WeakReference<Context> contextRef;

        private final LayoutInflater inflater;

        private OnItemClickListener itemClickListener;

        public Builder(Context context) {
            // Holds the application context, not the caller's; setDivider uses it to create the
            // divider decoration.
            contextRef = new WeakReference<>(context.getApplicationContext());
            inflater = LayoutInflater.from(context);
            popupWindow = new ListPopupWindow(context);
            // Starts with an empty ColorDrawable background; setBackgroundDrawable can replace it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            // The container fills the window while the list wraps its content, so the width and
            // height given to the window bound the list.
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }

        public Builder setWidth(int width) {
            popupWindow.setWidth(width);
            return this;
        }

        public Builder setHeight(int height) {
            popupWindow.setHeight(height);
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            popupWindow.setBackgroundDrawable(background);
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            popupWindow.setOutsideTouchable(touchable);
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            popupWindow.setFocusable(focusable);
            return this;
        }

        public Builder setOrientation(int orientation) {
            // Changes both the container and the list's layout manager. The container orientation
            // decides whether headers sit above the list or to its left.
            if (container.getOrientation() != orientation) {
                container.setOrientation(orientation);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.setOrientation(orientation);
            }
            return this;
        }

        public Builder setDivider(boolean divider) {
            if (divider) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Reads the layout manager's orientation at call time, so setOrientation must come
                // first for the divider to match. Each call with true adds another decoration.
                recyclerView.addItemDecoration(new DividerItemDecoration(contextRef.get(), layoutManager.getOrientation()));
            }
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            recyclerView.setAdapter(adapter);
            return this;
        }

        public Builder setSimpleListAdapter(Object[] items, int itemLayoutId, int textId) {
            // Row text comes from each item's toString(), shown in the TextView with id textId
            // inside itemLayoutId.
            recyclerView.setAdapter(new ListAdapter<Object>(inflater, items, itemLayoutId, textId));
            return this;
        }

        public Builder setSimpleListAdapter(List<Object> items, int itemLayoutId, int textId) {
            recyclerView.setAdapter(new ListAdapter<Object>(inflater, items, itemLayoutId, textId));
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener itemClickListener) {
            // Only stored here. build() hands it to the adapter, and only when the adapter is a
            // ListAdapter, so adapters passed to setAdapter never receive it.
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder addHeader(View headerView) {
            // Each header goes in at index 0, so a later header appears before earlier ones. The
            // list is added last in build(), so it always follows every header.
            container.addView(headerView, 0);
            return this;
        }

        public Builder addHeader(int headerResId) {
            container.addView(inflater.inflate(headerResId, container, false), 0);
            return this;
        }

        public ListPopupWindow build() {
            // Wires the listener here rather than in the setters, so setOnItemClickListener and
            // the adapter setters can be called in either order.
            if (recyclerView.getAdapter() instanceof ListAdapter) {
                ((ListAdapter) recyclerView.getAdapter()).setItemClickListener(itemClickListener);
            }
            container.addView(recyclerView);
            popupWindow.setContentView(container);
            return popupWindow;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int index);

    }

    /**
     * Row holder. The whole row view forwards clicks to the adapter, and textView is looked up
     * once per holder.
     */
    private static class Holder<T> extends RecyclerView.ViewHolder {

        TextView textView;

        Holder(View itemView, int textId, View.OnClickListener itemClickListener) {
            super(itemView);
            itemView.setOnClickListener(itemClickListener);
            this.textView = (TextView) itemView.findViewById(textId);
        }

        void bind(T item, int position) {
            // Stores the position as a string so that ListAdapter.onClick can parse it back. For
            // example, position 3 is tagged "3" and a tap calls onItemClick(3). The tag is
            // rewritten on each bind, so recycled rows report their current position.
            itemView.setTag(String.valueOf(position));
            textView.setText(item.toString());
        }
    }

    /**
     * Backed by either an array or a list; each constructor sets the other field to null, and the
     * array is checked first.
     */
    private static class ListAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {

        private int textId;

        private int layoutId;

        private LayoutInflater inflater;

        private T[] itemArray;

        private List<T> items;

        private OnItemClickListener itemClickListener;

        ListAdapter(LayoutInflater layoutInflater, T[] items, int itemLayoutId, int itemTextId) {
            this.inflater = layoutInflater;
            this.itemArray = items;
            this.items = null;
            this.layoutId = itemLayoutId;
            this.textId = itemTextId;
        }

        ListAdapter(LayoutInflater layoutInflater, List<T> items, int itemLayoutId, int itemTextId) {
            this.inflater = layoutInflater;
            this.items = items;
            this.itemArray = null;
            this.layoutId = itemLayoutId;
            this.textId = itemTextId;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((Holder<T>) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public Holder<T> createHolder(ViewGroup parent, int viewType) {
            return new Holder<>(inflater.inflate(layoutId, parent, false), textId, this);
        }

        public void bindHolder(Holder<T> holder, int position) {
            holder.bind(getItem(position), position);
        }

        @Override
        public int getItemCount() {
            // With neither source set, the count is 0, so getItem is never called on an empty
            // adapter.
            return itemArray != null ? itemArray.length : (items != null ? items.size() : 0);
        }

        T getItem(int location) {
            return itemArray != null ? itemArray[location] : (items != null ? items.get(location) : null);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps on rows are ignored.
            if (itemClickListener != null)
                itemClickListener.onItemClick(Integer.valueOf((String) v.getTag()));
        }
    }
}
