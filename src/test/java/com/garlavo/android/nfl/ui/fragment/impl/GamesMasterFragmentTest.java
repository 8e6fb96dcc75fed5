package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Schedule and scores: the games entry of MainActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesMasterFragmentTest {

    @Test
    public void weekAndSeasonPagesShowTheServerScoresOnlyWithTheScoresSwitchOn() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = GameScreens.openGames(run);
            // The current week opens first: its live game.
            assertTrue(run.waitUntil(() -> GameScreens.row(main, "3009") != null, 10000));

            GameScreens.clickText(run, AppRun.find(main, "tab_layout"), "Week 2");
            assertTrue(run.waitUntil(() -> GameScreens.row(main, "3008") != null, 10000));
            // Scores start hidden: the rows name the teams by code.
            assertEquals(Arrays.asList("FINAL", "OTTERS", "RVR", "FOXES", "MDW"),
                    GameScreens.texts(GameScreens.row(main, "3008")));

            run.click(main, "toolbar_scores_switch");
            assertEquals(Arrays.asList("FINAL", "OTTERS", "17", "FOXES", "13"),
                    GameScreens.texts(GameScreens.row(main, "3008")));

            // The season before opens at its last week.
            ((Spinner) AppRun.find(main, "toolbar_season_spinner")).setSelection(1);
            assertTrue(run.waitUntil(() -> GameScreens.row(main, "3902") != null, 10000));
            assertEquals(Arrays.asList("FINAL", "OTTERS", "17", "RAMS", "24"),
                    GameScreens.texts(GameScreens.row(main, "3902")));
        }
    }
}
