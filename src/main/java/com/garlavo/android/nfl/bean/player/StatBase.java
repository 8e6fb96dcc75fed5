/*
 * Read-only view of one player statistics row: team, logo and four stat values.
 */
package com.garlavo.android.nfl.bean.player;

public interface StatBase {
    String getTeamName();

    String getPlayerLogo();

    String getStatsOne();

    String getStatsTwo();

    String getStatsThree();

    String getStatsFour();
}
