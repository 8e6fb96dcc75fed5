/*
 * Holds the away and home field goal texts for one box score row, set and read through plain
 * accessors.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UIFieldGoal extends BoxScoreItem {

    private String fieldGoalAway;
    private String fieldGoalHome;

    public String getFiedGoalAway() {
        return fieldGoalAway;
    }

    public void setFiedGoalAway(String fiedGoalAway) {
        this.fieldGoalAway = fiedGoalAway;
    }

    public String getFiedGoalHome() {
        return fieldGoalHome;
    }

    public void setFiedGoalHome(String fiedGoalHome) {
        this.fieldGoalHome = fiedGoalHome;
    }
}
