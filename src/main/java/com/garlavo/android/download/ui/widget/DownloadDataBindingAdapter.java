package com.garlavo.android.download.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of entities: each row's holder is made by the subclass with the
 * adapter's inflater and bound through its onViewDataBinding.
 */
abstract class DownloadDataBindingAdapter<T> extends RecyclerView.Adapter<DownloadDataBindingHolder<T>> {

    protected final LayoutInflater mLayoutInflater;
    protected List<T> mDataList;

    public DownloadDataBindingAdapter(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    /**
     * Replaces the rows with the given list (null clears them) and redraws.
     */
    public void setData(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    public abstract DownloadDataBindingHolder<T> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public final DownloadDataBindingHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(mLayoutInflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(DownloadDataBindingHolder<T> holder, int position) {
        holder.onViewDataBinding(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
