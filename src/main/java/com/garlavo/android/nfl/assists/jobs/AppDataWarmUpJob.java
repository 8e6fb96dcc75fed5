/*
 * Loads teams, seasons and the default game schedule in parallel, and blocks until all three have
 * answered. On success each listener stores its result in TeamHelper or ScheduleHelper; on failure
 * it marks appData as failed. Either way it counts the shared latch down once. innerRun then
 * returns appData, whose success flag has been cleared if any request failed. A blackout error on
 * the schedule request also sets the geo flag on appData.
 */
package com.garlavo.android.nfl.assists.jobs;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.AppData;
import com.garlavo.android.nfl.bean.Seasons;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.request.ScheduleSeasonsRequest;
import com.garlavo.android.nfl.request.TeamsRequest;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerJob;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.services.request.NLSGameScheduleRequest;
import com.garlavo.services.response.NLSGameScheduleResponse;

import java.util.concurrent.CountDownLatch;

public class AppDataWarmUpJob extends NLSchedulerJob<AppData> {

    /**
     * Three counts, one for each request queued in innerRun. Every callback below counts down
     * once, so await returns after the last response or error arrives.
     */
    private volatile CountDownLatch latch = new CountDownLatch(3);
    private volatile boolean success = true;
    /**
     * Only the error paths below change this object, so it is returned untouched when all three
     * requests succeed.
     */
    private AppData appData = new AppData();

    public AppDataWarmUpJob(NLSchedulerCallback<AppData> callback) {
        super(callback);
    }

    @Override
    protected AppData innerRun(boolean initialExecution) {
        TeamsRequest teamsRequest = new TeamsRequest(new BaseRequestListener() {
            @Override
            public void onResponse(Object response) {
                handleTeams((Teams) response);
            }

            public void handleTeams(Teams teams) {
                // The teams are stored in the singleton before the count goes down, so TeamHelper
                // already holds them by the time await returns.
                TeamHelper.getInstance().setTeams(teams);
                latch.countDown();
            }

            @Override
            public void onError(VolleyError error) {
                success = false;
                appData.setSuccess(false);
                latch.countDown();
            }

            @Override
            public void onNoConnectionError(String s) {
                success = false;
                appData.setSuccess(false);
                latch.countDown();
            }
        });

        ScheduleSeasonsRequest seasonsRequest = new ScheduleSeasonsRequest(new BaseRequestListener() {
            @Override
            public void onResponse(Object response) {
                handleSeasons((Seasons) response);
            }

            public void handleSeasons(Seasons seasons) {
                ScheduleHelper.getInstance().setSeasons(seasons);
                latch.countDown();
            }

            @Override
            public void onError(VolleyError error) {
                success = false;
                appData.setSuccess(false);
                latch.countDown();
            }

            @Override
            public void onNoConnectionError(String s) {
                success = false;
                appData.setSuccess(false);
                latch.countDown();
            }
        });

        VolleyListener scheduleListener = new VolleyListener() {
            @Override
            public void onResponse(Object response) {
                handleSchedule((NLSGameScheduleResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                success = false;
                // An AppBlackoutError marks appData as geo-restricted as well as failed.
                if (error != null && error instanceof AppBlackoutError) {
                    appData.setGeo(true);
                }
                appData.setSuccess(false);
                latch.countDown();
            }

            public void handleSchedule(NLSGameScheduleResponse response) {
                ScheduleHelper.getInstance().setDefaultSchedule(response);
                latch.countDown();
            }
        };

        // All three requests are queued before the wait starts, so they run at the same time
        // rather than one after another.
        NLVolley.getRequestQueue().add(teamsRequest);
        NLVolley.getRequestQueue().add(seasonsRequest);
        NLVolley.getRequestQueue().add(new BaseNLServiceRequest<NLSGameScheduleResponse>(new NLSGameScheduleRequest(), scheduleListener, scheduleListener));

        try {
            // Blocks the job's thread until the count reaches zero, with no timeout.
            this.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();

            // When interrupted, the job returns at once with success set to false, while responses
            // may still be pending.
            this.appData.setSuccess(false);
            return appData;
        }

        return this.appData;
    }
}
