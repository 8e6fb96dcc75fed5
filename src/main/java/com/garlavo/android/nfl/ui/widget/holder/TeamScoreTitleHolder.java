/*
 * Sets the fixed localized headings of the box-score table: the table title and the column heads
 * for four quarters, overtime and total. It takes no data, so every bind writes the same keys.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class TeamScoreTitleHolder extends RecyclerView.ViewHolder {
    private final NLTextView boxScoreTitleView;
    private final NLTextView quarterOneTitleView;
    private final NLTextView quarterTwoTitleView;
    private final NLTextView quarterThreeTitleView;
    private final NLTextView quarterFourTitleView;
    private final NLTextView quarterOtTitleView;
    private final NLTextView totalTitleView;

    /**
     * The column headings are looked up in the same order TeamScoreHolder fills its cells,
     * quarters one to four, then overtime, then total.
     */
    public TeamScoreTitleHolder(View itemView) {
        super(itemView);

        boxScoreTitleView = (NLTextView) itemView.findViewById(R.id.boxScore_title);
        quarterOneTitleView = (NLTextView) itemView.findViewById(R.id.quarter_title_one);
        quarterTwoTitleView = (NLTextView) itemView.findViewById(R.id.quarter_title_two);
        quarterThreeTitleView = (NLTextView) itemView.findViewById(R.id.quarter_title_three);
        quarterFourTitleView = (NLTextView) itemView.findViewById(R.id.quarter_title_four);
        quarterOtTitleView = (NLTextView) itemView.findViewById(R.id.quarter_title_ot);
        totalTitleView = (NLTextView) itemView.findViewById(R.id.quarter_title_tot);
    }

    /**
     * The texts are set here on each bind rather than once in the constructor, so every call reads
     * the localization keys again.
     */
    public void resetView() {
        boxScoreTitleView.setLocalizationText("nl.p.gamedetail.machup.boxcore");
        quarterOneTitleView.setLocalizationText("nl.p.gamedetail.quarterone");
        quarterTwoTitleView.setLocalizationText("nl.p.gamedetail.quartertwo");
        quarterThreeTitleView.setLocalizationText("nl.p.gamedetail.quarterthree");
        quarterFourTitleView.setLocalizationText("nl.p.gamedetail.quarterfour");
        quarterOtTitleView.setLocalizationText("nl.p.gamedetail.quarterot");
        totalTitleView.setLocalizationText("nl.p.gamedetail.machup.quartertotal");
    }
}
