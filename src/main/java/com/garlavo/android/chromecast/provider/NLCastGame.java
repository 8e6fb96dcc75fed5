/*
 * Describes a sports game to cast: it passes team ids, names, logos and ordering to the provider,
 * derives the live flag from gameState, and records gameState and the "game" params type in app
 * data. When no name was set, it builds one from the two team names.
 */
package com.garlavo.android.chromecast.provider;

import android.text.TextUtils;

public class NLCastGame extends NLCastBase {

    public static final String PARAMS_TYPE = "game";

    private boolean game;

    /**
     * Starts at -1; only the value 1 makes the provider live, and the raw number is also sent in
     * app data.
     */
    private int gameState = -1;

    private String awayTeamId;

    private String awayTeamName;

    private String awayTeamLogo;

    private String homeTeamId;

    private String homeTeamName;

    private String homeTeamLogo;

    private boolean sportHomeFirst;

    public boolean isGame() {
        return game;
    }

    public void setGame(boolean game) {
        this.game = game;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getAwayTeamLogo() {
        return awayTeamLogo;
    }

    public void setAwayTeamLogo(String awayTeamLogo) {
        this.awayTeamLogo = awayTeamLogo;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public void setHomeTeamLogo(String homeTeamLogo) {
        this.homeTeamLogo = homeTeamLogo;
    }

    public boolean isSportHomeFirst() {
        return sportHomeFirst;
    }

    public void setSportHomeFirst(boolean sportHomeFirst) {
        this.sportHomeFirst = sportHomeFirst;
    }

    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    @Override
    public NLCastProvider toCastProvider() {
        NLCastProvider params = super.toCastProvider();
        params.setGame(this.game);
        // Any state other than 1, including the default -1, gives not live.
        params.setLive(this.gameState == 1);

        params.setAwayTeamId(this.awayTeamId);
        params.setAwayTeamName(this.awayTeamName);
        params.setAwayTeamLogo(this.awayTeamLogo);

        params.setHomeTeamId(this.homeTeamId);
        params.setHomeTeamName(this.homeTeamName);
        params.setHomeTeamLogo(this.homeTeamLogo);
        params.setSportHomeFirst(this.sportHomeFirst);

        params.putAppDataParams("gameState", this.gameState);
        params.putAppDataParams("paramsType", PARAMS_TYPE);

        // Checks this item's own name, so a name set through setName always wins over the
        // generated one.
        if (TextUtils.isEmpty(getName())) {
            if (this.sportHomeFirst) {
                // Home team first: home "A" and away "B" give "A vs B"; a null team name is joined
                // in as the text "null".
                params.setName(this.homeTeamName + " vs " + this.awayTeamName);
            } else {
                // The default order puts the away team first, so the same teams give "B vs A".
                params.setName(this.awayTeamName + " vs " + this.homeTeamName);
            }
        }
        return params;
    }

    @Override
    public String toString() {
        return "NLCastGame{" +
                "isGame=" + game +
                ", awayTeamId='" + awayTeamId + '\'' +
                ", awayTeamName='" + awayTeamName + '\'' +
                ", awayTeamLogo='" + awayTeamLogo + '\'' +
                ", homeTeamId='" + homeTeamId + '\'' +
                ", homeTeamName='" + homeTeamName + '\'' +
                ", homeTeamLogo='" + homeTeamLogo + '\'' +
                ", sportHomeFirst=" + sportHomeFirst +
                ", gameState=" + gameState +
                "} " + super.toString();
    }
}
