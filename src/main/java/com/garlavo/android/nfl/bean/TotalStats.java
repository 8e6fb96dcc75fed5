/*
 * Box-score item carrying a team's time of possession as the raw string from the data.
 */
package com.garlavo.android.nfl.bean;

public class TotalStats extends BoxScoreItem {
    private String timeOfPossession;

    public TotalStats() {

    }

    public String getTimeOfPossession() {
        return timeOfPossession;
    }
}
