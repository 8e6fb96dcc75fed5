/*
 * Holds the time-of-possession row for a box score list: a title and the away and home values as
 * strings, set and read through plain accessors.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UITotalStats extends BoxScoreItem{
	/**
	 * No value is checked or converted, and a field that was never set reads as null.
	 */
	private String timeOfPossessionAway;
    private String timeOfPossessionHome;
    private String possessionTitle;
    
    public String getTimeOfPossessionAway() {
		return timeOfPossessionAway;
	}
    
	public String getTimeOfPossessionHome() {
		return timeOfPossessionHome;
	}
    
	public String getPossessionTitle(){
		return possessionTitle;
	}
    
	public void setTimeOfPossessionAway(String timeOfPossessionAway){
		this.timeOfPossessionAway = timeOfPossessionAway;
	}
	
	public void setTimeOfPossessionHome(String timeOfPossessionHome){
		this.timeOfPossessionHome = timeOfPossessionHome;
	}

	public void setPossessionTitle(String possessionTitle){
		this.possessionTitle = possessionTitle;
	}

}
