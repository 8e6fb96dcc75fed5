/*
 * Holds one team passing row for a box score list: a title plus home and away passing yards as
 * strings. Plain setters store values as given with no checks, and unset fields read as null.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UITeamPassingStat  extends BoxScoreItem{
	private String passingYardsHome;
	private String passingYardsAway;
	private String passingTitle;
	
	public void setPassingYardsAway(String passingYardsAway) {
		this.passingYardsAway = passingYardsAway;
	}
	public void setPassingYardsHome(String passingYardsHome) {
		this.passingYardsHome = passingYardsHome;
	}
	public void setPassingTitle(String passingTitle) {
		this.passingTitle = passingTitle;
	}
	public String getPassingYardsAway() {
		return passingYardsAway;
	}
	public String getPassingYardsHome() {
		return passingYardsHome;
	}
	public String getPassingTitle() {
		return passingTitle;
	}
	
}
