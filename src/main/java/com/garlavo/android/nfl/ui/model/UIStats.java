/*
 * Flattens one Stats bean into three BoxScoreItem lists for display: player rows, a five-row team
 * list and an eleven-row team list. The constructor fills all three once, player list first, and
 * nothing in the class refills them, so they reflect the Stats given at construction. getTeamName
 * looks up the bean's abbreviation through TeamHelper to get a name.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.android.nfl.bean.FirstDowns;
import com.garlavo.android.nfl.bean.PlayerStats;
import com.garlavo.android.nfl.bean.Stats;
import com.garlavo.android.nfl.bean.TeamStats;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.bean.TurnOver;

import java.util.ArrayList;
import java.util.List;

public class UIStats {
	private List<BoxScoreItem> teamList = new ArrayList<BoxScoreItem>();
	private List<BoxScoreItem> teamListPlayer = new ArrayList<BoxScoreItem>();
	private List<BoxScoreItem> playerList = new ArrayList<BoxScoreItem>();
	private Stats stats;
	
	public UIStats(Stats stats){
		// A null Stats yields an empty bean and skips filling, so all three lists stay empty but
		// are never null.
		if(stats == null){
			this.stats = new Stats();
			return;
		}
		this.stats = stats;
		
		populatePlayerList();
		populateTeamList();
		populateTeamListPlayer();
	}
	
	
	/**
	 * Row order is passing, rushing, total yards, total stats, turnovers, first downs,
	 * conversions, red zones, penalties, touchdowns, field goals. Each section getter's result is
	 * added as returned, so a missing section becomes a null row.
	 */
	private void populateTeamListPlayer() {
		TeamStats teamStats = this.stats.getTeamStats();
		if(teamStats != null){
			teamListPlayer.add(teamStats.getPassingStats());
			teamListPlayer.add(teamStats.getRushingStats());
			teamListPlayer.add(teamStats.getTotalYds());
			teamListPlayer.add(teamStats.getTotalStats());
			teamListPlayer.add(new TurnOver(teamStats.getTurnovers()));
			
			// First downs combine three sections, and each one defaults to "0" when it is missing,
			// so a game without penalty stats still yields a full row.
			FirstDowns firstDowns = new FirstDowns();
			firstDowns.setPassingFirstDowns(teamStats.getPassingStats()!=null ? teamStats.getPassingStats().getPassingFirstDowns() : "0");
			firstDowns.setRushingFirstDowns(teamStats.getRushingStats()!=null ? teamStats.getRushingStats().getRushingFirstDowns() : "0");
			firstDowns.setFirstDownsByPenalty(teamStats.getPenaltyStats()!=null ? teamStats.getPenaltyStats().getFirstDownsByPenalty() : "0");
			teamListPlayer.add(firstDowns);
			
			teamListPlayer.add(teamStats.getOffensiveConversionStats());
			teamListPlayer.add(teamStats.getRedZones());
			teamListPlayer.add(teamStats.getPenaltyStats());
			teamListPlayer.add(teamStats.getTouchDowns());
			teamListPlayer.add(teamStats.getFieldGoalStats());
		}
		
	}

	public String getTeamName(){
		Teams.Team team;
		
		// A null lookup result gives an empty string rather than a name.
		team = TeamHelper.getInstance().getTeamByCode(stats.getAbbr());
		
        return team!=null ? team.getName() : "";
	}

	private void populateTeamList() {
		TeamStats teamStats = this.stats.getTeamStats();
		if(teamStats != null){
			teamList.add(teamStats.getPassingStats());
			teamList.add(teamStats.getRushingStats());
			teamList.add(teamStats.getTotalStats());
			// Each list builds its own TurnOver wrapper, while the other rows are the same objects
			// shared with the eleven-row list.
			teamList.add(new TurnOver(teamStats.getTurnovers()));
			teamList.add(teamStats.getOffensiveConversionStats());
		}
	}
	
	/**
	 * Appends nine player categories in the order below and skips any that are null; with only
	 * passing and rushing present, the list holds just those entries.
	 */
	private void populatePlayerList(){
		PlayerStats playerStats = this.stats.getPlayerStats();
		if(playerStats != null){
			
			if(playerStats.getPassingStat() != null){
				playerList.addAll(playerStats.getPassingStat());
			}

			if(playerStats.getRushingStat() != null){
				playerList.addAll(playerStats.getRushingStat());
			}
			
            if(playerStats.getReceivingStat() != null){
                playerList.addAll(playerStats.getReceivingStat());
            }

            if(playerStats.getFumbleStat() != null){
                playerList.addAll(playerStats.getFumbleStat());
            }

			if(playerStats.getKickingStat() != null){
				playerList.addAll(playerStats.getKickingStat());
			}
			
			if(playerStats.getPuntingStat() != null){
				playerList.addAll(playerStats.getPuntingStat());
			}

			if(playerStats.getKickReturnsStat() != null){
				playerList.addAll(playerStats.getKickReturnsStat());
			}

			if(playerStats.getPuntReturnsStat() != null){
				playerList.addAll(playerStats.getPuntReturnsStat());
			}

            if(playerStats.getDefensiveStat() != null){
                playerList.addAll(playerStats.getDefensiveStat());
            }
			
		}
		
	}
	
	/**
	 * @return the playerList
	 */
	public List<BoxScoreItem> getPlayerList() {
		// Returns the internal list itself, so any change a caller makes alters this object's
		// state.
		return playerList;
	}
	
	/**
	 * @return the teamList
	 */
	public List<BoxScoreItem> getTeamList() {
		return teamList;
	}
	/**
	 * @return the teamListPlayer
	 */
	public List<BoxScoreItem> getTeamListPlayer() {
		return teamListPlayer;
	}

}
