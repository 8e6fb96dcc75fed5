/*
 * Carries one player's punting row for StatBase. The four columns are punts, net average, punts
 * inside the twenty and the long punt, and this order differs from the field order. The player id
 * drives the logo URL lookup shared by all stat rows.
 */
package com.garlavo.android.nfl.bean.player;

import android.text.TextUtils;

import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class PuntingStat extends BoxScoreItem implements StatBase {
    private String playerId;
    private String name;
    private String puntingPunts;
    private String puntingNetAverageYards;
    private String puntingLong;
    private String puntingPuntsInside20;

    @Override
    public String getTeamName() {
        return name;
    }

    @Override
    public String getPlayerLogo() {
        String url = null;
        // A null or empty id means no lookup happens and null is returned.
        if (!TextUtils.isEmpty(playerId)) {
            try {
                // The first three characters of the id and the full id are passed as parameters. A
                // short id throws from charAt, the exception is swallowed, and url stays null.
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
        return puntingPunts;
    }

    @Override
    public String getStatsTwo() {
        return puntingNetAverageYards;
    }

    @Override
    public String getStatsThree() {
        // The third column is inside-twenty punts and the fourth is the long punt, which reverses
        // their declaration order.
        return puntingPuntsInside20;
    }

    @Override
    public String getStatsFour() {
        return puntingLong;
    }
}
