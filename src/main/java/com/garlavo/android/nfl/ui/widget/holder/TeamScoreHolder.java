/*
 * Fills one box-score row for a team: its abbreviation, four quarter scores, overtime and total,
 * each read from TeamScore as a string. An empty or null score shows "-", so an unset period reads
 * as a dash instead of a blank cell.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.TeamScore;

public class TeamScoreHolder extends RecyclerView.ViewHolder {
    private final TextView teamNameView;
    private final TextView quarterOneView;
    private final TextView quarterTwoView;
    private final TextView quarterThreeView;
    private final TextView quarterFourView;
    private final TextView quarterOtView;
    private final TextView totalView;

    public TeamScoreHolder(View itemView) {
        super(itemView);
        teamNameView = (TextView) itemView.findViewById(R.id.team_name);
        quarterOneView = (TextView) itemView.findViewById(R.id.quarter_one);
        quarterTwoView = (TextView) itemView.findViewById(R.id.quarter_two);
        quarterThreeView = (TextView) itemView.findViewById(R.id.quarter_three);
        quarterFourView = (TextView) itemView.findViewById(R.id.quarter_four);
        quarterOtView = (TextView) itemView.findViewById(R.id.quarter_ot);
        totalView = (TextView) itemView.findViewById(R.id.tot);
    }

    /**
     * A null score leaves the previous row's values on screen.
     */
    public void resetView(TeamScore teamScore) {
        if (teamScore != null) {
            // The abbreviation is set as given, without the dash substitution the score cells get.
            teamNameView.setText(teamScore.getAbbr());
            // isEmpty is true for both null and "", while "0" is shown as is; a Q1 of "" with a Q2
            // of "7" shows "-" and "7".
            quarterOneView.setText(TextUtils.isEmpty(teamScore.getPointQ1()) ? "-" : teamScore.getPointQ1());
            quarterTwoView.setText(TextUtils.isEmpty(teamScore.getPointQ2()) ? "-" : teamScore.getPointQ2());
            quarterThreeView.setText(TextUtils.isEmpty(teamScore.getPointQ3()) ? "-" : teamScore.getPointQ3());
            quarterFourView.setText(TextUtils.isEmpty(teamScore.getPointQ4()) ? "-" : teamScore.getPointQ4());
            quarterOtView.setText(TextUtils.isEmpty(teamScore.getPointOT()) ? "-" : teamScore.getPointOT());
            totalView.setText(TextUtils.isEmpty(teamScore.getPointTotal()) ? "-" : teamScore.getPointTotal());
        }
    }
}
