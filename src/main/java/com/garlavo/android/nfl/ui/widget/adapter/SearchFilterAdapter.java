/*
 * Lists SearchFilter titles for an AdapterView, with one layout for the selected view and another
 * for drop-down rows. Both paths use the view-holder pattern: a new view gets a SearchFilterHolder
 * stored as its tag, and a recycled view reuses that tag. setData stores the list by reference and
 * notifies observers.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.app.core.ui.widget.NLTextView;

import java.util.List;

public class SearchFilterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SearchFilter> filters;

    public SearchFilterAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return filters != null ? filters.size() : 0;
    }

    @Override
    public SearchFilter getItem(int position) {
        return filters != null ? filters.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the item, so after setData the same position keeps its id
        // even if the filter there changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchFilterHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_filter, parent, false);
            holder = new SearchFilterHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Expects the recycled view to have been inflated here, so that its tag holds a
            // SearchFilterHolder.
            holder = (SearchFilterHolder) convertView.getTag();
        }
        holder.resetView(getItem(position));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SearchFilterHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_filter_drop, parent, false);
            holder = new SearchFilterHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchFilterHolder) convertView.getTag();
        }
        holder.resetView(getItem(position));
        return convertView;
    }

    public void setData(List<SearchFilter> data){
        this.filters = data;
        notifyDataSetChanged();
    }

    /**
     * Looks up the title view once per inflated view, so rebinding needs no further findViewById.
     */
    public class SearchFilterHolder {
        private final NLTextView titleView;

        public SearchFilterHolder(View root) {
            titleView = (NLTextView) root.findViewById(R.id.title);
        }

        public void resetView(SearchFilter filter) {
            // A null filter leaves whatever text the view already shows.
            if (filter != null) {
                titleView.setLocalizationText(filter.getTitle());
            }
        }
    }

}
