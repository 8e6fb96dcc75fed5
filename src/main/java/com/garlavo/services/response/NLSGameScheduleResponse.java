package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSLeagueGroup;
import com.garlavo.services.bean.NLSPaging;

import java.util.List;

public class NLSGameScheduleResponse extends NLSResponse {
	private NLSPaging paging;
	private String startDate;
	private String endDate;
	private String month;
	private String day;
	private String previousMonth;
	private String nextMonth;
	private String previousDate;
	private String nextDate;
	private String leagueGroupId;
	private String gameType;
	private String week;
	private String season;
	private List<NLSLeagueGroup> leagueGroups;
	private List<NLSGame> games;
	private String currentDate;

	/**
	 * @return the gameType
	 */
	public String getGameType() {
		return gameType;
	}

	/**
	 * @return the previousDate
	 */
	public String getPreviousDate() {
		return previousDate;
	}

	/**
	 * @return the nextDate
	 */
	public String getNextDate() {
		return nextDate;
	}

	/**
	 * @return the paging
	 */
	public NLSPaging getPaging() {
		return paging;
	}

	/**
	 * @return the games
	 */
	public List<NLSGame> getGames() {
		return games;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @return the day
	 */
	public String getDay() {
		return day;
	}

	public String getLeagueGroupId() {
		return leagueGroupId;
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
	 * @return the leagueGroups
	 */
	public List<NLSLeagueGroup> getLeagueGroups() {
		return leagueGroups;
	}

	/**
	 * @return the week
	 */
	public String getWeek() {
		return week;
	}

	/**
	 * @return the season
	 */
	public String getSeason() {
		return season;
	}

	/**
	 * @return the currentDate
	 */
	public String getCurrentDate() {
		return currentDate;
	}

}
