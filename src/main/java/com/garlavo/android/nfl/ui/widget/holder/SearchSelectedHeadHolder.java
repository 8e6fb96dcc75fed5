/*
 * Shows the header above the selected search filters, choosing a localized group title from the
 * filter's type string. Six types are recognized: players, plays, downs, teams, weeks and season.
 * Any other type, or a null filter, leaves the previous text in place.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.app.core.ui.widget.NLTextView;

public class SearchSelectedHeadHolder extends RecyclerView.ViewHolder {
    private final NLTextView titleView;

    public SearchSelectedHeadHolder(View itemView) {
        super(itemView);

        titleView = (NLTextView) itemView.findViewById(R.id.search_selected_head_title);
    }

    public void resetView(SearchFilter filter) {
        if (filter != null) {
            // Calling equals on the literal handles a null type without throwing; matching is
            // exact and case-sensitive, so "downs" maps to the downs key but "Downs" matches
            // nothing.
            if ("players".equals(filter.getType())) {
                titleView.setLocalizationText("nl.p.search.group.players");
            } else if ("plays".equals(filter.getType())) {
                titleView.setLocalizationText("nl.p.search.group.plays");
            } else if ("downs".equals(filter.getType())) {
                titleView.setLocalizationText("nl.p.search.group.downs");
            } else if ("teams".equals(filter.getType())) {
                titleView.setLocalizationText("nl.p.search.group.teams");
            } else if ("weeks".equals(filter.getType())) {
                titleView.setLocalizationText("nl.p.search.group.weeks");
            } else if ("season".equals(filter.getType())) {
                titleView.setLocalizationText("nl.p.search.group.season");
            }
        }
    }
}
