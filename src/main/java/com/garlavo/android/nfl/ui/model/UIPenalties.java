/*
 * Adds away and home penalty strings to a box-score item; the values are stored and returned
 * exactly as set, with no formatting.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UIPenalties extends BoxScoreItem {

    private String penaltiesAway;
    private String penaltiesHome;

    public String getPenaltiesAway() {
        return penaltiesAway;
    }

    public void setPenaltiesAway(String penaltiesAway) {
        this.penaltiesAway = penaltiesAway;
    }

    public String getPenaltiesHome() {
        return penaltiesHome;
    }

    public void setPenaltiesHome(String penaltiesHome) {
        this.penaltiesHome = penaltiesHome;
    }
}
