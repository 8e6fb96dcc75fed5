/*
 * Base RecyclerView adapter that holds its items either as a List or as an array, and binds each
 * position by handing getItem's value to the holder's onViewDataBinding. Each setData overload
 * clears the other store, and the List is always read first. Subclasses create holders through the
 * overload that takes the shared LayoutInflater.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;

import java.util.List;

public abstract class DataBindingAdapter<T> extends RecyclerView.Adapter<DataBindingHolder<T>> {

    protected final LayoutInflater mLayoutInflater;

    protected List<T> mDataList;

    protected T[] mDataArray;

    public DataBindingAdapter(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    /**
     * Nulling the array keeps getItemCount and getItem reading from this list alone.
     */
    public void setData(List<T> data) {
        mDataArray = null;
        mDataList = data;
        notifyDataSetChanged();
    }

    /**
     * Adds into the list already held rather than copying it. If only an array is held, the
     * appended list becomes the source read from, because every read checks the list first.
     */
    public void appendData(List<T> data) {
        if (mDataList != null) {
            mDataList.addAll(data);
        } else {
            mDataList = data;
        }
        notifyDataSetChanged();
    }

    public void setData(T[] data) {
        mDataList = null;
        mDataArray = data;
        notifyDataSetChanged();
    }

    /**
     * Declared final so that subclasses supply holders only through the inflater-taking overload
     * below.
     */
    @Override
    public final DataBindingHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(mLayoutInflater, parent, viewType);
    }

    public abstract DataBindingHolder<T> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent,
            int viewType);

    @Override
    public void onBindViewHolder(DataBindingHolder<T> holder, int position) {
        holder.onViewDataBinding(getItem(position));
    }

    @Override
    public int getItemCount() {
        // Prefers the list, then the array, and counts 0 when neither is set.
        return mDataList != null ? mDataList.size() : (mDataArray != null ? mDataArray.length : 0);
    }

    public T getItem(int index) {
        T item = null;
        // An out-of-range index returns null instead of throwing; for example, index 5 with 5
        // items yields null.
        if (index < 0 || index >= getItemCount()) {
            return item;
        }
        if (mDataList != null) {
            item = mDataList.get(index);
        } else if (mDataArray != null) {
            item = mDataArray[index];
        }
        return item;
    }

    /**
     * Matches by equals and returns the first hit. The array is searched only when no list is held. Returns
     * -1 for a null item or no match.
     */
    public int findItemPosition(T item) {
        if (mDataList == null && mDataArray != null && item != null) {
            for (int i = 0; i < mDataArray.length; i++) {
                if (item.equals(mDataArray[i])) {
                    return i;
                }
            }
        }
        if (mDataList != null && item != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (item.equals(mDataList.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

}
