/*
 * Holds a total-yards row as away and home strings; unlike the passing, rushing and turnover rows,
 * it stores no title.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UITotalYds extends BoxScoreItem{
	private String totalYdsAway,totalYdsHome;

	public String getTotalYdsAway() {
		return totalYdsAway;
	}

	public void setTotalYdsAway(String totalYdsAway) {
		this.totalYdsAway = totalYdsAway;
	}

	public String getTotalYdsHome() {
		return totalYdsHome;
	}

	public void setTotalYdsHome(String totalYdsHome) {
		this.totalYdsHome = totalYdsHome;
	}
	
}
