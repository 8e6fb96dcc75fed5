package com.garlavo.android.nfl.assists.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.awares.NFLInlineVideoAware;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.media.control.VideoView;
import com.garlavo.services.bean.NLSGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * On a tablet the full-screen player's bottom bar opens the game's stats and plays beside the video
 * and the week's games above it; a game picked there plays at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class FullScreenDelegatesTest {

    @Test
    @SuppressWarnings("unchecked")
    public void fullScreenPanelsShowTheGameAndSwitchToAnotherOne() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        try (AppRun run = AppRun.start()) {
            AppRun.Account account = AppRun.account(true);
            run.signIn(account.username, account.password);
            if (run.current().getClass().getSimpleName().equals("OnBoardingActivity")) {
                run.click(run.current(), "boarding_skip");
            }
            Activity main = run.waitForAny(20000, "MainActivity");
            ((CompoundButton) AppRun.find(main, "toolbar_scores_switch")).setChecked(true);
            assertTrue(run.waitUntil(() -> findRow(main.getWindow().getDecorView(), "FINAL") != null, 20000));
            findRow(main.getWindow().getDecorView(), "FINAL").performClick();
            View play = AppRun.find(main, "video_play_button");
            assertTrue(run.waitUntil(() -> play.getVisibility() == View.VISIBLE && play.isEnabled(), 20000));
            run.click(main, "video_play_button");
            Activity options = run.waitForAny(10000, "BroadcastOptionsActivity");
            run.click(options, "full_watch");
            assertTrue(run.waitUntil(options::isDestroyed, 5000));

            // The pages of MainActivity play in its shared player.
            InlineVideoLayout player = ((NFLInlineVideoAware) main).getInlineVideoLayout();
            VideoView videoView = (VideoView) player.findViewById(R.id.video_view);
            assertTrue(run.waitUntil(() -> videoView.getVideoSurfaceView() != null, 10000));
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(videoView.getVideoSurfaceView()).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            assertTrue(run.waitUntil(player::isPlaying, 15000));
            String firstGame = ((NLSGame) player.getPlayingMediaRequest().getSource()).getId();
            player.findViewById(R.id.m_full_screen).performClick();
            assertTrue(player.isFullScreen());
            assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_stats_panel).getVisibility());

            player.findViewById(R.id.player_stats).performClick();
            player.findViewById(R.id.player_pbp).performClick();
            player.findViewById(R.id.player_game_schedule).performClick();
            RecyclerView games = (RecyclerView) player.findViewById(R.id.top_recycler_view);
            assertTrue(run.waitUntil(() -> games.getChildCount() > 0, 10000));
            assertEquals(View.VISIBLE, player.findViewById(R.id.left_panel).getVisibility());
            assertEquals(View.VISIBLE, player.findViewById(R.id.right_panel).getVisibility());

            // A game on air in the strip replaces the one playing.
            DataBindingAdapter<UIFullScreenEvent> strip = (DataBindingAdapter<UIFullScreenEvent>) games.getAdapter();
            View live = null;
            for (int i = 0; i < games.getChildCount() && live == null; i++) {
                NLSGame game = strip.getItem(games.getChildAdapterPosition(games.getChildAt(i))).getNlsGame();
                if (game != null && game.getGameState() == NLSGame.GameState.LIVE && !game.getId().equals(firstGame)) {
                    live = games.getChildAt(i);
                }
            }
            live.performClick();
            run.idle(500);
            assertTrue(run.waitUntil(() -> player.getPlayingMediaRequest() != null, 10000));
            assertNotEquals(firstGame, ((NLSGame) player.getPlayingMediaRequest().getSource()).getId());
            assertTrue(player.isFullScreen());
        }
    }

    /** A row of the schedule lists showing the text (a game's state, e.g. FINAL). */
    private static View findRow(View view, String text) {
        if (view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
