/*
 * Loads a game's box score and, for games that are not live, its play-by-play, then passes UI
 * models built from them to GameDetailHelper. innerRun queues the requests, blocks on a latch
 * sized to the number of requests, and returns whether every response arrived non-null. isPlay
 * decides which GameDetailHelper setters receive the models.
 */
package com.garlavo.android.nfl.assists.jobs;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.bean.BoxScore;
import com.garlavo.android.nfl.bean.GamePbp;
import com.garlavo.android.nfl.request.BoxScoreRequest;
import com.garlavo.android.nfl.request.GamePbpRequest;
import com.garlavo.android.nfl.ui.model.UIBoxScore;
import com.garlavo.android.nfl.ui.model.UIGamePbp;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerJob;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

public class GameDetailJob extends NLSchedulerJob<Boolean> {

    private String season;
    private String gameId;

    /**
     * Rebuilt on each innerRun, so every run of the job starts with a fresh count.
     */
    private volatile CountDownLatch latch;
    /**
     * Reset to true at the start of each run. Any null response, error or lost connection sets it
     * to false.
     */
    private volatile boolean success;

    /**
     * When true, the models go to the "Play" setters on GameDetailHelper instead of the plain
     * ones.
     */
    private boolean isPlay;
    private boolean isLive;

    public GameDetailJob(NLSchedulerCallback<Boolean> callBack, String season, String gameID, boolean isPlay, boolean isLive) {
        super(callBack);

        this.isPlay = isPlay;
        this.season = season;
        this.gameId = gameID;
        this.success = true;
        this.isLive = isLive;
    }

    @Override
    protected Boolean innerRun(boolean initialExecution) {
        // Clears the play box score before any request goes out, so the helper holds null until
        // the new response arrives.
        GameDetailHelper.getInstance().setUIBoxScorePlay(null);
        success = true;

        // A live game fetches only the box score, so the count is one; otherwise both requests
        // run, so it is two. The count must match the requests queued below, or await never
        // returns.
        if (isLive) {
            latch = new CountDownLatch(1);
        } else {
            latch = new CountDownLatch(2);
        }

        BaseRequestListener onBoxScore = new BaseRequestListener() {
            @Override
            public void onResponse(Object response) {
                handleBoxScore((BoxScore) response);
            }

            public void handleBoxScore(BoxScore boxScore) {
                // A null body still counts down so the wait can end, but the run then reports
                // false.
                if (boxScore != null) {
                    UIBoxScore uiBoxScore = new UIBoxScore(boxScore);
                    if (isPlay) {
                        GameDetailHelper.getInstance().setUIBoxScorePlay(uiBoxScore);
                    } else {
                        GameDetailHelper.getInstance().setUIBoxScore(uiBoxScore);
                    }
                } else {
                    success = false;
                }
                latch.countDown();
            }

            @Override
            public void onError(VolleyError error) {
                success = false;
                latch.countDown();
            }
            @Override
            public void onNoConnectionError(String s) {
                success = false;
                latch.countDown();
            }
        };

        BaseRequestListener onGamePbp = new BaseRequestListener() {
            @Override
            public void onResponse(Object response) {
                handleGamePbp((GamePbp) response);
            }

            public void handleGamePbp(GamePbp gamePbp) {
                if (gamePbp != null) {
                    UIGamePbp uiGamePbp = new UIGamePbp(gamePbp);
                    if (isPlay) {
                        GameDetailHelper.getInstance().setUIGamePbpPlay(uiGamePbp);
                    } else {
                        GameDetailHelper.getInstance().setUIGamePbp(uiGamePbp);
                    }
                } else {
                    success = false;
                }
                latch.countDown();
            }

            @Override
            public void onError(VolleyError error) {
                success = false;
                latch.countDown();
            }
            @Override
            public void onNoConnectionError(String s) {
                success = false;
                latch.countDown();
            }
        };

        NLVolley.getRequestQueue().add(new BoxScoreRequest(buildBoxScoreUrl(season, gameId), onBoxScore, onBoxScore));
        if (!isLive) {
            // Play-by-play is requested only for games that are not live.
            NLVolley.getRequestQueue().add(new GamePbpRequest(buildGamePbpUrl(season, gameId), onGamePbp, onGamePbp));
        }

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();

            // When interrupted, returns false at once without waiting for pending responses.
            return false;
        }

        return success;
    }

    private String buildBoxScoreUrl(String season, String gameId) {
        Date timestamp = new Date();

        // The timeStamp param is the current time in epoch milliseconds, so each call passes a new
        // value.
        ConfigurationManager.ConfigurationParams params = ConfigurationManager.NLConfigurations.NLParams
                .put("season", season)
                .put("gameId", gameId)
                .put("timeStamp", timestamp.getTime());

        return ConfigurationManager.NLConfigurations.getUrl("nl.feed.game.boxscore", params);
    }

    private String buildGamePbpUrl(String season, String gameId) {
        Date timestamp = new Date();
        // Live and archived play-by-play read from different feed ids.
        String feedId = isLive ? "nl.feed.game.edl.live" : "nl.feed.game.edl.archive";
        ConfigurationManager.ConfigurationParams params = ConfigurationManager.NLConfigurations.NLParams
                .put("season", season)
                .put("gameId", gameId)
                .put("timeStamp", timestamp.getTime());

        return ConfigurationManager.NLConfigurations.getUrl(feedId, params);
    }

}
