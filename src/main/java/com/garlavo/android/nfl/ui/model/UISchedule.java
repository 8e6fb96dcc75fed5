/*
 * Combines the locally parsed schedule, the service's game-schedule response and optional personal
 * list contents into one list of UIGame items. The private constructor builds the games once
 * through UIGame.UIGameHelper.buildGames, passing null for a missing schedule or contents
 * response. Callers create instances through UIScheduleHelper.convert, and the scan methods then
 * search that fixed list for live or upcoming games.
 */
package com.garlavo.android.nfl.ui.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garlavo.android.nfl.bean.Schedule;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.response.NLSGameScheduleResponse;

import java.util.ArrayList;

public class UISchedule {

    private final Schedule schedule;
    private final NLSGameScheduleResponse response;
    private final ArrayList<UIGame> games;

    private UISchedule(Schedule schedule, @NonNull  NLSGameScheduleResponse response, NLSPListContentResponse contentResponse) {
        this.schedule = schedule;
        this.response = response;
        games = UIGame.UIGameHelper.buildGames(schedule == null ? null : schedule.getGames(), response.getGames(), contentResponse == null ? null : contentResponse.getContents());
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public NLSGameScheduleResponse getResponse() {
        return response;
    }

    public String getSeason() {
        return response.getSeason();
    }

    /**
     * Integer.valueOf throws NumberFormatException when the response's game type is not a decimal
     * integer, and getWeek does the same for the week.
     */
    public int getGameType() {
        return Integer.valueOf(response.getGameType());
    }

    public int getWeek() {
        return Integer.valueOf(response.getWeek());
    }

    public ArrayList<UIGame> getGames() {
        return games;
    }

    /**
     * Returns true at the first game with service data that is live or upcoming; games without an
     * NLSGame are skipped.
     */
    public boolean hasLiveUpcomingGame(){

        if (games !=null) {
            for (UIGame uiGame : games) {
                final NLSGame nlsGame = uiGame.getNlsGame();
                if (nlsGame != null &&
                        (nlsGame.getGameState() == NLSGame.GameState.LIVE ||
                                nlsGame.getGameState() == NLSGame.GameState.UPCOMING)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first live game whose grouping equals "redzone" exactly, letter case included;
     * returns null when none matches.
     */
    public UIGame getRedZoneLive(){
        if (games !=null) {
            for (UIGame uiGame : games) {
                final NLSGame nlsGame = uiGame.getNlsGame();
                if (nlsGame != null && !TextUtils.isEmpty(nlsGame.getGrouping()) &&
                        nlsGame.getGrouping().equals("redzone") &&
                        nlsGame.getGameState() == NLSGame.GameState.LIVE) {
                    return uiGame;
                }
            }
        }
        return null;
    }

    public static class UIScheduleHelper {

        public static UISchedule convert(Schedule schedule, @NonNull  NLSGameScheduleResponse response, NLSPListContentResponse contentResponse) {
            return new UISchedule(schedule, response, contentResponse);
        }

    }

}
