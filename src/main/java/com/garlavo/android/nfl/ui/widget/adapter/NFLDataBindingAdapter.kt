/*
 * Base RecyclerView adapter that keeps items in its own list and binds each one through a
 * DataBindingHolder. Subclasses only choose a layout per view type. setData replaces the whole
 * list and appendData adds to its end, and each sends the matching change notification. The
 * optional listener given to the constructor is shared by every holder the adapter creates.
 */
package com.garlavo.android.nfl.ui.widget.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garlavo.android.nfl.ui.widget.DataBindingHandler
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder

abstract class NFLDataBindingAdapter<T>(context: Context, protected val mListener: DataBindingHandler<T>? = null) : RecyclerView.Adapter<DataBindingHolder<T>>() {

    protected val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    protected val mDataList = mutableListOf<T>()

    abstract fun getLayoutId(viewType: Int): Int

    /**
     * Clears the list before copying, so passing null leaves the adapter empty. The whole list is
     * reported as changed rather than as item-level changes.
     */
    fun setData(dataList: List<T>?) {

        this.mDataList.clear()
        if (dataList != null) this.mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun appendData(dataList: List<T>?) {

        // A null or empty list returns before any change or notification.
        if (dataList.isNullOrEmpty())
            return

        // The old size is read before adding, so the insert range starts at the former end: with 5
        // items, appending 3 reports positions 5 to 7.
        val position = this.mDataList.size

        // isNullOrEmpty has already returned for null, so dataList is non-null at this point.
        this.mDataList.addAll(dataList!!)
        notifyItemRangeInserted(position, dataList.size)
    }


    /**
     * Open so subclasses can build the row view another way. attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    open fun inflateView(parent: ViewGroup, viewType: Int): View {

        return mLayoutInflater.inflate(getLayoutId(viewType), parent, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingHolder<T> {

        return DataBindingHolder(inflateView(parent, viewType), mListener)
    }

    override fun onBindViewHolder(holder: DataBindingHolder<T>, position: Int) {

        // getItem returns null for an out-of-range position, so the holder can be passed null.
        holder.onViewDataBinding(getItem(position))
    }

    override fun getItemCount(): Int {

        return mDataList.size

    }

    /**
     * Bounds-checked lookup: with 3 items, position 3 or -1 gives null instead of throwing.
     */
    fun getItem(position: Int): T? {

        return if (position in 0 until itemCount) mDataList[position] else null
    }

    /**
     * Linear scan comparing with equals that returns the first matching index. It returns -1 for
     * null input or when no item matches.
     */
    fun findItemPosition(t: T?): Int {
        if (t != null) {
            for ((index, it) in mDataList.withIndex()) {
                if (it == t) {
                    return index
                }
            }
        }
        return -1
    }
}
