/*
 * Shows a flat list of search filters in a RecyclerView, one holder per filter, with each holder
 * reporting to the callback given at construction.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.android.nfl.ui.widget.holder.SearchTypeHolder;

import java.util.List;

public class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeHolder> {

    private List<SearchFilter> filters;
    private LayoutInflater inflater;
    private SearchTypeHolder.SearchTypeItemCallBack callBack;
    private Context context;

    public SearchTypeAdapter(Context context, SearchTypeHolder.SearchTypeItemCallBack callBack) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callBack = callBack;
    }

    @Override
    public SearchTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchTypeHolder(inflater.inflate(R.layout.item_search_type, parent, false), callBack);

    }

    @Override
    public void onBindViewHolder(SearchTypeHolder holder, int position) {
        holder.resetView(getItem(position));
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set.
        return filters != null ? filters.size() : 0;
    }

    public SearchFilter getItem(int position) {
        return filters != null ? filters.get(position) : null;
    }

    public void setSearchFilters(List<SearchFilter> searchFilters) {
        // Only replaces the list reference and sends no change notification of its own, so rows
        // already bound keep their old content until the adapter is notified.
        this.filters = searchFilters;
    }
}
