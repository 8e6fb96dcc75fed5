/*
 * Loads a game's details through a scheduled GameDetailJob and tells the bound view when each run
 * finishes. Live games repeat on the configured games interval, while other games get a config
 * built without an interval. destroy cancels the stored config before unbinding the view.
 */
package com.garlavo.android.nfl.presenter;

import com.garlavo.android.nfl.assists.jobs.GameDetailJob;
import com.garlavo.android.nfl.ui.passiveview.GameDetailPassiveView;
import com.garlavo.android.nfl.util.GameUtils;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerJob;

public class GameDetailPresenter extends BasePresenter<GameDetailPassiveView> {

  private NLSchedulerConfig schedulerConfig;

  private NLSchedulerJob.NLSchedulerCallback<Boolean> loadCallback
      = new NLSchedulerJob.NLSchedulerCallback<Boolean>() {
    @Override
    public void onResponse(Boolean load) {
      // The Boolean result is not inspected; every response just triggers onGameDetailLoad.
      onGameDetailResult(load);
    }

    public void onGameDetailResult(Boolean load) {
      if (mView != null) {
        mView.onGameDetailLoad();
      }
    }
  };

  public void loadGameDetail(String season, String gameId, int gameState, boolean isPlay) {
    // game state 1 is a live game, which is refreshed periodically
    boolean live = gameState == 1;
    GameDetailJob job = new GameDetailJob(loadCallback, season, gameId, isPlay, live);
    if (gameState == 1) {
      schedulerConfig = new NLSchedulerConfig.Builder(job)
          .intervalInMillis(GameUtils.getNLServiceInterval("games"))
          .build();
    } else {
      schedulerConfig = new NLSchedulerConfig.Builder(job).build();
    }
    // The stored config is what destroy uses to stop the repeating job.
    NLScheduler.getInstance().schedule(schedulerConfig);
  }

  @Override
  public void destroy() {
    if (schedulerConfig != null) {
      NLScheduler.getInstance().cancel(schedulerConfig);
    }
    super.destroy();
  }
}
