/*
 * Renders one selected search filter with its localized title and a clear control. Tapping the
 * clear control hands the filter back to SearchSelectedFilterItemCallBack. The filter travels from
 * resetView to onClick as the clear view's tag.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.app.core.ui.widget.NLTextView;

public class SearchSelectedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final NLTextView titleView;
    private final View clearItemView;
    private SearchSelectedFilterItemCallBack callBack;

    public SearchSelectedHolder(View itemView, SearchSelectedFilterItemCallBack callBack) {
        super(itemView);

        titleView = (NLTextView) itemView.findViewById(R.id.selected_title);
        clearItemView = itemView.findViewById(R.id.clear_item);
        clearItemView.setOnClickListener(this);
        this.callBack = callBack;
    }

    /**
     * The filter must not be null, since getTitle is called on it without a check.
     */
    public void resetView(SearchFilter filter) {
        // Re-tagged on every bind so a recycled row clears the filter it now shows.
        clearItemView.setTag(filter);
        titleView.setLocalizationText(filter.getTitle());
    }

    @Override
    public void onClick(View v) {
        // Only the clear view uses this listener, so the tag is the filter from the latest bind,
        // or null if the row was never bound.
        SearchFilter filter = (SearchFilter) v.getTag();
        if (callBack != null) {
            callBack.onItemClick(filter);
        }
    }

    public interface SearchSelectedFilterItemCallBack {
        void onItemClick(SearchFilter filter);
    }
}
