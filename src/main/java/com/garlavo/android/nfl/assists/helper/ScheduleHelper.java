/*
 * Holds one shared copy of the schedule state: the season keys in load order, a lookup from key to
 * season, the current season, week and week type taken from the default schedule response, and an
 * optional selected game. setSeasons and setDefaultSchedule may be called in either order, and
 * each one recomputes the current week index. That index only resolves to a real week once both
 * the seasons and the current season and week are known. The "selected" getters use the selected
 * game's values when one is set and fall back to the current ones.
 */
package com.garlavo.android.nfl.assists.helper;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.garlavo.android.nfl.bean.Season;
import com.garlavo.android.nfl.bean.Seasons;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.services.response.NLSGameScheduleResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class ScheduleHelper {

    /**
     * The field is volatile so that, with the double-checked locking below, another thread never
     * sees a partly built instance.
     */
    private volatile static ScheduleHelper instance;

    /**
     * Set only when resolveWeekIndex finds a matching week, so it keeps the last match until a
     * later resolution finds a new one.
     */
    private Season.Week week;
    private UIGame selectGame;

    private ArrayList<String> seasonList;
    /**
     * Maps each week type to a section; when a type has several weeks, the last one seen sets the
     * section.
     */
    private SparseArray<String> weekSections;
    private ArrayMap<String, Season> seasonMap;

    private String currentSeason;
    private String currentWeek;
    private int currentWeekType;

    private int currentWeekIndex;

    private ScheduleHelper() {
        super();
        seasonList = new ArrayList<String>(0);
        weekSections = new SparseArray<String>();
        currentWeekIndex = 0;
        seasonMap = new ArrayMap<String, Season>();
    }

    public static ScheduleHelper getInstance() {
        if (instance == null) {
            synchronized (ScheduleHelper.class) {
                if (instance == null) {
                    instance = new ScheduleHelper();
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        // True only after the seasons are loaded and a default schedule has set the current
        // season.
        return seasonList != null && !seasonList.isEmpty() && currentSeason != null;
    }

    public void setSeasons(Seasons seasons) {
        if (seasons != null) {
            ArrayList<Season> seasonList = seasons.getSeasons();
            // Seasons load only once, while the list is still empty, so later calls do nothing. If
            // a season key appears twice, the map keeps the last season but the list holds the key
            // twice.
            if (seasonList != null && (this.seasonList == null || this.seasonList.size() == 0)) {
                for (Season season : seasonList) {
                    seasonMap.put(season.getSeason(), season);
                    this.seasonList.add(season.getSeason());
                }
                currentWeekIndex = resolveWeekIndex();
            }
        }
    }

    public void setDefaultSchedule(NLSGameScheduleResponse response) {
        if (response != null) {
            currentSeason = response.getSeason();
            currentWeek = response.getWeek();
            // The game type must be a numeric string, because this parse is not guarded.
            currentWeekType = Integer.valueOf(response.getGameType());
            currentWeekIndex = resolveWeekIndex();
        }
    }

    // Finds the index of the current week and records the section of each week type.
    private int resolveWeekIndex() {
        int index = 0;
        if (seasonMap != null && currentSeason != null && currentWeek != null) {
            Season season = seasonMap.get(currentSeason);
            // If the current season is not in the map, the first loaded season is searched
            // instead.
            if (season == null && seasonList != null && seasonList.size() > 0) {
                season = seasonMap.get(seasonList.get(0));
            }
            if (season != null) {
                ArrayList<Season.Week> weeks = season.getWeeks();
                for (Season.Week week : weeks) {
                    // A week matches only on both type and value, so the same week value under a
                    // different type is not picked.
                    if (week.getType() == currentWeekType && week.getValue().equals(currentWeek)) {
                        index = Integer.valueOf(week.getIndex());
                        this.week = week;
                    }
                    // Runs for every week, not only the match, so all types seen in the season get
                    // a section.
                    weekSections.put(week.getType(), week.getSection());
                }
            }
        }
        return index;
    }

    public void setSelectGame(UIGame selectGame) {
        this.selectGame = selectGame;
    }

    public UIGame getSelectGame() {
        return selectGame;
    }

    public String getCurrentSeason() {
        return currentSeason;
    }

    public String getSelectedSeason() {
        return selectGame != null ? selectGame.getSeason() : getCurrentSeason();
    }

    public int getCurrentSeasonIndex() {
        if (seasonList != null) {
            // If the current season is not found, this returns 0, the same as the first entry.
            for (int i = 0; currentSeason != null && i < seasonList.size(); i++) {
                if (currentSeason.equals(seasonList.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }

    public int getSelectedSeasonIndex() {
        if (selectGame != null && seasonList != null) {
            for (int i = 0; i < seasonList.size(); i++) {
                if (selectGame.getSeason().equals(seasonList.get(i))) {
                    return i;
                }
            }
        }
        return getCurrentSeasonIndex();
    }

    public Season.Week getWeek() {
        return week;
    }

    public String getCurrentWeek() {
        return currentWeek;
    }

    public String getSelectedWeek() {
        if (selectGame != null) {
            return selectGame.getWeek();
        }
        return getCurrentWeek();
    }

    public int getCurrentWeekType() {
        return currentWeekType;
    }

    public int getSelectedWeekType() {
        if (selectGame != null) {
            return selectGame.getGameType();
        }
        return getCurrentWeekType();
    }

    public int getCurrentWeekIndex(String season) {
        if (TextUtils.isEmpty(currentSeason) || TextUtils.isEmpty(season)) {
            return 0;
        }
        if (currentSeason.equals(season)) {
            return currentWeekIndex;
        } else {
            try {
                // For example, with current "2015", season "2016" gives 0, while "2014" goes on to
                // return its last week index. A season that is not numeric skips this test and
                // takes the last-week path.
                if (Integer.valueOf(season) > Integer.valueOf(currentSeason)) {
                    return 0;
                }
            } catch (Exception e) {
            }
            Season s = seasonMap.get(season);
            // Returns the last position, so a season with 17 weeks gives 16.
            return s != null ? s.getWeeks().size() - 1 : 0;
        }
    }

    public int getSelectedWeekIndex(String season) {
        // Applies only when the selected game belongs to the requested season; otherwise the
        // current-week rules are used.
        if (selectGame != null && selectGame.getSeason().equals(season)) {
            Season selected = seasonMap.get(season);
            for (Season.Week week : selected != null ? selected.getWeeks() : new ArrayList<Season.Week>(0)) {
                if (week.getType() == selectGame.getGameType() && week.getValue().equals(selectGame.getWeek())) {
                    try {
                        // A week index that cannot be parsed gives 0.
                        return Integer.valueOf(week.getIndex());
                    } catch (Exception e) {
                        return 0;
                    }
                }
            }
        }
        return getCurrentWeekIndex(season);
    }

    public ArrayList<String> getSeasonList() {
        // Returns the stored list itself, so changes made by callers change this state.
        return seasonList;
    }

    public ArrayList<Season.Week> getWeekList(String season) {
        Season s = seasonMap.get(season);
        return s != null ? s.getWeeks() : new ArrayList<Season.Week>(0);
    }

    public String getWeekLabel(String season, String week, int type) {
        Season s = seasonMap.get(season);
        if (s != null) {
            Iterator<Season.Week> iterator = s.getWeeks().iterator();
            while (iterator.hasNext()) {
                Season.Week w = iterator.next();
                if (w.getType() == type && w.getValue().equals(week)) {
                    return w.getLabel();
                }
            }
        }
        // When no week matches, the raw week value is returned as its label.
        return week;
    }

    public String getWeekSection(int type) {
        // Returns null for a type that no resolved season contained.
        return weekSections.get(type);
    }

    public boolean isCurrentWeek(String season, String week, int type) {
        // All three parts must match; a null current season or week gives false.
        return currentSeason != null && currentSeason.equals(season)
                && currentWeek != null && currentWeek.equals(week) && currentWeekType == type;
    }

}
