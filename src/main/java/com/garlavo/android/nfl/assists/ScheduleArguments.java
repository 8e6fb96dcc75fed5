/*
 * Serializable, immutable bundle of arguments for a schedule view: the requested season and week,
 * the selected and default games, and a snapshot of the current season, week and week type. The
 * public constructor unpacks a Season.Week into its value, type and section and delegates to the
 * private one. The current-season defaults and the auto-selection flag are computed from
 * ScheduleHelper and DeviceManager when the object is built, so they reflect that moment.
 */
package com.garlavo.android.nfl.assists;

import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.bean.Season;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.app.core.application.manager.DeviceManager;

import java.io.Serializable;

public class ScheduleArguments implements Serializable {
    public final String season;
    public final String week;
    public final int type;
    public final String section;
    public final UIGame selectedGame;
    public final UIGame defaultGame;
    public final String defaultSeason;
    public final int defaultWeek;
    public final int defaultWeekType;
    public final boolean autoSelected;

    /**
     * Constructor to build a ScheduleArguments
     *
     * @param season       the season of the schedule
     * @param week         schedule week
     * @param selectedGame selected game
     * @param defaultGame  default game
     */
    public ScheduleArguments(String season, Season.Week week, UIGame selectedGame, UIGame defaultGame) {
        // week must be non-null; its value, type and section are read once here.
        this(season, week.getValue(), week.getType(), week.getSection(), selectedGame, defaultGame);
    }

    private ScheduleArguments(String season, String week, int type, String section, UIGame selectedGame, UIGame defaultGame) {
        this.season = season;
        this.week = week;
        this.type = type;
        this.section = section;
        this.selectedGame = selectedGame;
        this.defaultGame = defaultGame;
        // Read at construction time, so a deserialized copy keeps the season current when it was
        // built, not when it was restored.
        defaultSeason = ScheduleHelper.getInstance().getCurrentSeason();
        defaultWeek = Integer.valueOf(ScheduleHelper.getInstance().getCurrentWeek());
        defaultWeekType = ScheduleHelper.getInstance().getCurrentWeekType();
        //There is no auto selection for phone version.
        autoSelected = null == selectedGame && !DeviceManager.getDefault().isPhone();

    }
}
