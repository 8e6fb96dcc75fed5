/*
 * Serializable XML-parser target that gathers one game's box score: home and visitor Stats, home
 * and visitor TeamScore, a GameSummary of scoring plays, and BigPlayers. Each getter returns the
 * stored reference without copying.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;

public class BoxScore implements CommonParser.IXMLObject, Serializable
{

    private static final long serialVersionUID = -327410027300918145L;

    @AutoFill(key = "homeTeam", path = "statistics")
    private Stats homeState;

    @AutoFill(key = "visitorTeam", path = "statistics")
    private Stats awayState;

    @AutoFill(key = "homeTeamScore", path = "score")
    private TeamScore homeTeamScore;

    @AutoFill(key = "visitorTeamScore", path = "score")
    private TeamScore awayTeamScore;

    @AutoFill(key = "scoringSummary")
    private GameSummary mGameSummary;

    private BigPlayers bigPlays;

    public BigPlayers getBigPlays()
	{
		return bigPlays;
	}

    public Stats getHomeState()
    {
        return homeState;
    }

    public Stats getAwayState()
    {
        return awayState;
    }

    public TeamScore getHomeTeamScore()
    {
        return homeTeamScore;
    }

    public TeamScore getAwayTeamScore()
    {
        return awayTeamScore;
    }

    public GameSummary getGameSummary()
    {
        return mGameSummary;
    }
}
