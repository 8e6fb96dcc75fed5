/*
 * Represents one player's kicking row behind StatBase. Field goals and extra points are each shown
 * as made/attempts in a single column, while the long and the total points pass through alone. The
 * logo URL is built from the player id, as in the other stat rows.
 */
package com.garlavo.android.nfl.bean.player;

import android.text.TextUtils;

import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class KickingStat extends BoxScoreItem implements StatBase {
    private String playerId;
    private String name;
    private String kickingFgMade;
    private String kickingFgAttempts;
    private String kickingFgLong;
    private String kickingXpMade;
    private String kickingXpAttempts;
    private String kickingTotalPoints;

    @Override
    public String getTeamName() {
        return name;
    }

    @Override
    public String getPlayerLogo() {
        String url = null;
        // A null or empty id returns null without any lookup.
        if (!TextUtils.isEmpty(playerId)) {
            try {
                // The first three characters of the id plus the whole id become pre0, pre1, pre2
                // and eliasID. An id shorter than three characters throws from charAt, which is
                // caught silently, leaving null.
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
        // Made "2" and attempts "3" give "2/3". Either field being null prints "null" in its
        // place.
        return kickingFgMade + "/" + kickingFgAttempts;
    }

    @Override
    public String getStatsTwo() {
        return kickingFgLong;
    }

    @Override
    public String getStatsThree() {
        // Same made/attempts joining as the first column, applied to extra points.
        return kickingXpMade + "/" + kickingXpAttempts;
    }

    @Override
    public String getStatsFour() {
        return kickingTotalPoints;
    }

}
