/*
 * Holds one player's defensive box-score row and serves it through StatBase as a display name, a
 * player-logo URL built from the player id, and four column values. Every value is a String. Three
 * columns are returned as stored, and the first one joins two fields.
 */
package com.garlavo.android.nfl.bean.player;

import android.text.TextUtils;

import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class DefensiveStat extends BoxScoreItem implements StatBase {
    /**
     * All fields are private with no setters in this class, and the methods below only read them.
     */
    private String name;
    private String playerId;
    private String defensiveSoloTackles;
    private String defensiveSacks;
    private String defensiveInterceptions;
    private String defensiveAssist;
    private String defensiveForcedFumbles;

    // 队伍名字
    @Override
    public String getTeamName() {
        return name;
    }

    // 图片地址
    @Override
    public String getPlayerLogo() {
        String url = null;
        // A null or empty id skips the configuration lookup, so the URL stays null.
        if (!TextUtils.isEmpty(playerId)) {
            try {
                // The id's first three characters go in as pre0, pre1 and pre2 beside the full id.
                // An id shorter than three characters makes charAt throw, the empty catch absorbs
                // it, and null is returned.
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
        // Solo tackles "4" and assists "2" give "4 - 2". A null field prints as "null" under Java
        // string concatenation.
        return defensiveSoloTackles + " - " + defensiveAssist;
    }

    @Override
    public String getStatsTwo() {
        return defensiveSacks;
    }

    @Override
    public String getStatsThree() {
        return defensiveInterceptions;
    }

    @Override
    public String getStatsFour() {
        return defensiveForcedFumbles;
    }

}
