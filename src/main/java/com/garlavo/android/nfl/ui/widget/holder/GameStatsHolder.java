/*
 * Binds one row of a box-score player table: a name, four stat columns and a logo. resetView tests
 * the item against nine stat bean types in a fixed order. It copies the same six getters from the
 * first type that matches into local strings, then writes all six to the views in one place. An
 * item of none of those types, including null, clears the row to empty text and an empty logo
 * instead of keeping a recycled row's old values.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.android.nfl.bean.player.DefensiveStat;
import com.garlavo.android.nfl.bean.player.FumbleStat;
import com.garlavo.android.nfl.bean.player.KickReturns;
import com.garlavo.android.nfl.bean.player.KickingStat;
import com.garlavo.android.nfl.bean.player.PassingStat;
import com.garlavo.android.nfl.bean.player.PuntReturnStat;
import com.garlavo.android.nfl.bean.player.PuntingStat;
import com.garlavo.android.nfl.bean.player.ReceivingStat;
import com.garlavo.android.nfl.bean.player.RushingStat;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;

public class GameStatsHolder extends RecyclerView.ViewHolder {

    private final NLImageView playerLogo;
    private final TextView playerName;
    private final TextView statsOne;
    private final TextView statsTwo;
    private final TextView statsThree;
    private final TextView statsFour;

    public GameStatsHolder(View itemView) {
        super(itemView);
        playerLogo = (NLImageView) itemView.findViewById(R.id.player_logo);
        playerName = (TextView) itemView.findViewById(R.id.player_name);
        // The stat views use the same ids as the header's title columns, stats_title_one to
        // stats_title_four.
        statsOne = (TextView) itemView.findViewById(R.id.stats_title_one);
        statsTwo = (TextView) itemView.findViewById(R.id.stats_title_two);
        statsThree = (TextView) itemView.findViewById(R.id.stats_title_three);
        statsFour = (TextView) itemView.findViewById(R.id.stats_title_four);
    }

    public void resetView(BoxScoreItem statsItem) {
        // The locals start empty so an unmatched item still overwrites every view below.
        String name = "";
        String one = "";
        String two = "";
        String three = "";
        String four = "";
        String logo = "";
        // Each branch casts to its own type before calling the shared getter names. Only the first
        // matching instanceof runs, so order matters only if one listed type extends another.
        if (statsItem instanceof DefensiveStat) {
            // For every listed type, the name view shows getTeamName().
            name = ((DefensiveStat) statsItem).getTeamName();
            one = ((DefensiveStat) statsItem).getStatsOne();
            two = ((DefensiveStat) statsItem).getStatsTwo();
            three = ((DefensiveStat) statsItem).getStatsThree();
            four = ((DefensiveStat) statsItem).getStatsFour();
            logo = ((DefensiveStat) statsItem).getPlayerLogo();
        } else if (statsItem instanceof KickingStat) {
            name = ((KickingStat) statsItem).getTeamName();
            one = ((KickingStat) statsItem).getStatsOne();
            two = ((KickingStat) statsItem).getStatsTwo();
            three = ((KickingStat) statsItem).getStatsThree();
            four = ((KickingStat) statsItem).getStatsFour();
            logo = ((KickingStat) statsItem).getPlayerLogo();
        } else if (statsItem instanceof KickReturns) {
            name = ((KickReturns) statsItem).getTeamName();
            one = ((KickReturns) statsItem).getStatsOne();
            two = ((KickReturns) statsItem).getStatsTwo();
            three = ((KickReturns) statsItem).getStatsThree();
            four = ((KickReturns) statsItem).getStatsFour();
            logo = ((KickReturns) statsItem).getPlayerLogo();
        } else if (statsItem instanceof PassingStat) {
            name = ((PassingStat) statsItem).getTeamName();
            one = ((PassingStat) statsItem).getStatsOne();
            two = ((PassingStat) statsItem).getStatsTwo();
            three = ((PassingStat) statsItem).getStatsThree();
            four = ((PassingStat) statsItem).getStatsFour();
            logo = ((PassingStat) statsItem).getPlayerLogo();
        } else if (statsItem instanceof ReceivingStat) {
            name = ((ReceivingStat) statsItem).getTeamName();
            one = ((ReceivingStat) statsItem).getStatsOne();
            two = ((ReceivingStat) statsItem).getStatsTwo();
            three = ((ReceivingStat) statsItem).getStatsThree();
            four = ((ReceivingStat) statsItem).getStatsFour();
            logo = ((ReceivingStat) statsItem).getPlayerLogo();
        } else if (statsItem instanceof RushingStat) {
            name = ((RushingStat) statsItem).getTeamName();
            one = ((RushingStat) statsItem).getStatsOne();
            two = ((RushingStat) statsItem).getStatsTwo();
            three = ((RushingStat) statsItem).getStatsThree();
            four = ((RushingStat) statsItem).getStatsFour();
            logo = ((RushingStat) statsItem).getPlayerLogo();
        } else if (statsItem instanceof PuntingStat) {
            name = ((PuntingStat) statsItem).getTeamName();
            one = ((PuntingStat) statsItem).getStatsOne();
            two = ((PuntingStat) statsItem).getStatsTwo();
            three = ((PuntingStat) statsItem).getStatsThree();
            four = ((PuntingStat) statsItem).getStatsFour();
            logo = ((PuntingStat) statsItem).getPlayerLogo();
        } else if (statsItem instanceof FumbleStat) {
            name = ((FumbleStat) statsItem).getTeamName();
            one = ((FumbleStat) statsItem).getStatsOne();
            two = ((FumbleStat) statsItem).getStatsTwo();
            three = ((FumbleStat) statsItem).getStatsThree();
            four = ((FumbleStat) statsItem).getStatsFour();
            logo = ((FumbleStat) statsItem).getPlayerLogo();
        } else if (statsItem instanceof PuntReturnStat) {
            name = ((PuntReturnStat) statsItem).getTeamName();
            one = ((PuntReturnStat) statsItem).getStatsOne();
            two = ((PuntReturnStat) statsItem).getStatsTwo();
            three = ((PuntReturnStat) statsItem).getStatsThree();
            four = ((PuntReturnStat) statsItem).getStatsFour();
            logo = ((PuntReturnStat) statsItem).getPlayerLogo();
        }
        // All six views are written unconditionally after the branch chain, so nothing from the
        // previous bind survives.
        playerName.setText(name);
        statsOne.setText(one);
        statsTwo.setText(two);
        statsThree.setText(three);
        statsFour.setText(four);
        // The logo is fetched even when empty, unlike GamePbpHolder, which substitutes a fixed
        // string.
        playerLogo.fetchImage(logo);
    }
}
