/*
 * Holds the away and home first-down counts for one box score row; both start at 0 until set.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UIFirstDowns extends BoxScoreItem {

    private int firstDownAway;
    private int firstDownHome;

    public int getFirstDownAway() {
        return firstDownAway;
    }

    public void setFirstDownAway(int firstDownAway) {
        this.firstDownAway = firstDownAway;
    }

    public int getFirstDownHome() {
        return firstDownHome;
    }

    public void setFirstDownHome(int firstDownHome) {
        this.firstDownHome = firstDownHome;
    }

}
