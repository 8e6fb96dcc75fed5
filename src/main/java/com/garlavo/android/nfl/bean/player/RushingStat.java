/*
 * Carries one player's rushing row behind StatBase. Attempts, yards, touchdowns and the long run
 * fill the four columns. First downs are kept outside the columns and reached only through a
 * separate getter, and the player id builds the logo URL.
 */
package com.garlavo.android.nfl.bean.player;

import android.text.TextUtils;

import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class RushingStat extends BoxScoreItem implements StatBase {
    private String rushingAttempts;
    private String rushingYards;
    private String rushingTouchdowns;
    private String rushingFirstDowns;
    private String rushingLong;
    private String name;
    private String playerId;

    // 队伍名字
    @Override
    public String getTeamName() {
        return name;
    }

    // 图片地址
    @Override
    public String getPlayerLogo() {
        String url = null;
        // For a null or empty id the method returns null without any lookup.
        if (!TextUtils.isEmpty(playerId)) {
            try {
                // The full id and its characters at indices 0, 1 and 2 become eliasID and pre0 to
                // pre2. An id shorter than three characters throws in charAt, the empty catch
                // swallows it, and null is returned.
                url = ConfigurationManager.NLConfigurations.getUrl(
                        "nl.image.player.logo",
                        ConfigurationManager.NLConfigurations.NLParams
                                .put("pre0", playerId.charAt(0))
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
        return rushingAttempts;
    }

    @Override
    public String getStatsTwo() {
        return rushingYards;
    }

    @Override
    public String getStatsThree() {
        return rushingTouchdowns;
    }

    @Override
    public String getStatsFour() {
        // The fourth column is the long run, and first downs are skipped even though they are
        // declared before it.
        return rushingLong;
    }

    /**
     * This getter is outside StatBase, so code holding only a StatBase reference cannot read first
     * downs.
     */
    public String getRushingFirstDowns() {
        return rushingFirstDowns;
    }
}
