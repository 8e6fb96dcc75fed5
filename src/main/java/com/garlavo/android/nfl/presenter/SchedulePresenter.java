/*
 * Loads one week's game schedule by scheduling a GameScheduleJob on NLScheduler, with this
 * presenter as the job's callback. Each load cancels the previous job group. The current week
 * polls at the "games" interval, while other weeks use an interval of 0. onResponse delivers the
 * schedule or a no-data error and then may cancel further polling.
 */
package com.garlavo.android.nfl.presenter;

import android.content.res.Resources;

import com.garlavo.android.nfl.assists.ScheduleArguments;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.assists.jobs.GameScheduleJob;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UISchedule;
import com.garlavo.android.nfl.ui.passiveview.SchedulePassiveView;
import com.garlavo.android.nfl.util.IntervalUtil;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerJob;

public class SchedulePresenter extends BasePresenter<SchedulePassiveView> implements NLSchedulerJob.NLSchedulerCallback<UISchedule> {

    /**
     * Set on each load; onResponse reads it to decide whether polling continues.
     */
    private boolean currentWeek;

    /**
     * The hash code makes group tags specific to this instance, so cancelGroup here targets only
     * this presenter's jobs as long as hash codes differ.
     */
    private final String tagPrefix;
    /**
     * Starts as the bare prefix, so cancel() before any load targets a group with the prefix-only
     * tag.
     */
    private String groupTag;

    public SchedulePresenter(SchedulePassiveView view) {
        tagPrefix = "SchedulePresenter" + this.hashCode() + "_";
        groupTag = tagPrefix;
        bindView(view);
    }

    public void loadSchedule(UIGame game) {
        loadSchedule(game.getSeason(), game.getWeek(), game.getGameType(), game.getSection());
    }

    public void loadSchedule(ScheduleArguments arguments) {
        loadSchedule(arguments.season, arguments.week, arguments.type, arguments.section);
    }

    public void loadSchedule(String season, String week, int type, String section) {
        // The old group must be cancelled before groupTag is overwritten; after that its tag is
        // lost.
        NLScheduler.getInstance().cancelGroup(groupTag);

        currentWeek = ScheduleHelper.getInstance().isCurrentWeek(season, week, type);
        // The parts are joined without separators; for example, season "2015", week "3" and type 2
        // give prefix + "201532".
        groupTag = tagPrefix + season + week + type;
        NLSchedulerConfig.Builder builder = new NLSchedulerConfig.Builder(new GameScheduleJob(season, week, type, section, this));
        builder.intervalInMillis(currentWeek ? (int) IntervalUtil.getInterval("games") : 0);
        NLSchedulerConfig config = builder
                .groupTag(groupTag)
                .build();

        NLScheduler.getInstance().schedule(config);
    }

    public void cancel() {
        NLScheduler.getInstance().cancelGroup(groupTag);
    }

    @Override
    public void destroy() {
        cancel();
        super.destroy();
    }

    @Override
    public void onResponse(UISchedule uiSchedule) {
        if (mView != null) {
            // A null schedule, null games or no games is reported as a NotFoundException with "NO
            // DATA".
            if (uiSchedule == null || uiSchedule.getGames() == null || uiSchedule.getGames().size() == 0) {
                notifyError(new Resources.NotFoundException("NO DATA"));
            } else {
                mView.onScheduleLoaded(uiSchedule);
            }
            // Only the current week keeps polling, and only while live or upcoming games remain.
            if (!currentWeek || uiSchedule != null && !uiSchedule.hasLiveUpcomingGame()) {
                // In the current week a null schedule does not stop polling, because the second
                // test needs a non-null schedule.
                cancel();
            }
        }
    }
}
