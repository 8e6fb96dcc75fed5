/*
 * Opens the search page, types in the players field and checks the suggestions, and the results
 * reached by typed words, by a picked suggestion and by a week filter, against what the server
 * returns for the same queries; a second test checks that unmatched words show the no-results
 * message. Each result count is compared with the numFound attribute of the server's XML at the
 * URL SearchHelper builds for the app's current query, so the check follows whatever query the app
 * forms. go taps Go only in a state a user could see, and suggestions reads the last popup
 * Robolectric recorded.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.activity.impl.SearchResultActivity;
import com.garlavo.android.nfl.ui.activity.impl.SearchTypeActivity;
import com.garlavo.engine.application.manager.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Typing a player's name suggests the players the stand-in knows; the typed words
     * searched give the plays the stand-in finds, and so do a picked suggestion and a week picked
     * from the filters. The search key on an empty field leaves Go disabled.
     */
    @Test
    public void typedWordsAndAFilterGiveTheServersPlays() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = ContentScreens.open(run, "kSearch");
            EditText field = playerField(run, main);
            field.requestFocus();
            // The search key on an empty field must leave Go disabled.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertFalse(ContentScreens.fragment(main, SearchPlayFragment.class).mSearchGo.isEnabled());
            field.setText("Navarro");
            // No popup may exist yet, hence the null check before isShowing.
            assertTrue(run.waitUntil(() -> suggestions() != null && suggestions().isShowing(), 20000));
            // The first suggestion must be the first facet name in the server's players feed for
            // the same word.
            String player = AppRun.visibleTexts(suggestions().getContentView()).get(0);
            assertEquals(player,
                    firstPlayer(ContentScreens.get(run, "/feeds/search/players.xml?keyWords=Navarro")));

            // The search key after typing commits the words to the query; the idle lets the page
            // update before Go.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            run.idle(500);
            assertResultsAreTheServers(run, main);

            // Closing the results and clearing all filters returns the page to an empty query
            // before the next path.
            run.current().finish();
            run.waitFor(MainActivity.class, 10000);
            run.click(main, "clear_all");
            field.requestFocus();
            field.setText("Navarro");
            assertTrue(run.waitUntil(() -> suggestions().isShowing(), 20000));
            AppRun.findByText(suggestions().getContentView(), player).performClick();
            run.idle(500);
            assertResultsAreTheServers(run, main);

            run.current().finish();
            run.waitFor(MainActivity.class, 10000);
            run.click(main, "clear_all");
            // The weeks group title is localized, so it is looked up through the same localization
            // the list uses.
            GameScreens.clickText(run, AppRun.find(main, "list_search"),
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.group.weeks"));
            SearchTypeActivity weeks = run.waitFor(SearchTypeActivity.class, 10000);
            GameScreens.clickText(run, AppRun.find(weeks, "list_search_type"), "Week 2");
            run.click(weeks, "apply");
            run.waitFor(MainActivity.class, 10000);
            // The picked week becomes the first selected filter, and the results must then match
            // the server for that filtered query.
            assertEquals("Week 2", SearchHelper.getInstance().getSelectedFilters().get(0).getTitle());
            assertResultsAreTheServers(run, main);
        }
    }

    /** Words no play holds: the results page says nothing was found. */
    @Test
    public void searchWithoutResultsShowsTheNoResultState() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = ContentScreens.open(run, "kSearch");
            EditText field = playerField(run, main);
            field.requestFocus();
            field.setText("Zyzzyva");
            // A user's pause: the field hands its text to the page only after one second.
            run.idle(1500);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            run.idle(500);
            go(run, main);
            SearchResultActivity results = run.waitFor(SearchResultActivity.class, 10000);
            String none = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.result.nocontent");
            assertTrue(run.waitUntil(() -> AppRun.findByText(results.getWindow().getDecorView(), none) != null, 20000));
            // The server's count for the app's query must be zero as well, so the message reflects
            // the data and not a failed request.
            assertEquals("0", numFound(ContentScreens.get(run, SearchHelper.getInstance().getSearchUrl(0))));
        }
    }

    private static EditText playerField(AppRun run, MainActivity main) {
        // The id is resolved by name at run time.
        int id = main.getResources().getIdentifier("item_players", "id", main.getPackageName());
        assertTrue(run.waitUntil(() -> main.findViewById(id) != null, 20000));
        return (EditText) main.findViewById(id);
    }

    /** Go: the results page counts what the stand-in finds for the app's query and lists them. */
    private static void assertResultsAreTheServers(AppRun run, MainActivity main) throws Exception {
        // The expected count is fetched before Go, from the query the app holds at that moment,
        // for page 0.
        String expected = numFound(ContentScreens.get(run, SearchHelper.getInstance().getSearchUrl(0)));
        go(run, main);
        SearchResultActivity results = run.waitFor(SearchResultActivity.class, 10000);
        TextView count = (TextView) AppRun.find(results, "result_count");
        assertTrue(run.waitUntil(() -> count.getText().length() > 0, 20000));
        assertEquals(expected, count.getText().toString());
        // Requires the query to have found plays, so a match of two empty results cannot pass.
        assertTrue(Integer.parseInt(expected) > 0);
    }

    /**
     * The play search's Go (the play-by-play page beside it has one too), tapped as a user can:
     * only while it is enabled, with the chosen filters' panel shown above it.
     */
    private static void go(AppRun run, MainActivity main) {
        SearchPlayFragment search = ContentScreens.fragment(main, SearchPlayFragment.class);
        assertEquals(View.VISIBLE, search.mSelectedPanel.getVisibility());
        // A height above zero shows the selected filters list has been laid out, as a user would
        // see it.
        assertTrue(AppRun.find(main, "list_type_selected").getHeight() > 0);
        assertTrue(search.mSearchGo.isEnabled());
        search.mSearchGo.performClick();
        run.idle(100);
    }

    private static PopupWindow suggestions() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String numFound(String xml) {
        // Reads the first numFound attribute, or null if the XML has none.
        Matcher m = Pattern.compile("numFound=\"(\\d+)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String firstPlayer(String xml) {
        // The name of the first int entry in facet_fields is the first player the server offers.
        Matcher m = Pattern.compile("<lst name=\"facet_fields\"><int name=\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
