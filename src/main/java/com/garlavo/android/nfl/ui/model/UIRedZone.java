/*
 * Adds away and home red-zone strings to a box-score item, stored and returned exactly as set with
 * no formatting.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UIRedZone extends BoxScoreItem {


    private String redZoneAway;
    private String redZoneHome;

    public String getRedZoneAway() {
        return redZoneAway;
    }

    public void setRedZoneAway(String redZoneAway) {
        this.redZoneAway = redZoneAway;
    }

    public String getRedZoneHome() {
        return redZoneHome;
    }

    public void setRedZoneHome(String redZoneHome) {
        this.redZoneHome = redZoneHome;
    }
}
