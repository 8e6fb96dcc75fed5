/*
 * Wraps another adapter and appends one invisible spacer row after its items, so the list can
 * scroll past its last real item. View types, binding and attach/detach calls pass through to the
 * wrapped adapter, except at the final position, which the wrapper handles itself. Binding the
 * last real item stores its holder. Binding the spacer later reads that holder's height to size
 * the spacer, so the spacer is resized only once that item has been bound.
 */
package com.garlavo.android.nlwidgetkit.customrecyclerview.snap;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class NLAdapterSnapWrapper extends RecyclerView.Adapter {

    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Holder last bound at the wrapped adapter's final position. It stays null until that position
     * is bound, for example when the wrapped adapter is empty, and the spacer then keeps its 1-px
     * height.
     */
    private RecyclerView.ViewHolder lastItemHolder;

    public NLAdapterSnapWrapper(@NonNull RecyclerView.Adapter adapter){
        this.wrappedAdapter = adapter;
        // Every change from the wrapped adapter is relayed as a whole-set change, so it also
        // rebinds the spacer.
        this.wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Integer.MIN_VALUE is reserved for the spacer, so the wrapped adapter must not use it as
        // a view type of its own, or its rows would be created as spacers.
        if (viewType == Integer.MIN_VALUE) {
            FrameLayout emptyView = new FrameLayout(parent.getContext());
            // The spacer starts 1 px tall; onBindViewHolder resizes it.
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return new EmptySnapViewHolder(emptyView);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position == wrappedAdapter.getItemCount() - 1){
            lastItemHolder = holder;
        }
        // Positions below getItemCount() - 1 are real items and keep their wrapped-adapter
        // indexes, because the spacer is only appended after them.
        if (position != getItemCount() - 1) {
            wrappedAdapter.onBindViewHolder(holder, position);
        } else if (holder instanceof EmptySnapViewHolder && lastItemHolder != null) {
            // If the last item is smaller than the screen height, need to reset the height of the empty item.
            ((EmptySnapViewHolder) holder).updateLayoutParam(lastItemHolder.itemView.getHeight());
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the spacer, so an empty wrapped adapter still yields a count of
        // 1.
        return wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return Integer.MIN_VALUE;
        }

        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The spacer is the wrapper's own holder, so the wrapped adapter never receives it.
        if (!(holder instanceof EmptySnapViewHolder)) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof EmptySnapViewHolder)) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }


    public static class EmptySnapViewHolder extends RecyclerView.ViewHolder {

        public EmptySnapViewHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.INVISIBLE);
        }

        public void updateLayoutParam(int lastValidHolderHeight) {
            // The spacer height is |display height - last item height|. Example: display 1920,
            // item 600 gives 1320, and an item 2400 tall gives 480. An item not yet laid out
            // reports 0, which gives the full display height.
            WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            //noinspection deprecation
            int heightDiff = Math.abs(wm.getDefaultDisplay().getHeight() - lastValidHolderHeight);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightDiff);
            itemView.setLayoutParams(params);
        }
    }

}
