/*
 * Shows one selectable search filter as a row whose indicator mirrors SearchHelper's selection. A
 * tap toggles the filter both on the filter object and in SearchHelper's selection, then notifies
 * SearchTypeItemCallBack. The SearchHelper singleton is shared state, so every row and the
 * callback see the same selection.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.app.core.ui.widget.NLTextView;

public class SearchTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final NLTextView titleView;
    private final TextView typeView;
    private View containerView;
    private SearchTypeItemCallBack callBack;

    public SearchTypeHolder(View itemView, SearchTypeItemCallBack callBack) {
        super(itemView);

        titleView = (NLTextView) itemView.findViewById(R.id.search_type_title);
        typeView = (TextView) itemView.findViewById(R.id.search_type);
        itemView.setOnClickListener(this);
        containerView = itemView;
        this.callBack = callBack;
    }

    public void resetView(SearchFilter filter) {
        if (filter != null) {
            titleView.setLocalizationText(filter.getTitle());
            containerView.setTag(filter);
            // The indicator follows the helper's selection, not the filter's own flag.
            typeView.setSelected(SearchHelper.getInstance().isFilterSelected(filter));
        }
    }

    @Override
    public void onClick(View v) {
        // Relies on resetView having tagged the row, since the filter is used without a null
        // check.
        SearchFilter filter = (SearchFilter) v.getTag();
        // The helper decides the toggle and the filter flag is set to match; a filter the helper
        // does not hold is marked selected, added, and then shows a selected indicator.
        if (SearchHelper.getInstance().isFilterSelected(filter)) {
            filter.setSelected(false);
            SearchHelper.getInstance().removeSelection(filter);
        } else {
            filter.setSelected(true);
            SearchHelper.getInstance().addSelection(filter);
        }

        // The callback runs after the selection has changed but before this row's indicator is
        // refreshed.
        if (callBack != null) {
            callBack.onSearchTypeItemClick();
        }
        typeView.setSelected(filter.isSelected());
    }

    public interface SearchTypeItemCallBack {
        void onSearchTypeItemClick();
    }
}
