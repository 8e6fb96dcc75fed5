/*
 * A Robolectric test adds the first program of the first show to the watch list from the show's
 * category page. It checks that program's id through the server's playlist endpoint, then finds
 * the program on the network screen's watch-list tab. There it picks share, which must start the
 * system chooser, then remove. Both the server's playlist and the tab must end up empty. Each
 * action goes through the row's more button and a menu item chosen by its localized text.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.CategoryActivity;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.ConfigurationManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchListFragmentTest {

    /**
     * A program added to the watch list from a show's page is in the user's playlist and
     * on the network's watch-list tab; removed from there, the playlist and the tab are empty.
     */
    @Test
    public void programAddedToAndRemovedFromThePlaylist() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = ContentScreens.open(run, "kNetwork");
            // The server's own answers pick the show and the program, so the test follows whatever
            // data it serves.
            JSONObject show = new JSONObject(ContentScreens.get(run, "/api/category/shows")).getJSONArray("subCategories").getJSONObject(0);
            JSONObject program = new JSONObject(ContentScreens.get(run, "/api/category/" + show.getString("seoName")))
                    .getJSONArray("programs").getJSONObject(0);
            String name = program.getString("name");
            assertTrue(run.waitUntil(() -> ContentScreens.shows(ContentScreens.fragment(main, NetworkShowsFragment.class), show.optString("name")), 20000));
            GameScreens.clickText(run, ContentScreens.fragment(main, NetworkShowsFragment.class).getView(), show.getString("name"));
            // Waits for the category screen and for the program's name on it, since the list loads
            // after the screen opens.
            assertTrue(run.waitUntil(() -> run.current() instanceof CategoryActivity
                    && AppRun.findByText(run.current().getWindow().getDecorView(), name) != null, 20000));
            Activity category = run.current();
            more(AppRun.findByText(category.getWindow().getDecorView(), name)).performClick();
            ContentScreens.choose(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.program.addtowatchlist"));
            // The playlist is polled on the server until the addition has landed there.
            assertTrue(run.waitUntil(() -> playlist(run).length() == 1, 20000));
            assertEquals(program.getString("id"), playlist(run).getJSONObject(0).getString("id"));

            category.finish();
            run.waitFor(MainActivity.class, 10000);
            // Index 2 of the network pager; the wait below confirms WatchListFragment then shows
            // the program.
            ContentScreens.fragment(main, NetworkFragment.class).mViewPager.setCurrentItem(2);
            assertTrue(run.waitUntil(() -> ContentScreens.shows(ContentScreens.fragment(main, WatchListFragment.class), name), 20000));

            WatchListFragment watchList = ContentScreens.fragment(main, WatchListFragment.class);
            // Share opens the system chooser.
            more(AppRun.findByText(watchList.getView(), name)).performClick();
            ContentScreens.choose(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.program.share"));
            // Only the started intent's action is checked; no chooser is shown under Robolectric.
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction());

            more(AppRun.findByText(watchList.getView(), name)).performClick();
            ContentScreens.choose(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.program.removefromwatchlist"));
            assertTrue(run.waitUntil(() -> playlist(run).length() == 0, 20000));
            String none = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.havenoprogram");
            // With the program gone, the tab must show the localized no-program text.
            assertTrue(run.waitUntil(() -> ContentScreens.shows(watchList, none), 20000));
        }
    }

    /** The more button of the program row that shows the name (beside the row's texts). */
    private static View more(View name) {
        // Relies on the row layout putting the more button as the first child of the parent that
        // holds the name.
        return ((ViewGroup) name.getParent()).getChildAt(0);
    }

    /**
     * Checked exceptions are wrapped in IllegalStateException, so callers, including the wait
     * lambdas above, need not handle them.
     */
    private static JSONArray playlist(AppRun run) {
        try {
            return new JSONObject(ContentScreens.get(run, "/personalization/playlist/get?token="
                    + APIManager.getDefault().getAccessToken())).getJSONArray("contents");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
