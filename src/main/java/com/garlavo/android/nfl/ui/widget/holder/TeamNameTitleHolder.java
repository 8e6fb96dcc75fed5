/*
 * Writes a game's away and home team codes into two text views, away first; a null game leaves the
 * previous codes in place.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;

public class TeamNameTitleHolder extends RecyclerView.ViewHolder {
    private final TextView awayTeamNameView;
    private final TextView homeTeamNameView;

    public TeamNameTitleHolder(View itemView) {
        super(itemView);
        awayTeamNameView = (TextView) itemView.findViewById(R.id.away_team_name);
        homeTeamNameView = (TextView) itemView.findViewById(R.id.home_team_name);
    }

    public void resetView(UIGame uiGame) {
        if (uiGame != null) {
            // Uses the short team codes, not the uppercase names used by the player-stats title.
            awayTeamNameView.setText(uiGame.getAwayTeamCode());
            homeTeamNameView.setText(uiGame.getHomeTeamCode());
        }
    }
}
