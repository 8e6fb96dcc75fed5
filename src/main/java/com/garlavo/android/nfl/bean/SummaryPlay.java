/*
 * Serializable record of one scoring play: its quarter, description, scoring type, team id and
 * time. It has only a no-argument constructor and getters.
 */
package com.garlavo.android.nfl.bean;

import java.io.Serializable;

public class SummaryPlay implements Serializable {
    private static final long serialVersionUID = -8162746552265126561L;
    private int quarter;
    private String playDescription;
    private String scoringType;
    private String teamId;
    private String time;

    public SummaryPlay() {

    }

    public int getQuarter() {
        return quarter;
    }

    public String getScoringType() {
        return scoringType;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTime() {
        return time;
    }

    public String getPlayDescription() {
        return playDescription;
    }

}
