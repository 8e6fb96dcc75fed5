package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.GameDetailActivity;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.engine.application.manager.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Geo check and video play: the entitlement and blackout of a game's detail, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailFragmentTest {

    /** Stats id of a finished game of Week 2 that only the Season Pass Plus sku opens. */
    private static final String PLUS_GAME = "3007";

    /** Stats id of a finished game of Week 1 blacked out at the stand-in's location of this machine. */
    private static final String BLACKED_OUT_GAME = "3005";

    @Test
    public void gameOutsideTheAccountsSubscriptionShowsNoAccessWithPlayDisabled() throws Exception {
        try (AppRun run = AppRun.start()) {
            GameDetailActivity detail = openGame(run, "Week 2", PLUS_GAME);
            assertEquals("CRK @ BAY", AppRun.visibleTexts(detail).get(0));
            assertBlocked(run, detail, "nl.message.accountnoaccess");
        }
    }

    @Test
    public void gameBlackedOutWhereTheCallerIsShowsTheBlackoutWithPlayDisabled() throws Exception {
        try (AppRun run = AppRun.start()) {
            GameDetailActivity detail = openGame(run, "Week 1", BLACKED_OUT_GAME);
            assertEquals("GRF @ HLC", AppRun.visibleTexts(detail).get(0));
            assertBlocked(run, detail, "nl.message.gameblackout");
        }
    }

    /** Signs in with the subscribed account and opens the game (stats id) from its week's page. */
    private static GameDetailActivity openGame(AppRun run, String week, String statsId) throws Exception {
        MainActivity main = GameScreens.openGames(run);
        GameScreens.clickText(run, AppRun.find(main, "tab_layout"), week);
        assertTrue(run.waitUntil(() -> GameScreens.row(main, statsId) != null, 10000));
        GameScreens.row(main, statsId).performClick();
        return run.waitFor(GameDetailActivity.class, 10000);
    }

    /** The detail shows the localized message of the key in place of the video, with play disabled. */
    private static void assertBlocked(AppRun run, GameDetailActivity detail, String key) throws Exception {
        TextView message = (TextView) AppRun.find(detail, "video_block_message");
        assertTrue(run.waitUntil(message::isShown, 20000));
        assertEquals(ConfigurationManager.NLConfigurations.NLLocalization.getString(key), message.getText().toString());
        assertFalse(AppRun.find(detail, "video_play_button").isEnabled());
    }
}
