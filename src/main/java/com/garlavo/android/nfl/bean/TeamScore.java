/*
 * Box-score row for one team's points, kept as strings per quarter, for overtime and as a total,
 * alongside the team's id and abbreviation. No arithmetic is done here, so the total is whatever
 * the data supplied, not a sum of the quarter fields.
 */
package com.garlavo.android.nfl.bean;

public class TeamScore extends BoxScoreItem {

    private String teamId;
    private String abbr;
    private String pointTotal;
    private String pointQ1;
    private String pointQ2;
    private String pointQ3;
    private String pointQ4;
    private String pointOT;

    public TeamScore() {

    }

    public String getTeamId() {
        return teamId;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getPointTotal() {
        return pointTotal;
    }

    public String getPointQ1() {
        return pointQ1;
    }

    public String getPointQ2() {
        return pointQ2;
    }

    public String getPointQ3() {
        return pointQ3;
    }

    public String getPointQ4() {
        return pointQ4;
    }

    public String getPointOT() {
        return pointOT;
    }
}
