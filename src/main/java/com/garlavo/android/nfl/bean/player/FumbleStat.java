/*
 * Holds one player's fumble row and exposes it through StatBase. Each of the four columns returns
 * one stored String unchanged. The name and the logo URL come from the same fields and lookup as
 * the other stat rows.
 */
package com.garlavo.android.nfl.bean.player;

import android.text.TextUtils;

import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class FumbleStat extends BoxScoreItem implements StatBase {
    private String playerId;
    private String name;
    private String fumbles;
    private String fumblesLost;
    private String fumblesRec;
    private String fumblesRecYards;

    @Override
    public String getTeamName() {
        return name;
    }

    @Override
    public String getPlayerLogo() {
        String url = null;
        // The configuration lookup runs only when the id is non-null and non-empty. Otherwise the
        // caller gets null.
        if (!TextUtils.isEmpty(playerId)) {
            try {
                // The three leading characters of the id and the whole id fill the URL parameters.
                // An id under three characters throws inside charAt, that is swallowed by the
                // catch, and null comes back.
                url = ConfigurationManager.NLConfigurations.getUrl(
                        "nl.image.player.logo",
                        ConfigurationManager.NLConfigurations.NLParams.put("pre0", playerId.charAt(0))
                                .put("pre1", playerId.charAt(1))
                                .put("pre2", playerId.charAt(2))
                                .put("eliasID", playerId));
            }catch (Exception e){

            }
        }
        return url;
    }

    @Override
    public String getStatsOne() {
        // Column values pass through as stored, with no number parsing, so a null field yields
        // null.
        return fumbles;
    }

    @Override
    public String getStatsTwo() {
        return fumblesLost;
    }

    @Override
    public String getStatsThree() {
        return fumblesRec;
    }

    @Override
    public String getStatsFour() {
        return fumblesRecYards;
    }

}
