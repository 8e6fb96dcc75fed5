/*
 * Holds a touchdown row as away and home strings set by the caller; unset fields read as null, and
 * no title is stored.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class UITouchDowns extends BoxScoreItem {
	private String touchDownAway;
	private String touchDownHome;

	public String getTouchDownAway() {
		return touchDownAway;
	}

	public void setTouchDownAway(String touchDownAway) {
		this.touchDownAway = touchDownAway;
	}

	public String getTouchDownHome() {
		return touchDownHome;
	}

	public void setTouchDownHome(String touchDownHome) {
		this.touchDownHome = touchDownHome;
	}

	
}
