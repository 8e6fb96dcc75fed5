/*
 * Binds one row of team statistics in a RecyclerView: an away value, a home value, a localized
 * title and a two-colour comparison bar. The game and the isPlay flag are fixed when the holder is
 * built. reSetView then picks the getters and the title key from the item's runtime type. When
 * isPlay is false, the bar is tinted with both teams' primary colours and given an "away:home"
 * ratio; when it is true, colours and the bar are left alone. Possession values are split at the
 * colon to build the ratio but are shown in full.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.ui.model.UIFieldGoal;
import com.garlavo.android.nfl.ui.model.UIFirstDowns;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIOffensiveStats;
import com.garlavo.android.nfl.ui.model.UIPenalties;
import com.garlavo.android.nfl.ui.model.UIRedZone;
import com.garlavo.android.nfl.ui.model.UITeamPassingStat;
import com.garlavo.android.nfl.ui.model.UITeamRushingStat;
import com.garlavo.android.nfl.ui.model.UITotalStats;
import com.garlavo.android.nfl.ui.model.UITotalYds;
import com.garlavo.android.nfl.ui.model.UITouchDowns;
import com.garlavo.android.nfl.ui.model.UITurnOver;
import com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar;
import com.garlavo.app.core.ui.widget.NLTextView;

/**
 * A recycled holder keeps the game and isPlay it was built with, whatever item it is bound to
 * next.
 */
public class TeamStatsHolder extends RecyclerView.ViewHolder {

    private final TextView awayStats;
    private final TextView homeStats;
    private final NLTextView statsTitle;
    private final NLContrastProgressBar progressBar;
    /**
     * May be null, in which case team colours are never applied.
     */
    private UIGame game;
    private final View rootView;
    /**
     * Chooses between the two sets of title keys for passing, rushing and turnovers, and turns off
     * colouring and the ratio bar.
     */
    private boolean isPlay = false;

    public TeamStatsHolder(View itemView, UIGame game, boolean isPlay) {
        super(itemView);
        rootView = itemView;
        awayStats = (TextView) rootView.findViewById(R.id.away_stats);
        statsTitle = (NLTextView) rootView.findViewById(R.id.stats_title);
        homeStats = (TextView) rootView.findViewById(R.id.home_stats);
        progressBar = (NLContrastProgressBar) rootView.findViewById(R.id.team_stats_line);
        this.game = game;
        this.isPlay = isPlay;
    }

    /**
     * pos is not read. The steps run in this order: colours, type dispatch, the ratio, then
     * display formatting, so the bar receives bare values before any "%" is appended.
     */
    public void reSetView(BoxScoreItem item, int pos) {
        if (game != null && !isPlay) {
            Teams.Team awayTeam = TeamHelper.getInstance().getTeamByCode(game.getAwayTeamCode());
            Teams.Team homeTeam = TeamHelper.getInstance().getTeamByCode(game.getHomeTeamCode());
            // Colours change only when both team codes resolve; otherwise a reused view keeps the
            // colours from its previous binding.
            if (awayTeam != null && homeTeam != null) {
                progressBar.setColors(awayTeam.getPrimaryColor(), homeTeam.getPrimaryColor());
                awayStats.setTextColor(awayTeam.getPrimaryColor());
                homeStats.setTextColor(homeTeam.getPrimaryColor());
            }
        }

        String home = "";
        String away = "";
        String homeP = "";
        String awayP = "";
        // Assigned inside the condition of the home possession check below.
        String[] homeV;
        if (item instanceof UITeamPassingStat) {
            away = ((UITeamPassingStat) item).getPassingYardsAway();
            home = ((UITeamPassingStat) item).getPassingYardsHome();
            if (!isPlay)
                statsTitle.setLocalizationText("nl.p.gamedetail.machup.teamstats.passing");
            else
                statsTitle.setLocalizationText("nl.p.player.team.teamstats.passing");
        } else if (item instanceof UITeamRushingStat) {
            away = ((UITeamRushingStat) item).getRushingYardsAway();
            home = ((UITeamRushingStat) item).getRushingYardsHome();
            if (!isPlay)
                statsTitle.setLocalizationText("nl.p.gamedetail.machup.teamstats.reshing");
            else
                statsTitle.setLocalizationText("nl.p.player.team.teamstats.rushing");
        } else if (item instanceof UITotalStats) {
            // Possession example: "31:12" splits so that away becomes "31" for the ratio, while
            // awayP keeps "31:12" for display.
            awayP = ((UITotalStats) item).getTimeOfPossessionAway();
            if (!TextUtils.isEmpty(awayP)) {
                String[] split = awayP.split(":");
                // String.split drops trailing empty strings, so a value made only of colons yields
                // an empty array; this check guards split[0].
                if (split.length > 0) {
                    away = split[0];
                }
            }
            homeP = ((UITotalStats) item).getTimeOfPossessionHome();
            if (!TextUtils.isEmpty(homeP) && (homeV = homeP.split(":")).length > 0) {
                home = homeV[0];
            }
            statsTitle.setLocalizationText("nl.p.gamedetail.machup.teamstats.possession");
        } else if (item instanceof UIOffensiveStats) {
            away = ((UIOffensiveStats) item).getThirdDownAway();
            home = ((UIOffensiveStats) item).getThirdDownHome();
            statsTitle.setLocalizationText("nl.p.gamedetail.machup.teamstats.thirddown");
        } else if (item instanceof UITurnOver) {
            away = ((UITurnOver) item).getTurnoversAway();
            home = ((UITurnOver) item).getTurnoversHome();
            if (!isPlay)
                statsTitle.setLocalizationText("nl.p.gamedetail.machup.teamstats.turnlost");
            else
                statsTitle.setLocalizationText("nl.p.player.team.teamstats.turnovers");
        } else if (item instanceof UITotalYds) {
            away = ((UITotalYds) item).getTotalYdsAway();
            home = ((UITotalYds) item).getTotalYdsHome();
            statsTitle.setLocalizationText("nl.p.player.team.teamstats.totalyds");
        } else if (item instanceof UIFirstDowns) {
            // String.valueOf turns these values into text, for example 3 and 1 into "3" and "1",
            // before they feed the ratio.
            away = String.valueOf(((UIFirstDowns) item).getFirstDownAway());
            home = String.valueOf(((UIFirstDowns) item).getFirstDownHome());
            statsTitle.setLocalizationText("nl.p.player.team.teamstats.firstdown");
        } else if (item instanceof UIRedZone) {
            away = String.valueOf(((UIRedZone) item).getRedZoneAway());
            home = String.valueOf(((UIRedZone) item).getRedZoneHome());
            statsTitle.setLocalizationText("nl.p.player.team.teamstats.redzone");
        } else if (item instanceof UIPenalties) {
            away = String.valueOf(((UIPenalties) item).getPenaltiesAway());
            home = String.valueOf(((UIPenalties) item).getPenaltiesHome());
            statsTitle.setLocalizationText("nl.p.player.team.teamstats.penalties");
        } else if (item instanceof UITouchDowns) {
            away = String.valueOf(((UITouchDowns) item).getTouchDownAway());
            home = String.valueOf(((UITouchDowns) item).getTouchDownHome());
            statsTitle.setLocalizationText("nl.p.player.team.teamstats.touchdown");
        } else if (item instanceof UIFieldGoal) {
            away = String.valueOf(((UIFieldGoal) item).getFiedGoalAway());
            home = String.valueOf(((UIFieldGoal) item).getFiedGoalHome());
            statsTitle.setLocalizationText("nl.p.player.team.teamstats.fg");
        } else {
            away = "";
            home = "";
        }

        if (!isPlay) {
            if (!TextUtils.isEmpty(away) && !TextUtils.isEmpty(home)) {
                try {
                    // Turnovers pass home first, so away 2 and home 1 give "1:2"; every other stat
                    // passes away first.
                    if (item instanceof UITurnOver) {
                        progressBar.updateProgressRatio(home + ":" + away);
                    } else {
                        progressBar.updateProgressRatio(away + ":" + home);
                    }
                } catch (Exception e) {
                    progressBar.updateProgressRatio(null);
                }
            } else {
                progressBar.updateProgressRatio(null);
            }
        }

        // The suffix is added only after the ratio step, so "45" reaches the bar as a number and
        // appears on screen as "45%".
        if (item instanceof UIOffensiveStats || item instanceof UIRedZone) {
            away = away + "%";
            home = home + "%";
        }
        // Possession shows the full clock text held in awayP and homeP, not the minutes used for
        // the ratio.
        if (item instanceof UITotalStats) {
            awayStats.setText(awayP);
            homeStats.setText(homeP);
        } else {
            awayStats.setText(away);
            homeStats.setText(home);
        }
    }

}
