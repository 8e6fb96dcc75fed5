/*
 * Read-only contract for a stats table header: player, stats and four column titles.
 */
package com.garlavo.android.nfl.bean.player;

public interface StatsTitleBase {
    String getPlayerTitle();

    String getStatsTitle();

    String getTitleOne();

    String getTitleTwo();

    String getTitleThree();

    String getTitleFour();
}
