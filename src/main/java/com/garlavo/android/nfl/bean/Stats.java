/*
 * Holds one parsed XML stats entry: an abbreviation, a display name, and player-level and
 * team-level stat objects, returned as the parser filled them.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Stats implements CommonParser.IXMLObject, Serializable {
    private String abbr;
    private String displayName;
    private PlayerStats playerStats;
    private TeamStats teamStats;

    public Stats() {
    }

    public String getAbbr() {
        return abbr;
    }

    public String getDisplayName() {
        return displayName;
    }

    public PlayerStats getPlayerStats() {
        return playerStats;
    }

    public TeamStats getTeamStats() {
        return teamStats;
    }
}
