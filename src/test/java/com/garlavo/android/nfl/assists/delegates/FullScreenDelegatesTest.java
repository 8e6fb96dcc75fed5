/*
 * Runs the app in a tablet-sized landscape configuration and checks the side panels of the
 * full-screen player. The first test plays a finished game through the broadcast options and
 * enters full screen. It then opens the stats, play-by-play and schedule panels and reads the away
 * team's quarter scores and a kick-off play from them. The second test opens the live game 3009
 * from the games list, plays it from its play button, and checks that the team with no red-zone
 * plays shows 0%. Both tests turn the scores switch on first, and the expected texts assume that
 * scores are shown.
 */
package com.garlavo.android.nfl.assists.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.awares.NFLInlineVideoAware;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.fragment.impl.GameScreens;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.player.VideoScreens;
import com.garlavo.media.control.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * On a tablet the full-screen player's bottom bar opens the game's stats and plays beside the video
 * and the week's games above it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class FullScreenDelegatesTest {

    @Test
    public void fullScreenPanelsShowTheGamesStatsPlaysAndWeek() throws Exception {
        // Media is 30 000 ms long with no preparation delay, so playback starts at once and lasts
        // past the full-screen steps.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        try (AppRun run = AppRun.start()) {
            // The returned activity is used as MainActivity below: its pages share the one inline
            // player.
            Activity main = VideoScreens.openFinishedGame(run);
            ((CompoundButton) AppRun.find(main, "toolbar_scores_switch")).setChecked(true);
            // Play opens the broadcast options, and full_watch picks the full game; the options
            // screen must be destroyed before the player is inspected.
            run.click(main, "video_play_button");
            Activity options = run.waitForAny(10000, "BroadcastOptionsActivity");
            run.click(options, "full_watch");
            assertTrue(run.waitUntil(options::isDestroyed, 5000));

            // The pages of MainActivity play in its shared player.
            InlineVideoLayout player = ((NFLInlineVideoAware) main).getInlineVideoLayout();
            // The video view is set up by the helper before the test waits for playback.
            VideoScreens.showSurface(run, (VideoView) player.findViewById(R.id.video_view));
            assertTrue(run.waitUntil(player::isPlaying, 15000));
            // Entering full screen also shows the bottom stats bar, which the next assertion
            // checks.
            player.findViewById(R.id.m_full_screen).performClick();
            assertTrue(player.isFullScreen());
            assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_stats_panel).getVisibility());

            // The three buttons open the stats and plays panels beside the video and the week's
            // games above it; their lists fill asynchronously, so a single wait covers all three.
            player.findViewById(R.id.player_stats).performClick();
            player.findViewById(R.id.player_pbp).performClick();
            player.findViewById(R.id.player_game_schedule).performClick();
            // With scores shown: the game's team stats, its plays and the week's games.
            RecyclerView stats = (RecyclerView) player.findViewById(R.id.list_team_stats);
            RecyclerView plays = (RecyclerView) player.findViewById(R.id.list_pbp);
            RecyclerView games = (RecyclerView) player.findViewById(R.id.top_recycler_view);
            assertTrue(run.waitUntil(() -> stats.getChildCount() > 0 && plays.getChildCount() > 0
                    && games.getChildCount() > 0, 10000));
            assertEquals(View.VISIBLE, player.findViewById(R.id.left_panel).getVisibility());
            assertEquals(View.VISIBLE, player.findViewById(R.id.right_panel).getVisibility());
            List<String> box = AppRun.visibleTexts(stats);
            // The six texts after the RVR label are its points in quarters one to four, then
            // overtime, then the total: 7+3+7+0+0 = 17.
            assertEquals(Arrays.asList("RVR", "7", "3", "7", "0", "0", "17"), box.subList(box.indexOf("RVR"), box.indexOf("RVR") + 7));
            // The kick-off play must be among the visible texts of the plays panel.
            assertTrue(AppRun.visibleTexts(plays).contains("P.Brandt kicks 62 yards from MDW 35, returned to RVR 24."));
        }
    }

    @Test
    public void fullScreenStatsShowZeroRedZoneForATeamWithoutRedZonePlays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        try (AppRun run = AppRun.start()) {
            // The live game (PNS @ BAY): PNS has not played inside the red zone yet.
            MainActivity main = GameScreens.openGames(run);
            ((CompoundButton) AppRun.find(main, "toolbar_scores_switch")).setChecked(true);
            // Row 3009 exists only after the games list has loaded, so the test waits for it
            // before clicking.
            assertTrue(run.waitUntil(() -> GameScreens.row(main, "3009") != null, 10000));
            GameScreens.row(main, "3009").performClick();
            View play = AppRun.find(main, "video_play_button");
            // The play button is clicked only once it is both visible and enabled, which can take
            // up to 20 s while the detail loads.
            assertTrue(run.waitUntil(() -> play.getVisibility() == View.VISIBLE && play.isEnabled(), 20000));
            run.click(main, "video_play_button");

            InlineVideoLayout player = ((NFLInlineVideoAware) main).getInlineVideoLayout();
            VideoScreens.showSurface(run, (VideoView) player.findViewById(R.id.video_view));
            assertTrue(run.waitUntil(player::isPlaying, 15000));
            player.findViewById(R.id.m_full_screen).performClick();
            // Only the stats panel is opened here.
            player.findViewById(R.id.player_stats).performClick();
            RecyclerView stats = (RecyclerView) player.findViewById(R.id.list_team_stats);
            // The stats list fills asynchronously; the wait ends when its Red zone row is shown.
            assertTrue(run.waitUntil(() -> AppRun.visibleTexts(stats).contains("Red zone"), 10000));
            List<String> box = AppRun.visibleTexts(stats);
            // The row reads away value, label, home value, so the one text before and the one
            // after the label give PNS's 0% and BAY's 100%.
            assertEquals(Arrays.asList("0%", "Red zone", "100%"), box.subList(box.indexOf("Red zone") - 1, box.indexOf("Red zone") + 2));
        }
    }
}
