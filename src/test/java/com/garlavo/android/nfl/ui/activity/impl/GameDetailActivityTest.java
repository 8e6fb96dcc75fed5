/*
 * Exercises the game detail screen end to end; each test starts the app and reaches a game through
 * the games list of MainActivity. The finished week 2 game 3008 is checked for its match-up
 * scores, its plays by quarter, its scoring plays and each team's player stats. Two more tests use
 * its plays list, one for coaches-film selection and one for view recycling after a row is
 * expanded and collapsed. The live game 3009 shows a play summary without the quarter filter, and
 * the title's week list switches the page to the upcoming game 3010. The event 3016 opens its
 * event page and plays its stream.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.fragment.impl.GameDetailFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameEventFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameScreens;
import com.garlavo.android.nfl.ui.fragment.impl.GameUpcomingFragment;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.player.VideoScreens;
import com.garlavo.media.control.VideoView;
import com.garlavo.services.bean.NLSGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Game detail: a game opened from the schedule of MainActivity, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

    /**
     * True when the texts appear as one consecutive run, in order, among the view's texts; with no
     * texts it is always true, since indexOfSubList finds an empty list at 0.
     */
    private static boolean shows(View view, String... texts) {
        return Collections.indexOfSubList(GameScreens.texts(view), Arrays.asList(texts)) >= 0;
    }

    @Test
    public void finishedGameShowsBoxScorePlaysByQuarterAndPlayerStats() throws Exception {
        try (AppRun run = AppRun.start()) {
            GameDetailActivity detail = openWeek2Game(run);
            // The first visible text is the title, away team @ home team.
            assertEquals("RVR @ MDW", AppRun.visibleTexts(detail).get(0));

            // Match-up: points by quarter, overtime and total of the away and the home team.
            View matchUp = AppRun.find(detail, "list_mach_up");
            // RVR scored 7, 3, 7 and 0 by quarter and 0 in overtime, 17 in all; the wait also
            // covers the match-up's loading.
            assertTrue(run.waitUntil(() -> shows(matchUp, "RVR", "7", "3", "7", "0", "0", "17"), 10000));
            // MDW: 0+6+0+7+0 = 13.
            assertTrue(shows(matchUp, "MDW", "0", "6", "0", "7", "0", "13"));

            // Plays of the first quarter, then of the second, then the scoring plays.
            GameScreens.clickText(run, AppRun.find(detail, "tab_layout"), "Plays");
            View plays = AppRun.find(detail, "game_pbp_list");
            assertTrue(shows(plays, "P.Brandt kicks 62 yards from MDW 35, returned to RVR 24."));
            // Selecting the second quarter replaces the list: a second-quarter touchdown is shown
            // and the first quarter's kick-off is gone.
            AppRun.find(detail, "rg_quarter").findViewById(R.id.quarter_two).performClick();
            run.idle(300);
            assertTrue(shows(plays, "Y.Strand left end for 43 yards, TOUCHDOWN."));
            assertFalse(shows(plays, "P.Brandt kicks 62 yards from MDW 35, returned to RVR 24."));
            // Scoring plays replace the quarter list with only the scores, each shown as type,
            // clock and description: two touchdowns and a field goal.
            run.click(detail, "scoring_plays");
            assertEquals(Arrays.asList("TD", "13:20", "S.Marchetti pass short left to G.Fenn for 20 yards, TOUCHDOWN.",
                    "TD", "10:15", "Y.Strand left end for 43 yards, TOUCHDOWN.",
                    "FG", "00:06", "N.Iwata 48 yard field goal is GOOD."), GameScreens.texts(plays));

            // Player statistics of the away team, then of the home team.
            GameScreens.clickText(run, AppRun.find(detail, "tab_layout"), "Stats");
            View stats = AppRun.find(detail, "stats_list");
            // The away team's stats show first.
            assertTrue(shows(stats, "S. Marchetti", "2/2", "61"));
            ((View) stats.getParent().getParent()).findViewById(R.id.home_team_name).performClick();
            // The home team's name is tapped in the stats list's grandparent; afterwards the home
            // team's stats are listed.
            run.idle(300);
            assertTrue(shows(stats, "F. Calloway", "2/4", "36"));
        }
    }

    @Test
    public void coachesFilmOfAPlayMarksThatPlayAloneInTheList() throws Exception {
        try (AppRun run = AppRun.start()) {
            ViewGroup plays = openPlaysOfWeek2Game(run);

            // The second play of the first quarter; the next ones are of the same team.
            plays.getChildAt(1).findViewById(R.id.coaches_film).performClick();
            // Half a second of idling lets the coaches-film tap mark its row.
            run.idle(500);
            // Collects the texts of every selected row; only the filmed play's row may be
            // selected, not the later plays of the same team.
            List<String> marked = new ArrayList<>();
            for (int i = 0; i < plays.getChildCount(); i++) {
                if (plays.getChildAt(i).isSelected()) {
                    marked.addAll(GameScreens.texts(plays.getChildAt(i)));
                }
            }
            assertTrue(marked.toString(), marked.contains("O.Hale right tackle for 9 yards."));
            assertFalse(marked.toString(), marked.contains("S.Marchetti pass deep right to W.Dube for 41 yards."));
        }
    }

    @Test
    public void playExpandedAndCollapsedAgainCanBeReusedByThePlaysList() throws Exception {
        try (AppRun run = AppRun.start()) {
            RecyclerView plays = openPlaysOfWeek2Game(run);

            // The first click expands the second row and the next one collapses it; each click is
            // given a second to settle.
            plays.getChildAt(1).performClick();
            run.idle(1000);
            plays.getChildAt(1).performClick();
            run.idle(1000);
            // A holder stays non-recyclable while it is flagged so, for example during an item
            // animation; the collapse must leave it recyclable again.
            assertTrue(plays.getChildViewHolder(plays.getChildAt(1)).isRecyclable());
        }
    }

    /** Opens the page of the finished week 2 game 3008 from the scores of the games list. */
    private static GameDetailActivity openWeek2Game(AppRun run) throws Exception {
        MainActivity main = GameScreens.openGames(run);
        // The scores switch is turned on before the week is changed.
        run.click(main, "toolbar_scores_switch");
        GameScreens.clickText(run, AppRun.find(main, "tab_layout"), "Week 2");
        // Row 3008 appears only once week 2 has loaded.
        assertTrue(run.waitUntil(() -> GameScreens.row(main, "3008") != null, 10000));
        GameScreens.row(main, "3008").performClick();
        // Returns the detail activity once it is on screen, waiting up to 10 s.
        return run.waitFor(GameDetailActivity.class, 10000);
    }

    /** Opens the plays of the finished week 2 game 3008 and waits for its first quarter. */
    private static RecyclerView openPlaysOfWeek2Game(AppRun run) throws Exception {
        GameDetailActivity detail = openWeek2Game(run);
        GameScreens.clickText(run, AppRun.find(detail, "tab_layout"), "Plays");
        RecyclerView plays = (RecyclerView) AppRun.find(detail, "game_pbp_list");
        // The plays load after the tab switch, so the helper returns only once a first-quarter
        // play is shown.
        assertTrue(run.waitUntil(() -> shows(plays, "O.Hale right tackle for 9 yards."), 10000));
        return plays;
    }

    @Test
    public void liveGameOpensItsDetailAndTheGameListSwitchesToAnUpcomingOne() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = GameScreens.openGames(run);
            run.click(main, "toolbar_scores_switch");
            // Both the live row and the upcoming row must have loaded before either is read.
            assertTrue(run.waitUntil(() -> GameScreens.row(main, "3009") != null && GameScreens.row(main, "3010") != null, 10000));
            // A live row shows the quarter and the points so far; an upcoming one its kick-off and no points.
            List<String> live = GameScreens.texts(GameScreens.row(main, "3009"));
            // A live row starts with its quarter.
            assertEquals("3RD", live.get(0));
            // Index greater than 0 because the quarter comes first; the team names and their
            // points must follow it.
            assertTrue(live.toString(), Collections.indexOfSubList(live, Arrays.asList("LUMBERJACKS", "7", "MARINERS", "10")) > 0);
            List<String> upcoming = GameScreens.texts(GameScreens.row(main, "3010"));
            // An upcoming row starts with its kick-off: three word characters, month/day, the time
            // with AM or PM, and one more word.
            assertTrue(upcoming.get(0), upcoming.get(0).matches("\\w{3} \\d{1,2}/\\d{1,2} \\d{1,2}:\\d{2} [AP]M \\w+"));
            // After the kick-off come the two teams' names and abbreviations, with no points.
            assertEquals(Arrays.asList("RAMS", "GRF", "OTTERS", "RVR"), upcoming.subList(1, upcoming.size()));

            // A live game's plays are its summary so far, without the quarter filter of a finished game.
            GameScreens.row(main, "3009").performClick();
            GameDetailActivity detail = run.waitFor(GameDetailActivity.class, 10000);
            View plays = AppRun.find(detail, "game_pbp_list");
            assertTrue(run.waitUntil(() -> shows(plays, "A.Petrov 51 yard field goal is GOOD."), 10000));
            // A live game is shown by GameDetailFragment.
            assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fragment_page) instanceof GameDetailFragment);
            // The quarter filter of a finished game's plays is not shown for a live game.
            assertFalse(AppRun.find(detail, "quarter_filter_panel").isShown());

            // The title opens the week's games; picking the upcoming one shows its page instead.
            run.click(detail, "toolbar_title");
            // The week's games open in a window of their own, outside the activity's view tree, so
            // the row is looked up in the view added last to the window manager.
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(detail.getSystemService(Context.WINDOW_SERVICE))).getViews();
            GameScreens.row(windows.get(windows.size() - 1), "3010").performClick();
            run.idle(500);
            assertEquals("GRF @ RVR", AppRun.visibleTexts(detail).get(0));
            // The same activity switches in place to the upcoming game's fragment.
            assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fragment_page) instanceof GameUpcomingFragment);
        }
    }

    @Test
    public void eventOpensItsEventPageWhosePlayButtonPlaysItsStream() throws Exception {
        // MediaPlayer is Robolectric's: it plays 30 s of whatever source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        try (AppRun run = AppRun.start()) {
            MainActivity main = GameScreens.openGames(run);
            // The event is listed under the Preseason Week 2 tab.
            GameScreens.clickText(run, AppRun.find(main, "tab_layout"), "Preseason Week 2");
            assertTrue(run.waitUntil(() -> GameScreens.row(main, "3016") != null, 10000));
            // An event row shows its title and description instead of teams and scores.
            assertEquals(Arrays.asList("Circuit Kickoff Show", "The eight head coaches preview the season."),
                    GameScreens.texts(GameScreens.row(main, "3016")));
            GameScreens.row(main, "3016").performClick();
            GameDetailActivity detail = run.waitFor(GameDetailActivity.class, 10000);
            assertEquals("Circuit Kickoff Show", AppRun.visibleTexts(detail).get(0));
            // An event is shown by GameEventFragment.
            assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fragment_page) instanceof GameEventFragment);
            assertTrue(shows(AppRun.find(detail, "game_event_data_binding_root"), "Prairie Football Circuit",
                    "Circuit Kickoff Show", "The eight head coaches preview the season."));

            // The finished event opens to the subscriber: its play button plays the event's stream.
            View play = AppRun.find(detail, "play_button");
            // The play button appears only once the event page has loaded.
            assertTrue(run.waitUntil(play::isShown, 10000));
            play.performClick();
            InlineVideoLayout player = (InlineVideoLayout) AppRun.find(detail, "inline_video_player");
            VideoScreens.showSurface(run, (VideoView) AppRun.find(detail, "video_view"));
            assertTrue(run.waitUntil(player::isPlaying, 15000));
            // The media request being played carries the event's NLSGame as its source, with id
            // 1016.
            assertEquals("1016", ((NLSGame) player.getPlayingMediaRequest().getSource()).getId());
        }
    }
}
