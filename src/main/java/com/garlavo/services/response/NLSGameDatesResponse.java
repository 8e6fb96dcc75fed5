/*
 * Carries a month of game dates: the current date, the previous, current and next month values,
 * and the list of game dates. The class has no setters, and each getter returns its field as
 * stored, so a field that is never filled stays null.
 */
package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSGameDate;

import java.util.List;

public class NLSGameDatesResponse extends NLSResponse {
	private String currentDate;
	private String previousMonth;
	private String month;
	private String nextMonth;
	private List<NLSGameDate> gamedates;

	/**
	 * @return the currentDate
	 */
	public String getCurrentDate() {
		return currentDate;
	}

	/**
	 * @return the previousMonth
	 */
	public String getPreviousMonth() {
		return previousMonth;
	}

	/**
	 * @return the month
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * @return the nextMonth
	 */
	public String getNextMonth() {
		return nextMonth;
	}

	/**
	 * @return the gamedates
	 */
	public List<NLSGameDate> getGamedates() {
		return gamedates;
	}

}
