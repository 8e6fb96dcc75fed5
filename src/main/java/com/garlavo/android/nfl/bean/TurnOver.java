/*
 * Box-score item for a turnover count, built directly from a string rather than filled by the
 * parser.
 */
package com.garlavo.android.nfl.bean;

public class TurnOver extends BoxScoreItem {
    private String turnovers;

    public TurnOver(String turnOver) {
        this.turnovers = turnOver;
    }

    public String getTurnovers() {
        return turnovers;
    }
}
