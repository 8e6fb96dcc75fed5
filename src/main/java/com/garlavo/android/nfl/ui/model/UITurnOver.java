/*
 * Holds a turnover row for a box score list: a title plus home and away counts as strings, stored
 * exactly as the setters receive them. An unset field reads as null.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UITurnOver extends BoxScoreItem{
	private String turnoversHome;
	private String turnoversAway;
	private String turnoversTitle;
	
	public String getTurnoversAway() {
		return turnoversAway;
	}
	public String getTurnoversHome() {
		return turnoversHome;
	}
	public String getTurnoversTitle() {
		return turnoversTitle;
	}
	public void setTurnoversAway(String turnoversAway) {
		this.turnoversAway = turnoversAway;
	}
	public void setTurnoversHome(String turnoversHome) {
		this.turnoversHome = turnoversHome;
	}
	public void setTurnoversTitle(String turnoversTitle) {
		this.turnoversTitle = turnoversTitle;
	}
	
}
