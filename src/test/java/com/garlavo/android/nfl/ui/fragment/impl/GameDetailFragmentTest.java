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
 * Job 13, play video: the entitlement of a game's detail, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailFragmentTest {

    /** Stats id of a finished game of Week 2 that only the Season Pass Plus sku opens. */
    private static final String PLUS_GAME = "3007";

    @Test
    public void gameOutsideTheAccountsSubscriptionShowsNoAccessWithPlayDisabled() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = GameScreens.openGames(run);
            GameScreens.clickText(run, AppRun.find(main, "tab_layout"), "Week 2");
            assertTrue(run.waitUntil(() -> GameScreens.row(main, PLUS_GAME) != null, 10000));
            GameScreens.row(main, PLUS_GAME).performClick();
            GameDetailActivity detail = run.waitFor(GameDetailActivity.class, 10000);
            assertEquals("CRK @ BAY", AppRun.visibleTexts(detail).get(0));

            TextView message = (TextView) AppRun.find(detail, "video_block_message");
            assertTrue(run.waitUntil(message::isShown, 20000));
            assertEquals(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.accountnoaccess"),
                    message.getText().toString());
            assertFalse(AppRun.find(detail, "video_play_button").isEnabled());
        }
    }
}
