/*
 * Loads a game's play-by-play once and polls its game detail on a schedule, reporting play-by-play
 * results to the view held by BasePresenter. loadGamePbp queues a GamePbpRequest whose URL comes
 * from a configured template. loadGameDetail creates a GamesDAO and registers a scheduler job that
 * calls it at the configured gameDetail interval. destroy cancels that job and releases the DAO,
 * while destroyGameDetail cancels only the job.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.bean.GamePbp;
import com.garlavo.android.nfl.request.GamePbpRequest;
import com.garlavo.android.nfl.ui.passiveview.GamePbpPassiveView;
import com.garlavo.android.nfl.util.IntervalUtil;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.dao.GamesDAO;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSGameDetailResponse;

import java.util.Date;

public class TVGameDetailPresenter extends BasePresenter<GamePbpPassiveView>
{
    /**
     * Both fields are set by loadGameDetail and read by the two teardown methods; they stay null
     * if it was never called.
     */
    private GamesDAO gamesDao;
    private NLSchedulerConfig schedulerConfig;

    public void loadGamePbp(String season, String gameId)
    {
        BaseRequestListener listener = new BaseRequestListener()
        {
            @Override
            public void onResponse(Object response)
            {
                deliverPbp((GamePbp) response);
            }

            public void deliverPbp(GamePbp gamePbp)
            {
                // mView is checked when the response arrives; a null view means the result is
                // discarded.
                if (mView != null)
                {
                    mView.onGamePbpLoad(gamePbp);
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                if (mView != null)
                {
                    mView.onError(error);
                }
            }

            @Override
            public void onNoConnectionError(String message)
            {
                if (mView != null)
                {
                    mView.onNoConnectionError(message);
                }
            }
        };
        NLVolley.getRequestQueue().add(new GamePbpRequest(buildEdlUrl(season, gameId), listener, listener));
    }

    private String buildEdlUrl(String season, String gameId)
    {
        Date date = new Date();
        // Fills the nl.feed.game.edl.archive template with season, gameId and the current time in
        // milliseconds, so each call produces a different URL.
        return ConfigurationManager.NLConfigurations.getUrl("nl.feed.game.edl.archive", ConfigurationManager.NLConfigurations.NLParams.put("season", season).put("gameId", gameId).put("timeStamp", date.getTime()));
    }

    public void loadGameDetail(final String seoName, final VolleyListener<NLSGameDetailResponse> callBack)
    {
        gamesDao = new GamesDAO();
        NLSchedulerConfig.Builder builder = new NLSchedulerConfig.Builder(new Runnable()
        {
            @Override
            public void run()
            {
                gamesDao.loadGameDetail(seoName, callBack);
            }
        });

        // The interval from IntervalUtil is cast to int before building, and the group tag ties
        // the job to this presenter's TAG.
        schedulerConfig = builder.groupTag(TAG).intervalInMillis((int) IntervalUtil.getInterval("gameDetail")).build();
        NLScheduler.getInstance().schedule(schedulerConfig);
    }

    @Override
    public void destroy()
    {
        super.destroy();
        if (schedulerConfig != null){
            NLScheduler.getInstance().cancel(schedulerConfig);
        }
        if (gamesDao != null){
            gamesDao.destroy();
        }
    }

    /**
     * Stops polling but leaves the DAO alive, unlike destroy.
     */
    public void destroyGameDetail() {
        if (schedulerConfig != null){
            NLScheduler.getInstance().cancel(schedulerConfig);
        }
    }
}
