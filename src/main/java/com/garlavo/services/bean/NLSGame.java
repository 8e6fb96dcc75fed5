/*
 * A serializable bean holding one game's schedule, league, team, purchase and media data, exposed
 * only through getters. The state is stored as a raw integer code. getGameState turns that code
 * into the nested GameState enum, and getOriginalGameState returns it unchanged. Collection
 * getters return the field's own list, not a copy, and return null for any list that was never
 * set.
 */
package com.garlavo.services.bean;

import java.io.Serializable;
import java.util.List;

public class NLSGame implements Serializable
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3733277704825112025L;

    /**
     * Raw codes that can appear in gameState. getGameState switches on them, and each has the same
     * number as its GameState constant. A new state needs a constant here, a case in the switch
     * and an enum entry; without the switch case it reads as UNAVAILABLE.
     */
    public static final int GAMESTATE_UNAVAILABLE = -1;
    public static final int GAMESTATE_UPCOMING    = 0;
    public static final int GAMESTATE_LIVE        = 1;
    public static final int GAMESTATE_DVR         = 2;
    public static final int GAMESTATE_ARCHIVE     = 3;
    public static final int GAMESTATE_PENDING     = 4;

    //used by JSON
    private String                     id;
    private String                     extId;
    private String                     date;
    private String                     dateTimeGMT;
    private String                     logo;
    private String                     sportId;
    private String                     leagueId;
    private String                     leagueName;
    private String                     season;
    private boolean                    isGame;
    private NLSTeam                    awayTeam;
    private NLSTeam                    homeTeam;
    private int                        availablePrograms;
    /**
     * Holds the raw code rather than the enum, so an unknown number such as 7 is kept as is and
     * stays readable through getOriginalGameState.
     */
    private int                        gameState;
    private String                     statsId;
    private NLSBlackoutInfo            blackout;
    private boolean                    noAccess;
    private String                     seoName;
    private String                     endDateTimeGMT;
    private String                     sportName;
    private String                     result;
    private String                     name;
    private String                     location;
    private String                     round;
    private String                     multiCameras;
    private int                        gameType;
    private String                     notes;
    private String                     blackoutStations;
    private String                     tbd;
    private String                     free;
    /**
     * This and the other list fields stay null unless filled in, so callers must check before
     * iterating.
     */
    private List< NLSProgram >         highlight;
    private List< NLSProgram >         related;
    private boolean                    sportHomeFirst;
    private String                     extraTeams;
    private String                     sportGender;
    private String                     week;
    private String                     gamePack;
    private List< NLSProgramPurchase > gamePurchases;
    private List< NLSBundlePurchase >  bundlePurchases;
    private List< NLSDownload >        downloads;
    private List< String >             accessSkus;
    private String                     type;
    private String                     grouping;
    private String                     image;

    public String getId()
    {
        return id;
    }

    public String getExtId()
    {
        return extId;
    }

    public String getDate()
    {
        return date;
    }

    public String getDateTimeGMT()
    {
        return dateTimeGMT;
    }

    public String getLogo()
    {
        return logo;
    }

    public String getSportId()
    {
        return sportId;
    }

    public String getLeagueId()
    {
        return leagueId;
    }

    public String getLeagueName()
    {
        return leagueName;
    }

    public String getSeason()
    {
        return season;
    }

    public boolean isGame()
    {
        return isGame;
    }

    public NLSTeam getAwayTeam()
    {
        return awayTeam;
    }

    public NLSTeam getHomeTeam()
    {
        return homeTeam;
    }

    public int getAvailablePrograms()
    {
        return availablePrograms;
    }

    /**
     * @see #getOriginalGameState()
     */
    public GameState getGameState()
    {
        GameState state;
        // The default branch covers both -1 and any code outside the constants. For example, 2
        // maps to LIVE_DVR, while 5 or 99 map to UNAVAILABLE.
        switch( gameState )
        {
            case GAMESTATE_ARCHIVE:
                state = GameState.ARCHIVE;
                break;
            case GAMESTATE_DVR:
                state = GameState.LIVE_DVR;
                break;
            case GAMESTATE_LIVE:
                state = GameState.LIVE;
                break;
            case GAMESTATE_PENDING:
                state = GameState.PENDING;
                break;
            case GAMESTATE_UPCOMING:
                state = GameState.UPCOMING;
                break;
            default:
                state = GameState.UNAVAILABLE;
                break;
        }
        return state;
    }

    /**
     * @see #getGameState()
     */
    public int getOriginalGameState()
    {
        // Lets callers tell an explicit -1 apart from an unrecognised code, since getGameState
        // folds both into UNAVAILABLE.
        return gameState;
    }

    public String getStatsId()
    {
        return statsId;
    }

    public NLSBlackoutInfo getBlackout()
    {
        return blackout;
    }

    public boolean isNoAccess()
    {
        return noAccess;
    }

    public String getSeoName()
    {
        return seoName;
    }

    public String getEndDateTimeGMT()
    {
        return endDateTimeGMT;
    }

    public String getSportName()
    {
        return sportName;
    }

    public String getResult()
    {
        return result;
    }

    public String getName()
    {
        return name;
    }

    public String getLocation()
    {
        return location;
    }

    public String getRound()
    {
        return round;
    }

    public String getMultiCameras()
    {
        return multiCameras;
    }

    public int getGameType()
    {
        return gameType;
    }

    public String getNotes()
    {
        return notes;
    }

    public String getBlackoutStations()
    {
        return blackoutStations;
    }

    public String getTbd()
    {
        return tbd;
    }

    public String getFree()
    {
        return free;
    }

    public List< NLSProgram > getHighlight()
    {
        return highlight;
    }

    public List< NLSProgram > getRelated()
    {
        return related;
    }

    public boolean isSportHomeFirst()
    {
        return sportHomeFirst;
    }

    public String getExtraTeams()
    {
        return extraTeams;
    }

    public String getSportGender()
    {
        return sportGender;
    }

    public String getWeek()
    {
        return week;
    }

    public String getGamePack()
    {
        return gamePack;
    }

    public List< NLSProgramPurchase > getGamePurchases()
    {
        return gamePurchases;
    }

    public List< NLSBundlePurchase > getBundlePurchases()
    {
        return bundlePurchases;
    }

    public List< NLSDownload > getDownloads()
    {
        return downloads;
    }

    public List< String > getAccessSkus()
    {
        return accessSkus;
    }

    public String getType()
    {
        return type;
    }

    public String getGrouping()
    {
        return grouping;
    }

    public String getImage()
    {
        return image;
    }

    /**
     * Each constant's value mirrors the matching GAMESTATE_ code, but getGameState does not use
     * value; the mapping lives only in the switch.
     */
    public static enum GameState
    {
        UNAVAILABLE( -1 ), UPCOMING( 0 ), LIVE( 1 ), LIVE_DVR( 2 ), ARCHIVE( 3 ), PENDING( 4 );

        private int value;

        private GameState( int value )
        {
            this.value = value;
        }

        /**
         * Returns the enum's own code, not the stored one. For a stored code of 9,
         * getGameState().getValue() gives -1.
         */
        public int getValue()
        {
            return value;
        }

    }

}
