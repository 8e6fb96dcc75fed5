/*
 * Holds one player's passing row and exposes it through StatBase: the name, a player-logo URL
 * built from the id, and four columns. The first column joins completions and attempts. First
 * downs are stored too, but they are read only through their own getter and do not appear in any
 * column.
 */
package com.garlavo.android.nfl.bean.player;

import android.text.TextUtils;

import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class PassingStat extends BoxScoreItem implements StatBase {
    private String name;
    private String playerId;
    private String passingCompletions;
    private String passingAttempts;
    private String passingYards;
    private String passingTouchdowns;
    private String passingInterceptions;
    private String passingFirstDowns;

    // 队伍名字
    @Override
    public String getTeamName() {
        return name;
    }

    // 图片地址
    @Override
    public String getPlayerLogo() {
        String url = null;
        // When the id is null or empty the lookup is skipped and null is returned.
        if (!TextUtils.isEmpty(playerId)) {
            try {
                // The id's first three characters fill pre0 to pre2 and the full id fills eliasID.
                // Fewer than three characters makes charAt throw, the catch drops it, and null
                // results.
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
        // Completions "18" and attempts "27" give "18/27". A null field shows as "null".
        return passingCompletions + "/" + passingAttempts;
    }

    @Override
    public String getStatsTwo() {
        return passingYards;
    }

    @Override
    public String getStatsThree() {
        return passingTouchdowns;
    }

    @Override
    public String getStatsFour() {
        return passingInterceptions;
    }

    /**
     * This getter is not part of StatBase, so callers need a PassingStat reference to reach it.
     */
    public String getPassingFirstDowns() {
        return passingFirstDowns;
    }
}
