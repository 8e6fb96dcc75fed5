/*
 * Holds one team rushing row for a box score list: a title plus home and away rushing yards as
 * strings. Plain setters store values as given with no checks, and unset fields read as null.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UITeamRushingStat extends BoxScoreItem {
	private String rushingYardsHome;
	private String rushingYardsAway;
	private String rushingTitle;
		
	public String getRushingYardsAway() {
		return rushingYardsAway;
	}
	public String getRushingYardsHome() {
		return rushingYardsHome;
	}
	public String getRushingTitle() {
		return rushingTitle;
	}
	public void setRushingYardsAway(String rushingYardsAway) {
		this.rushingYardsAway = rushingYardsAway;
	}
	public void setRushingYardsHome(String rushingYardsHome) {
		this.rushingYardsHome = rushingYardsHome;
	}
	public void setRushingTitle(String rushingTitle) {
		this.rushingTitle = rushingTitle;
	}
	
}
