/*
 * Game helpers: they read polling intervals from configuration, format dates according to the
 * user's local-time preference, match seasons and choose which fragment shows a game.
 */
package com.garlavo.android.nfl.util;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.ui.fragment.impl.GameDetailFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameEventFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameUpcomingFragment;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.bean.NLSGame;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GameUtils {
    /**
     * Get the Interval of NL Service
     * Unit: ms
     *
     * @param group the group of Interval
     * @return the Interval
     */
    public static int getNLServiceInterval(String group) {
        // Reads the group's value in seconds and returns milliseconds, so "30" gives 30000; any
        // exception during lookup or parsing falls through to the 60000 ms default.
        try {
            String param = ConfigurationManager.NLConfigurations.getParam("nl.service.interval", group);
            int interval = Integer.valueOf(param);
            return interval * 1000;
        } catch (Exception ex) {
        }
        return 60000;
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }

        // With the local-time preference on, the device zone and locale are used; otherwise
        // DateManager's zone and locale are used, so the same instant can show a different day.
        if (SharedPreferenceManager.getDefault().isShowLocalTime()) {
            return DateManager.getDefault().format(date,
                    "MMM dd, yyyy",
                    TimeZone.getDefault(),
                    Locale.getDefault(),
                    DateManager.Mode.NORMAL);
        } else {
            return DateManager.getDefault().format(date,
                    "MMM dd, yyyy",
                    DateManager.getDefault().getTimeZone(),
                    DateManager.getDefault().getLocale(),
                    DateManager.Mode.NORMAL);
        }
    }

    public static boolean haveSeason(String seasonString, String seasonHome) {
        if (TextUtils.isEmpty(seasonString) || TextUtils.isEmpty(seasonHome)) {
            return false;
        }

        try {
            // Compares exactly after splitting on commas, with no trimming: "2017,2018" matches
            // "2018", but "2017, 2018" does not, because that piece is " 2018".
            String[] seasons = seasonString.split(",");
            for (String temp : seasons) {
                if (seasonHome.equals(temp)) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * True when the game belongs to a grouping (such as "redzone") rather than being a single game.
     */
    public static boolean haveGrouping(NLSGame game) {
        return game != null && !TextUtils.isEmpty(game.getGrouping());
    }

    public static Fragment newGameDetailFragment(UIGame game) {
        // Real games go to the upcoming fragment when not yet started or unavailable, and to the
        // detail fragment otherwise; non-game entries always use the event fragment.
        if (game.getNlsGame().isGame()) {
            return (game.isUpcoming() || game.unAvailableGames()) ?
                    GameUpcomingFragment.newInstance(game) :
                    GameDetailFragment.newInstance(game);
        } else {
            return GameEventFragment.newInstance(game);
        }
    }
}
