/*
 * Lists the search filters the user has selected, grouped under sticky headers by filter type.
 * Each row and each header is bound from the filter at its position, and row actions go to the
 * callback passed in. setSearchFilters replaces the list and redraws all rows.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.android.nfl.ui.widget.holder.SearchSelectedHeadHolder;
import com.garlavo.android.nfl.ui.widget.holder.SearchSelectedHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class SearchSelectedAdapter extends RecyclerView.Adapter<SearchSelectedHolder> implements StickyRecyclerHeadersAdapter<SearchSelectedHeadHolder> {

    private List<SearchFilter> filters;
    private LayoutInflater inflater;
    private SearchSelectedHolder.SearchSelectedFilterItemCallBack callBack;


    public SearchSelectedAdapter(Context context, SearchSelectedHolder.SearchSelectedFilterItemCallBack callBack) {
        this.inflater = LayoutInflater.from(context);
        this.callBack = callBack;
    }

    @Override
    public SearchSelectedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchSelectedHolder(inflater.inflate(R.layout.item_search_selected, parent, false), callBack);

    }

    @Override
    public void onBindViewHolder(SearchSelectedHolder holder, int position) {
        holder.resetView(getItem(position));
    }

    @Override
    public long getHeaderId(int position) {
        // Filters with equal type strings get equal ids, so adjacent filters of one type sit under
        // one header; a null item gets 0.
        return getItem(position) != null ? Math.abs(getItem(position).getType().hashCode()) : 0;
    }

    @Override
    public SearchSelectedHeadHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new SearchSelectedHeadHolder(inflater.inflate(R.layout.item_search_selected_head, parent, false));

    }

    @Override
    public void onBindHeaderViewHolder(SearchSelectedHeadHolder holder, int position) {
        // Uses the filter at the given position, the same kind of object whose type produced the
        // header id.
        holder.resetView(getItem(position));

    }

    @Override
    public int getItemCount() {
        return filters != null ? filters.size() : 0;
    }

    public SearchFilter getItem(int position) {
        // Null when no list has been set; a position outside the list throws.
        return filters != null ? filters.get(position) : null;
    }

    public void setSearchFilters(List<SearchFilter> searchFilters) {
        this.filters = searchFilters;
        notifyDataSetChanged();
    }
}
