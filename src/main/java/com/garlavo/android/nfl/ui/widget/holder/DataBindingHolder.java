/*
 * Wraps a RecyclerView row in a data binding. The constructor binds the row's view and sets the
 * handler variable once. Each onViewDataBinding call then sets the data variable and runs pending
 * bindings right away, so a reused row shows the new item before it is next drawn.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.BR;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;

public class DataBindingHolder<T> extends RecyclerView.ViewHolder {

    protected final ViewDataBinding mViewDataBinding;

    public DataBindingHolder(LayoutInflater inflater, ViewGroup parent, int itemLayoutID, DataBindingHandler<T> dataBindingHandler) {
        this(inflater.inflate(itemLayoutID, parent, false), dataBindingHandler);
    }

    public DataBindingHolder(View itemView, DataBindingHandler<T> dataBindingHandler) {
        super(itemView);
        mViewDataBinding = DataBindingUtil.bind(itemView);
        mViewDataBinding.setVariable(BR.handler, dataBindingHandler);
    }

    public void onViewDataBinding(T data) {
        mViewDataBinding.setVariable(BR.data, data);
        mViewDataBinding.executePendingBindings();
    }

    /**
     * The cast is unchecked, so a wrong V fails with ClassCastException where the caller assigns
     * the result, not inside this method.
     */
    protected <V extends View> V findViewById(int id) {
        View view = itemView.findViewById(id);
        return view == null ? null : (V)view;
    }
}
