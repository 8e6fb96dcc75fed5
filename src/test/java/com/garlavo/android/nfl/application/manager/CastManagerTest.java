package com.garlavo.android.nfl.application.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 23: with a cast device connected, the broadcast picked on a game's detail is loaded on the
 * device instead of the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CastManagerTest {

    /** Robolectric's device has no Google Play services; this manager runs as on a device that has them. */
    static class PlayServicesCastManager extends NLCastManager {
        @Override
        public boolean isGooglePlayServicesAvailable() {
            return true;
        }
    }

    @Test
    public void broadcastPickedOnAGameIsCastToTheConnectedDevice() throws Exception {
        NLCast.setCastFactory(PlayServicesCastManager::new);
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        try (AppRun run = AppRun.start()) {
            Activity detail = openFinishedGame(run);
            // The configuration (nl.service.chromecast) has set the cast manager up; a receiver on
            // the network is picked from the cast button's list.
            NLCastManager cast = NLCast.getManager();
            assertTrue(cast.isAvailable());
            MediaRouter router = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
            router.selectRoute(router.addRoute("tv-1", "Living Room TV"));
            assertTrue(run.waitUntil(cast::isConnected, 5000));

            run.click(detail, "video_play_button");
            Activity options = run.waitForAny(10000, "BroadcastOptionsActivity");
            run.click(options, "full_watch");
            assertTrue(run.waitUntil(() -> cast.getCastProvider() != null && cast.isCastingVideo(), 15000));

            UIGame game = (UIGame) detail.getIntent().getSerializableExtra("nfl.app.key.extra.ui_game");
            String contentId = cast.getCastProvider().getContentId();
            assertTrue(contentId, contentId.contains("_" + game.getId() + "_"));
            assertTrue(cast.isCasting(contentId));
            assertEquals("Living Room TV", cast.getDeviceName());
            InlineVideoLayout player = (InlineVideoLayout) AppRun.find(detail, "inline_video_player");
            assertEquals(View.VISIBLE, AppRun.find(detail, "m_connection_panel").getVisibility());
            assertTrue(player.getPlayingMediaRequest().getSource() != null);
            assertTrue("nothing plays on the phone", players.isEmpty());
        }
    }

    /** Signs the subscriber in, passes the first-run team picker and opens a finished game's detail. */
    private static Activity openFinishedGame(AppRun run) throws Exception {
        AppRun.Account account = AppRun.account(true);
        run.signIn(account.username, account.password);
        if (run.current().getClass().getSimpleName().equals("OnBoardingActivity")) {
            run.click(run.current(), "boarding_skip");
        }
        Activity main = run.waitForAny(20000, "MainActivity");
        assertTrue(run.waitUntil(() -> findGame(main.getWindow().getDecorView(), "FINAL") != null, 20000));
        findGame(main.getWindow().getDecorView(), "FINAL").performClick();
        Activity detail = run.waitForAny(10000, "GameDetailActivity");
        View play = AppRun.find(detail, "video_play_button");
        assertTrue(run.waitUntil(() -> play.getVisibility() == View.VISIBLE && play.isEnabled(), 20000));
        return detail;
    }

    /** A row of the schedule lists showing the text (a game's state, e.g. FINAL). */
    private static View findGame(View view, String text) {
        if (view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findGame(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
