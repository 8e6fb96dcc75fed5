/*
 * Fills a search-result section header with a season and a week label. The season shows only for
 * the doc that SearchHelper reports as the max-week doc of its season. The week label comes from
 * SearchHelper's label map whenever that map has entries. Otherwise the label is built from the
 * doc's numeric week string through localization keys.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.HashMap;

public class SearchResultHeadHolder extends RecyclerView.ViewHolder {
    private final TextView seasonView;
    private final TextView weekView;
    /**
     * Read once when the holder is built and reused for every bind.
     */
    private final HashMap<String, String> weekLabelList;

    public SearchResultHeadHolder(View itemView) {
        super(itemView);
        seasonView = (TextView) itemView.findViewById(R.id.search_season);
        weekView = (TextView) itemView.findViewById(R.id.search_week);
        weekLabelList = SearchHelper.getInstance().getWeekLableList();
    }

    public void resetView(UIDoc doc) {
        if (doc != null) {
            seasonView.setText(doc.getSeason());
            // Starts empty, so a week that matches no branch below shows a blank label.
            String weekString = "";
            if (weekLabelList != null && !weekLabelList.isEmpty()) {
                // A non-empty map is used exclusively: a key missing from it yields null, and the
                // week view then shows nothing instead of falling back to the numeric rules.
                weekString = weekLabelList.get(doc.getWeekLabelKey());
            } else if (doc.getWeek() != null && TextUtils.isDigitsOnly(doc.getWeek())) {
                int week = Integer.valueOf(doc.getWeek());
                // Weeks 1 to 17 get the localized week word plus the original string, so "07"
                // shows as that word followed by "07"; 0 and 18 to 22 each map to one fixed key,
                // and 23 or more stay blank.
                if (week > 0 && week <= 17) {
                    weekString = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.week") + " " + doc.getWeek();
                } else if (week == 0) {
                    weekString = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.week.halloffame");
                } else if (week == 18) {
                    weekString = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.week.wildcardround");
                } else if (week == 19) {
                    weekString = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.week.divisionalround");
                } else if (week == 20) {
                    weekString = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.week.champoionshipround");
                } else if (week == 21) {
                    weekString = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.week.probowl");
                } else if (week == 22) {
                    weekString = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.week.superbowl");
                }
            }
            weekView.setText(weekString);

            // Visibility is set on every bind, so a recycled header never keeps a season shown for
            // a different doc.
            seasonView.setVisibility(SearchHelper.getInstance().isMaxWeekDocInSeason(doc) ? View.VISIBLE : View.GONE);
        }
    }
}
