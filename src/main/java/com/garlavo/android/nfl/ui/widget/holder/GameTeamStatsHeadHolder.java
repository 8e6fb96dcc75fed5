/*
 * Header row for the team stats section. resetView always sets the same localized title key, so
 * every bind shows identical text.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class GameTeamStatsHeadHolder extends RecyclerView.ViewHolder {
    private final NLTextView titleView;

    public GameTeamStatsHeadHolder(View itemView) {
        super(itemView);
        titleView = (NLTextView) itemView.findViewById(R.id.headTitle);
    }

    public void resetView() {
        titleView.setLocalizationText("nl.p.gamedetail.machup.teamstats.title");
    }

}
