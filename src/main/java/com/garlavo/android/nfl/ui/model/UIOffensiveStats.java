/*
 * Extends a box-score item with three strings for the third-down line: a title and the away and
 * home values, stored and returned as set with no formatting or parsing.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UIOffensiveStats extends BoxScoreItem {

    private String thirdDownTitle;
    private String thirdDownAway;
    private String thirdDownHome;

    public String getThirdDownAway() {
        return thirdDownAway;
    }

    public String getThirdDownHome() {
        return thirdDownHome;
    }

    public String getThirdDownTitle() {
        return thirdDownTitle;
    }

    public void setThirdDownAway(String thirdDownAway) {
        this.thirdDownAway = thirdDownAway;
    }

    public void setThirdDownHome(String thirdDownHome) {
        this.thirdDownHome = thirdDownHome;
    }

    public void setThirdDownTitle(String thirdDownTitle) {
        this.thirdDownTitle = thirdDownTitle;
    }
}
