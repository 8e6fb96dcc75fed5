/*
 * Shows a team-list header whose localized text depends on whether PersonalManager counts the
 * team's code as a favorite. A favorite gets the selected-teams heading, and any other team gets
 * the select-your-teams heading. A null team leaves the previous text.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.app.core.ui.widget.NLTextView;

public class TeamHeadHolder extends RecyclerView.ViewHolder {
    private final NLTextView titleView;

    public TeamHeadHolder(View itemView) {
        super(itemView);

        titleView = (NLTextView) itemView.findViewById(R.id.team_head);
    }

    public void resetView(Teams.Team team) {
        if (team != null) {
            if (PersonalManager.getDefault().isFavoriteTeam(team.getCode())) {
                titleView.setLocalizationText("nl.p.teams.selected.teams");
            } else {
                titleView.setLocalizationText("nl.p.teams.select.yourteams");
            }
        }
    }
}
