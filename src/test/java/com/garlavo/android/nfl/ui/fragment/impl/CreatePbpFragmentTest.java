/*
 * Checks the play-by-play search form and the sort-order filter on its results. The week chosen in
 * the spinner must appear in the search URL that SearchHelper builds. The results count must match
 * the numFound of the server's answer to that same URL. The filter's apply button is enabled only
 * when the chosen order differs from the current one. SearchHelper holds the shared state: the
 * applied order is read back from it, and cancel or Back must leave it unchanged.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.activity.impl.PlaysFilterActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play-by-play search form of the search entry (CreatePbpFragment) and the plays filter of its
 * results (PlaysFilterActivity, PlayFilterFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePbpFragmentTest {

    @Test
    public void formOffersTheServerFiltersAndThePlaysFilterAppliesOnlyAChangedOrder() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = GameScreens.openGames(run);
            GameScreens.clickText(run, AppRun.find(main, "main_bottom_bar_container"), "Search");
            GameScreens.clickText(run, main.getWindow().getDecorView(), "Create play search");
            Spinner weeks = (Spinner) AppRun.find(main, "spinner_week");
            // The form fills the week spinner asynchronously, so the test waits for its 8 entries;
            // position 3 is then expected to put Week:2 into the regular-season clause of the URL.
            assertTrue(run.waitUntil(() -> weeks.getCount() == 8, 10000));
            weeks.setSelection(3);
            run.idle(300);
            String url = SearchHelper.getInstance().getSearchUrlPbp(0);
            assertTrue(url.contains("(GameType:REG AND Week:2)"));
            // The form's own Go (the play search page beside it has one too): the stand-in's count of the week's plays.
            ContentScreens.fragment(main, CreatePbpFragment.class).mSearch.performClick();
            Activity results = run.waitForAny(10000, "SearchResultActivity");
            TextView count = (TextView) AppRun.find(results, "result_count");
            assertTrue(run.waitUntil(() -> count.getText().length() > 0, 20000));
            // The count shown must equal the numFound attribute in the server's raw answer to the
            // very URL the form built.
            Matcher found = Pattern.compile("numFound=\"(\\d+)\"").matcher(ContentScreens.get(run, url));
            assertTrue(found.find());
            assertEquals(found.group(1), count.getText().toString());

            // The starting order is new to old, which is why apply begins disabled.
            assertTrue(SearchHelper.getInstance().isNewToOld());
            PlaysFilterActivity.startActivityForResult(results);
            PlaysFilterActivity filter = run.waitFor(PlaysFilterActivity.class, 10000);
            assertFalse(AppRun.find(filter, "apply").isEnabled());
            run.click(filter, "old_to_new");
            assertTrue(AppRun.find(filter, "apply").isEnabled());
            run.click(filter, "new_to_old");
            // Picking the current order again turns apply back off, so only a real change can be
            // applied.
            assertFalse(AppRun.find(filter, "apply").isEnabled());
            run.click(filter, "old_to_new");
            run.click(filter, "apply");
            // Apply returns to the results screen and flips the order held by SearchHelper.
            assertEquals(results, run.current());
            assertFalse(SearchHelper.getInstance().isNewToOld());

            // Cancel drops a change.
            PlaysFilterActivity.startActivityForResult(results);
            filter = run.waitFor(PlaysFilterActivity.class, 10000);
            run.click(filter, "new_to_old");
            run.click(filter, "cancel");
            assertEquals(results, run.current());
            assertFalse(SearchHelper.getInstance().isNewToOld());

            // So does Back.
            PlaysFilterActivity.startActivityForResult(results);
            filter = run.waitFor(PlaysFilterActivity.class, 10000);
            run.click(filter, "new_to_old");
            filter.onBackPressed();
            run.idle(200);
            assertEquals(results, run.current());
            assertFalse(SearchHelper.getInstance().isNewToOld());
        }
    }
}
