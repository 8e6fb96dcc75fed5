/*
 * Loads game schedules, scoreboards, live stats and game details over Volley, and keeps the first
 * three on repeating refreshes through NLVolleyHolder subclasses. Schedule and scoreboard results
 * pass through GamesScheduleListener, which registers a check-games request with CheckGamesHelper
 * under this DAO's TAG before handing the response to the caller.
 * createDefaultNLSCheckGamesRequest builds that request by keeping only games dated on the current
 * day or the day before and sorting their ids by state. destroy stops each holder, drops the
 * registration and cancels every request tagged by this DAO.
 */
package com.garlavo.app.core.dao;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.CheckGamesHelper;
import com.garlavo.app.core.assist.OnCheckGamesListener;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.bean.V5GamesScoreboard;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.toolbox.NLParsableObjRequest;
import com.garlavo.common.volley.toolbox.NLVolleyHolder;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.request.NLSCheckGamesRequest;
import com.garlavo.services.request.NLSGameDetailRequest;
import com.garlavo.services.request.NLSGameScheduleRequest;
import com.garlavo.services.request.NLSScoreboardRequest;
import com.garlavo.services.response.NLSGameDetailResponse;
import com.garlavo.services.response.NLSGameScheduleResponse;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GamesDAO extends BaseDAO {

    private GamesScheduleHolder gameScheduleHolder;
    private GamesScheduleHolder scoreboardHolder;
    private LiveStatsHolder liveStatsHolder;

    /**
     * The holder is created once and reused. setRequest swaps in the new request and listener, so
     * later fetches use them, and the refresh runs at the schedule interval from
     * getRefreshInterval; scoreboards share that interval with schedules.
     */
    public void loadScoreboard(NLSScoreboardRequest request, VolleyListener<NLSGameScheduleResponse> listener) {
        if (scoreboardHolder == null) {
            scoreboardHolder = new GamesScheduleHolder();
        }
        scoreboardHolder.setRequest(request, new GamesScheduleListener(listener));
        scoreboardHolder.refresh(getRefreshInterval());
    }

    public void loadGameSchedule(NLSGameScheduleRequest request, VolleyListener<NLSGameScheduleResponse> listener) {
        if (gameScheduleHolder == null) {
            gameScheduleHolder = new GamesScheduleHolder();
        }
        gameScheduleHolder.setRequest(request, new GamesScheduleListener(listener));
        gameScheduleHolder.refresh(getRefreshInterval());
    }

    /**
     * Unlike the schedule loaders, this cancels and discards any existing holder, so each call
     * starts a fresh holder bound to the new feed URL and listener.
     */
    public void loadLiveStats(String feedUrl, VolleyListener<V5GamesScoreboard> listener) {
        if (liveStatsHolder != null) {
            liveStatsHolder.cancel();
            liveStatsHolder = null;
        }
        liveStatsHolder = new LiveStatsHolder(feedUrl, listener);
        liveStatsHolder.scheduleRefresh();
    }

    /**
     * This one-shot request is not kept by any holder. It goes through addRequestQueue, so it
     * carries TAG and cancelAllRequest in destroy can stop it.
     */
    public void loadGameDetail(final String seoName, VolleyListener<NLSGameDetailResponse> listener) {
        NLSRequest request = new NLSGameDetailRequest(seoName);
        BaseNLServiceRequest<NLSGameDetailResponse> req = new BaseNLServiceRequest<>(request, listener, listener);
        addRequestQueue(req);
    }

    public void destroy() {
        if (scoreboardHolder != null) {
            scoreboardHolder.reset();
            scoreboardHolder = null;
        }

        if (gameScheduleHolder != null) {
            gameScheduleHolder.reset();
            gameScheduleHolder = null;
        }

        if (liveStatsHolder != null) {
            liveStatsHolder.cancel();
            liveStatsHolder = null;
        }
        // Drops the check-games request that handleResponse registered under TAG.
        CheckGamesHelper.getInstance().removeCheckGames(TAG);

        // Catches requests that no holder owns, such as loadGameDetail's, which still carry TAG.
        cancelAllRequest();

    }

    /**
     * Subclasses can override this to change which games are checked; by default it uses the state
     * and date filter in createDefaultNLSCheckGamesRequest.
     */
    protected NLSCheckGamesRequest getNLSCheckGamesRequest(List<NLSGame> games) {
        return createDefaultNLSCheckGamesRequest(games);
    }

    /**
     * This class is non-static so it can reach TAG and the overridable getNLSCheckGamesRequest of
     * its DAO. The caller's listener may be null, in which case a response only updates
     * CheckGamesHelper.
     */
    private class GamesScheduleListener implements VolleyListener<NLSGameScheduleResponse> {

        private VolleyListener<NLSGameScheduleResponse> listener;

        public GamesScheduleListener(VolleyListener<NLSGameScheduleResponse> listener) {
            this.listener = listener;
        }


        @Override
        public void onResponse(NLSGameScheduleResponse response) {
            handleResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (listener != null) {
                listener.onErrorResponse(volleyError);
            }
        }

        public void handleResponse(NLSGameScheduleResponse response) {
            // Registration happens before the caller sees the response. A null games list still
            // registers a request, only with no ids set.
            CheckGamesHelper.getInstance().setCheckGames(TAG, getNLSCheckGamesRequest(response.getGames()));
            if (listener != null) {
                listener.onResponse(response);
            }
        }
    }

    /**
     * Static, so it holds no DAO reference; newRequest builds each fetch from the latest request
     * and listener stored here.
     */
    private static class GamesScheduleHolder extends NLVolleyHolder {
        private NLSRequest request;
        private GamesScheduleListener listener;
        private OnCheckGamesListener checkGamesListener = new OnCheckGamesListener() {
            @Override
            public void onGamesRefresh(List<String> checkGameIds) {
                refresh(getRefreshInterval());
            }
        };

        public void setRequest(NLSRequest request, GamesScheduleListener listener) {
            this.request = request;
            this.listener = listener;
        }


        @Override
        public Request<?> newRequest() {
            // The same GamesScheduleListener serves as both success and error listener, so both
            // paths go through its null check.
            return new BaseNLServiceRequest<>(request, listener, listener);
        }

        /**
         * Cancels first and then clears the fields, so the holder keeps no reference to the
         * caller's listener after destroy.
         */
        public void reset() {
            cancel();
            request = null;
            listener = null;
        }

    }

    private static class LiveStatsHolder extends NLVolleyHolder {
        private String feedUrl;
        private VolleyListener<V5GamesScoreboard> listener;

        public LiveStatsHolder(String url, VolleyListener<V5GamesScoreboard> listener) {
            this.feedUrl = url;
            this.listener = listener;
        }

        @Override
        public Request<?> newRequest() {
            return new NLParsableObjRequest<>(feedUrl, V5GamesScoreboard.class, listener, listener);
        }

        public void scheduleRefresh() {
            // The scoreboard setting is in seconds with a default of 300, converted to
            // milliseconds: 300 * 1000 = 300000.
            refresh(ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "scoreboard"), 300) * 1000);
        }

    }

    private static long getRefreshInterval() {
        // Reads the schedule setting in seconds and multiplies using long arithmetic: a setting of
        // 60 gives 60000. With no usable setting, the default Integer.MAX_VALUE seconds gives
        // 2147483647000 ms, about 68 years.
        return 1000L * ParseUtil.parseLong(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "schedule"), Integer.MAX_VALUE);
    }

    /**
     * Returns an empty request when games is null. Otherwise each id list stays null unless at
     * least one game lands in it, and null lists go to the setters as they are.
     */
    public static NLSCheckGamesRequest createDefaultNLSCheckGamesRequest(List<NLSGame> games) {
        NLSCheckGamesRequest checkGames = new NLSCheckGamesRequest();
        if (games != null) {
            ArrayList<String> lids = null;
            ArrayList<String> pids = null;
            ArrayList<String> oids = null;
            // Both calendars use the default time zone, so each game time is parsed as GMT and
            // then read in that zone; gameCalendar is reused for every game.
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(APIManager.getDefault().getCurrentDate());
            Calendar gameCalendar = Calendar.getInstance();
            for (NLSGame game : games) {
                NLSGame.GameState state = game.getGameState();
                // Archived, pending and unavailable games are skipped before their date is parsed.
                if (state == NLSGame.GameState.ARCHIVE || state == NLSGame.GameState.PENDING || state == NLSGame.GameState.UNAVAILABLE) {
                    continue;
                }
                Date date = DateManager.NLDates.parse(game.getDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("GMT"), Locale.US);
                gameCalendar.setTime(date);
                // Example: if the current day of year is 120, a game on day 120 or 119 of the same
                // year is kept, while day 121 gives a difference of -1 and is skipped.
                if (!isWithinOneDay(currentCalendar, gameCalendar)) {
                    continue;
                }
                // UPCOMING ids go to pids, LIVE ids to lids and LIVE_DVR ids to oids; any other
                // state that gets this far adds nothing.
                switch (state) {
                    case UPCOMING:
                        if (pids == null) {
                            pids = new ArrayList<>();
                        }
                        pids.add(game.getId());
                        break;
                    case LIVE:
                        if (lids == null) {
                            lids = new ArrayList<>();
                        }
                        lids.add(game.getId());
                        break;
                    case LIVE_DVR:
                        if (oids == null) {
                            oids = new ArrayList<>();
                        }
                        oids.add(game.getId());
                        break;
                    default:
                        break;
                }
            }
            checkGames.setPids(pids);
            checkGames.setLids(lids);
            checkGames.setOids(oids);
        }
        return checkGames;

    }

    // True when both dates are in the same year and the second is the same day or one day before the first.
    private static boolean isWithinOneDay(Calendar calendar, Calendar anotherDay) {
        return calendar.get(Calendar.YEAR) == anotherDay.get(Calendar.YEAR) &&
                ((calendar.get(Calendar.DAY_OF_YEAR) - anotherDay.get(Calendar.DAY_OF_YEAR)) == 0
                || (calendar.get(Calendar.DAY_OF_YEAR) - anotherDay.get(Calendar.DAY_OF_YEAR)) == 1);
    }

}
