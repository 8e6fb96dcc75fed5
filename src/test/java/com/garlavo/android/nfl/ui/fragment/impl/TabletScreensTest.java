/*
 * Robolectric tests run under a large landscape tablet configuration and open a menu entry of
 * MainActivity through open. Each test then compares what a tablet fragment shows with what the
 * server answers for the same request, fetched with ContentScreens.get. The category test lowers
 * the page size so the grid must keep asking for pages. It then compares the adapter's program
 * names, in order, with the server's list. The search test types a query and compares the shown
 * result count with the numFound attribute of the server's search answer.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.ui.activity.impl.CategoryActivity;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.widget.adapter.ProgramAdapter;
import com.garlavo.app.core.application.manager.MenuManager;
import com.garlavo.engine.application.manager.ConfigurationManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Show categories and search on a tablet's screen (smallest width of 640dp and more). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletScreensTest {

    /** A show's category opens in CategoryTabletFragment, which grids the server's programs, paged. */
    @Test
    public void categoryOnTabletGridsTheServersPrograms() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = open(run, "kNetwork");
            // Set once the main screen is up but before the category opens, so the grid loads the
            // server's programs 2 at a time.
            ConfigurationManager.NLConfigurations.putCustomParam("categoryPageSize", "2");
            // Index 2 is the third sub-category, so the server's show list must hold at least
            // three.
            JSONObject film = new JSONObject(ContentScreens.get(run, "/api/category/shows"))
                    .getJSONArray("subCategories").getJSONObject(2);
            assertTrue(run.waitUntil(() -> ContentScreens.shows(
                    ContentScreens.fragment(main, NetworkShowsFragment.class), film.optString("name")), 20000));

            GameScreens.clickText(run, ContentScreens.fragment(main, NetworkShowsFragment.class).getView(), film.getString("name"));
            // The grid asks for pages of 2 until the server has no more (4 columns fill the screen).
            assertTrue(run.waitUntil(() -> tabletPage(run) != null && tabletPage(run).mRecyclerView.getAdapter() != null
                    && !tabletPage(run).mRecyclerView.hasMore(), 20000));
            JSONArray expected = new JSONObject(ContentScreens.get(run, "/api/category/" + film.getString("seoName")))
                    .getJSONArray("programs");
            // The first program's name must be on screen, not just held by the adapter.
            assertTrue(ContentScreens.shows(tabletPage(run), expected.getJSONObject(0).getString("name")));
            // Both lists keep order, so a missing, duplicated or reordered page fails here.
            assertEquals(names(expected), names(tabletPage(run)));
        }
    }

    /** The typed words searched fill the results beside the search (SearchFragmentTable). */
    @Test
    public void searchOnTabletShowsTheServersResultsBesideIt() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = open(run, "kSearch");
            // The view id is looked up by name in the app's resources at run time, and the wait
            // below polls until the view exists.
            int id = main.getResources().getIdentifier("item_players", "id", main.getPackageName());
            assertTrue(run.waitUntil(() -> main.findViewById(id) != null, 20000));
            EditText field = (EditText) main.findViewById(id);
            field.setText("Navarro");
            // Acts as the keyboard's search key would.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            run.idle(500);
            // The expected count is fetched from the URL SearchHelper builds for page 0, after
            // idle lets the typed search take effect.
            String expected = numFound(ContentScreens.get(run, SearchHelper.getInstance().getSearchUrl(0)));

            ContentScreens.fragment(main, SearchPlayFragment.class).mSearchGo.performClick();
            TextView count = (TextView) ContentScreens.fragment(main, SearchFragmentTable.class).resultFragment
                    .getView().findViewById(id("result_count", main));
            // The count starts empty and is filled when the results arrive.
            assertTrue(run.waitUntil(() -> count.getText().length() > 0, 20000));
            assertEquals(expected, count.getText().toString());
            // A count of zero would match an empty search on both sides, so the test also demands
            // at least one result.
            assertTrue(Integer.parseInt(expected) > 0);
        }
    }

    /**
     * ContentScreens.open, after the time a person takes: on a tablet the first page (games) shows
     * a game's detail, whose inline-video check runs 700 ms after each start (a first run starts
     * it twice, under and after the on-boarding) and is cancelled for the last start only.
     */
    private static MainActivity open(AppRun run, String menuId) throws Exception {
        MainActivity main = (MainActivity) run.signInToMain();
        run.idle(1000);
        // The menu entry is found by its id in the menu manager and selected as a tap on the menu
        // would.
        main.onMenuSelected(MenuManager.getDefault().find(menuId));
        run.idle(200);
        return main;
    }

    private static CategoryTabletFragment tabletPage(AppRun run) {
        // Null until a CategoryActivity is current, so the waits above can poll safely before the
        // category screen opens.
        return run.current() instanceof CategoryActivity
                ? ContentScreens.fragment((CategoryActivity) run.current(), CategoryTabletFragment.class) : null;
    }

    private static List<String> names(CategoryTabletFragment page) throws Exception {
        // The adapter is a private field, read by reflection.
        java.lang.reflect.Field adapter = CategoryTabletFragment.class.getDeclaredField("programAdapter");
        adapter.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (UIProgram program : ((ProgramAdapter) adapter.get(page)).getProgramList()) {
            names.add(program.getName());
        }
        return names;
    }

    private static List<String> names(JSONArray programs) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < programs.length(); i++) {
            names.add(programs.getJSONObject(i).getString("name"));
        }
        return names;
    }

    private static int id(String name, MainActivity main) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    private static String numFound(String xml) {
        // Takes the first numFound="digits" attribute in the answer; with none it returns null,
        // which then fails the equality and the parse.
        Matcher m = Pattern.compile("numFound=\"(\\d+)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
