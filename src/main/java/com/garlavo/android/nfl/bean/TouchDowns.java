/*
 * Box-score item holding a team's total touchdown count as an unparsed string.
 */
package com.garlavo.android.nfl.bean;

public class TouchDowns extends BoxScoreItem {
    private String totalTouchdowns;

    public TouchDowns() {
    }

    public String getTotalTouchdowns() {
        return totalTouchdowns;
    }
}
