/*
 * RecyclerView holder that binds a data-binding object to its item view and keeps the click and
 * delete handler for subclasses, which fill in the view in onViewDataBinding.
 */
package com.garlavo.android.download.ui.widget;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class DownloadDataBindingHolder<T> extends RecyclerView.ViewHolder {

    protected final DownloadHandler<T> mHandler;
    protected final ViewDataBinding mViewDataBinding;

    public DownloadDataBindingHolder(LayoutInflater inflater, ViewGroup parent, int layoutId, DownloadHandler<T> handler) {
        this(inflater.inflate(layoutId, parent, false), handler);
    }

    public DownloadDataBindingHolder(View itemView, DownloadHandler<T> handler) {
        super(itemView);
        // DataBindingUtil.bind returns null when the item layout is not a data-binding layout, so
        // mViewDataBinding can be null.
        mViewDataBinding = DataBindingUtil.bind(itemView);
        mHandler = handler;
    }

    public void onViewDataBinding(T t) {
        //override in subclass
    }

    protected <V extends View> V findViewById(int id) {
        View view = itemView.findViewById(id);
        // Unchecked cast: the caller picks V, and a wrong type fails with a ClassCastException
        // where the result is used, not here.
        return view == null ? null : (V) view;
    }

}
