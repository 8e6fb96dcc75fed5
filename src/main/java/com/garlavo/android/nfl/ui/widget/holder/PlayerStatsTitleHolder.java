/*
 * Binds a list row that shows the localized player-stats title and a two-button radio group naming
 * the away and home teams. resetView sets the labels, checks the button that matches the flag it
 * is handed, and then installs a group listener. Each later check in the group is forwarded to a
 * TeamCheckCallBack. The holder keeps no selection of its own beyond that flag, so the caller
 * chooses the side and must pass it on every bind.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.app.core.ui.widget.NLTextView;

public class PlayerStatsTitleHolder extends RecyclerView.ViewHolder {
    private final NLTextView titleView;
    private final RadioButton awayTeamButton;
    private final RadioButton homeTeamButton;
    private final RadioGroup teamRadioGroup;
    /**
     * May be null; each dispatch in the group listener checks it before calling.
     */
    private TeamCheckCallBack callBack;
    /**
     * Written only by resetView and read only to choose which button starts checked.
     */
    private boolean awaySelected;


    public PlayerStatsTitleHolder(View itemView, TeamCheckCallBack callBack) {
        super(itemView);
        titleView = (NLTextView) itemView.findViewById(R.id.player_stats_title);
        awayTeamButton = (RadioButton) itemView.findViewById(R.id.away_team_name);
        homeTeamButton = (RadioButton) itemView.findViewById(R.id.home_team_name);
        teamRadioGroup = (RadioGroup) itemView.findViewById(R.id.team_title);
        this.callBack = callBack;
    }

    /**
     * A null game leaves the texts, checked state and listener from the previous bind in place.
     */
    public void resetView(UIGame uiGame, boolean awaySelected) {
        if (uiGame != null) {
            this.awaySelected = awaySelected;

            titleView.setLocalizationText("nl.p.gamedetail.machup.playerstats.title");
            awayTeamButton.setText(uiGame.getAwayTeamNameInUppercase());
            homeTeamButton.setText(uiGame.getHomeTeamNameInUppercase());

            // Checking one button and unchecking the other by hand makes the pair match the flag
            // regardless of what a recycled row showed before.
            if (this.awaySelected) {
                awayTeamButton.setChecked(true);
                homeTeamButton.setChecked(false);
            } else {
                awayTeamButton.setChecked(false);
                homeTeamButton.setChecked(true);
            }

            // Setting the listener replaces the one from the previous bind, so rebinding never
            // stacks listeners on the group.
            teamRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // checkedId is the id of the newly checked button; any other id, such as -1
                    // when the group is cleared, falls to default and notifies nobody.
                    switch (checkedId) {
                        case R.id.away_team_name:
                            if (callBack != null) {
                                callBack.onAwayTeamCheck();
                            }
                            break;
                        case R.id.home_team_name:
                            if (callBack != null) {
                                callBack.onHomeTeamCheck();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    /**
     * Has one method per team button, called from the group listener when that button becomes
     * checked.
     */
    public interface TeamCheckCallBack {
        void onAwayTeamCheck();

        void onHomeTeamCheck();
    }
}
