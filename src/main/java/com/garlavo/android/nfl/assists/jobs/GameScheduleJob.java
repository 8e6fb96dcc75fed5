/*
 * Builds the schedule for one season, week and game type from three responses: the section
 * schedule, the game schedule, and the content list for those games. The schedule request and the
 * game-schedule request start together. The content request is chained off the game-schedule
 * response and uses the game ids in it. The latch waits for two signals, one from each branch. The
 * three results are then combined by UISchedule.UIScheduleHelper.convert.
 */
package com.garlavo.android.nfl.assists.jobs;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlavo.android.nfl.bean.Schedule;
import com.garlavo.android.nfl.request.ScheduleRequest;
import com.garlavo.android.nfl.ui.model.UISchedule;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerJob;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.personalize.request.NLSPListContentRequest;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.request.NLSGameScheduleRequest;
import com.garlavo.services.response.NLSGameScheduleResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class GameScheduleJob extends NLSchedulerJob<UISchedule> {

    private final String season, week, section;
    private final int gameType;
    private int requestCount = 0;

    private volatile CountDownLatch latch;

    public GameScheduleJob(String season, String week, int gameType, String section,
                           NLSchedulerCallback<UISchedule> callback) {
        super(callback);

        this.season = season;
        this.week = week;
        this.gameType = gameType;
        this.section = section;
    }

    @Override
    protected UISchedule innerRun(boolean initialExecution) {
        // Two counts: one from the section schedule request, and one from the end of the
        // game-schedule chain, whether the content arrives, fails or is never requested.
        this.latch = new CountDownLatch(2);

        // One-element arrays let the anonymous listeners store results that innerRun reads after
        // the latch opens, because captured locals must be effectively final.
        final Schedule[] schedules = new Schedule[1];
        final NLSGameScheduleResponse[] gameScheduleResponses = new NLSGameScheduleResponse[1];
        final NLSPListContentResponse[] contentResponses = new NLSPListContentResponse[1];

        this.requestCount++;

        VolleyListener scheduleListener = new VolleyListener() {
            @Override
            public void onResponse(Object response) {
                handleSchedule((Schedule) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error leaves schedules[0] null but still counts down, so the wait can end.
                latch.countDown();
            }

            public void handleSchedule(Schedule response) {
                schedules[0] = response;
                latch.countDown();
            }
        };

        ScheduleRequest scheduleRequest = new ScheduleRequest(season, week, section, scheduleListener);
        NLVolley.getRequestQueue().add(scheduleRequest);

        NLSGameScheduleRequest gameScheduleRequest = new NLSGameScheduleRequest();
        gameScheduleRequest.setSeason(season);
        gameScheduleRequest.setWeek(week);
        gameScheduleRequest.setGameType(String.valueOf(gameType));

        final Response.Listener<NLSGameScheduleResponse> gameScheduleListener = new Response.Listener<NLSGameScheduleResponse>() {
            @Override
            public void onResponse(NLSGameScheduleResponse response) {
                handleGameSchedule(response);
            }

            public void handleGameSchedule(NLSGameScheduleResponse gameScheduleResponse) {
                gameScheduleResponses[0] = gameScheduleResponse;
                List<String> gameIds = new ArrayList<String>();
                // With no games there is no content request, so this branch counts down itself.
                // Otherwise the content listener does it.
                if (gameScheduleResponses[0] == null || gameScheduleResponses[0].getGames() == null || gameScheduleResponses[0].getGames().isEmpty()) {
                    latch.countDown();
                    return;
                }

                List<NLSGame> games = gameScheduleResponses[0].getGames();

                // Each game adds its id and a condensed id: games 10 and 11 give [10,
                // 10_condensed, 11, 11_condensed].
                for (int i = 0; i < games.size(); i++) {
                    gameIds.add(games.get(i).getId());
                    gameIds.add(games.get(i).getId() + "_condensed");
                }

                String[] gId = new String[gameIds.size()];
                gId = gameIds.toArray(gId);

                NLSPListContentRequest contentRequest = new NLSPListContentRequest("game", gId);
                VolleyListener contentListener = new VolleyListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleContentList((NLSPListContentResponse) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error contentResponses[0] stays null, and convert receives null
                        // content.
                        latch.countDown();
                    }

                    public void handleContentList(NLSPListContentResponse contentListResponse) {
                        contentResponses[0] = contentListResponse;
                        latch.countDown();
                    }
                };

                NLVolley.getRequestQueue().add(new BaseNLServiceRequest<NLSPListContentResponse>(contentRequest, contentListener, contentListener));
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The game schedule failed, so no content request follows, and this count stands
                // for the whole branch.
                latch.countDown();
            }
        };

        NLVolley.getRequestQueue().add(new BaseNLServiceRequest<NLSGameScheduleResponse>(gameScheduleRequest,
                gameScheduleListener, errorListener));

        try {
            this.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();

            return null;
        }

        // A missing game schedule gives null. Otherwise a null section schedule or null content is
        // passed to convert as it is.
        return gameScheduleResponses[0] == null ? null : UISchedule.UIScheduleHelper.convert(schedules[0], gameScheduleResponses[0], contentResponses[0]);
    }
}
