/*
 * Download manager row model for a game. It adds home and away team identity and logos, scores as
 * strings, and a game state code.
 */
package com.garlavo.android.download.ui.model;

public interface DownloadManagerGameUIMode extends DownloadManagerUIModel {
    /**
     * Game state codes for getGameState, running from -1 for unavailable to 4 for pending.
     */
    int GAME_STATE_UNAVAILABLE = -1;
    int GAME_STATE_UPCOMING = 0;
    int GAME_STATE_LIVE = 1;
    int GAME_STATE_DVR = 2;
    int GAME_STATE_ARCHIVE = 3;
    int GAME_STATE_PENDING = 4;

    String getHomeTeamAbbr();
    String getHomeTeamName();
    String getHomeTeamCity();
    String getHomeTeamLogoUrl();
    String getAwayTeamAbbr();
    String getAwayTeamName();
    String getAwayTeamCity();
    String getAwayTeamLogoUrl();

    String getHomeTeamScore();
    String getAwayTeamScore();

    int getGameState();
}
