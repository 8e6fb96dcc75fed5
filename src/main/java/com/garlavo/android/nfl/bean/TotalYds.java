/*
 * Box-score item holding a team's total yards as an unparsed string.
 */
package com.garlavo.android.nfl.bean;

public class TotalYds extends BoxScoreItem {
    private String totalYards;

    public TotalYds() {
    }

    public String getTotalYards() {
        return totalYards;
    }
}
