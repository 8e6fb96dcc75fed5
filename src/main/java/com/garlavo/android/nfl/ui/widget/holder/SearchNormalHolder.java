/*
 * Shows one search group as a tappable localized label, and a tap opens the search-type screen for
 * that group through SearchTypeActivity.startActivityForResult with the hosting activity. The
 * group travels from resetView to onClick as the label's tag.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.android.nfl.ui.activity.impl.SearchTypeActivity;
import com.garlavo.app.core.ui.widget.NLTextView;

public class SearchNormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final NLTextView searchItemView;
    private Activity activity;

    public SearchNormalHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        searchItemView = (NLTextView) itemView.findViewById(R.id.search_item);
    }

    /**
     * A null group leaves the text, listener and tag from the previous bind untouched.
     */
    public void resetView(Searches.SearchGroup searchGroup) {
        if (searchGroup != null) {
            searchItemView.setLocalizationText(searchGroup.getLocalizedGroupNameKey());
            searchItemView.setOnClickListener(this);
            // The tag is the only way onClick learns the group, so it is reset on every bind and a
            // recycled row opens its current group.
            searchItemView.setTag(searchGroup);
        }
    }

    @Override
    public void onClick(View v) {
        // A label that was never bound has no tag, so the tap is ignored.
        Searches.SearchGroup searchGroup = (Searches.SearchGroup) v.getTag();
        if (searchGroup != null) {
            SearchTypeActivity.startActivityForResult(activity, searchGroup);
        }
    }
}
