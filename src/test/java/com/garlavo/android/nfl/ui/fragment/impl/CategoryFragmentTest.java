/*
 * Walks from the network page's shows into one category, pages through it, opens a program and
 * shares it, checking each screen against the JSON the run's server returns for the same request.
 * The categoryPageSize parameter is set to 2 before the category opens, so paging takes several
 * requests. The private helpers read the programs out of the fragment's adapter by reflection and
 * turn both those and the server's JSON into name lists, so screen and server are compared as
 * ordered lists.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.CategoryActivity;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.activity.impl.ProgramDetailActivity;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.engine.application.manager.ConfigurationManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * The network's shows; a show's category paged to its last page (after which no more
     * page is asked for); a program's detail with its related videos; sharing it.
     */
    @Test
    public void showsCategoryPagesProgramDetailAndShare() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = ContentScreens.open(run, "kNetwork");
            // Set before the category is opened, so its first request already uses a page size of
            // 2 and matches ps=2&pn=1 below.
            ConfigurationManager.NLConfigurations.putCustomParam("categoryPageSize", "2");
            JSONObject shows = new JSONObject(ContentScreens.get(run, "/api/category/shows"));
            // The third sub-category (index 2) of the shows answer is the one opened; its seoName
            // builds the category URLs used later.
            String film = shows.getJSONArray("subCategories").getJSONObject(2).getString("name");
            String filmSeo = shows.getJSONArray("subCategories").getJSONObject(2).getString("seoName");
            assertTrue(run.waitUntil(() -> ContentScreens.shows(ContentScreens.fragment(main, NetworkShowsFragment.class), film), 20000));

            GameScreens.clickText(run, ContentScreens.fragment(main, NetworkShowsFragment.class).getView(), film);
            // hasMore being true means only the first page has loaded, which pins the next
            // comparison to page one.
            assertTrue(run.waitUntil(() -> categoryPage(run) != null && categoryPage(run).mRecyclerView.hasMore(), 20000));
            CategoryFragment category = categoryPage(run);
            assertEquals(names(new JSONObject(ContentScreens.get(run, "/api/category/" + filmSeo + "?ps=2&pn=1"))),
                    names(category));

            // Scrolling 5000 pixels reaches the list's end and loads further pages until hasMore
            // turns false; the unpaged category must then equal the list, so pages are appended in
            // order with no gaps or repeats.
            category.mRecyclerView.scrollBy(0, 5000);
            assertTrue(run.waitUntil(() -> !category.mRecyclerView.hasMore(), 20000));
            assertEquals(names(new JSONObject(ContentScreens.get(run, "/api/category/" + filmSeo))), names(category));
            // At the last page the end of the list asks for nothing more.
            category.mRecyclerView.scrollBy(0, 5000);
            run.idle(200);
            assertFalse(category.mRecyclerView.isLoading());

            // Back at the top so the first program's row is laid out and can be clicked by its
            // name.
            category.mRecyclerView.scrollToPosition(0);
            run.idle(200);
            UIProgram first = programs(category).get(0);
            GameScreens.clickText(run, category.getView(), first.getName());
            // The detail is fetched by the program's seoName; the wait needs only the first
            // related category's name, then all of them are checked as visible.
            JSONObject detail = new JSONObject(ContentScreens.get(run, "/api/video/" + first.getProgram().getSeoName()));
            String related = detail.getJSONArray("relatedCategory").getJSONObject(0).getString("name");
            assertTrue(run.waitUntil(() -> run.current() instanceof ProgramDetailActivity
                    && AppRun.findByText(run.current().getWindow().getDecorView(), related) != null, 20000));
            assertTrue(AppRun.visibleTexts(run.current()).containsAll(names(detail.getJSONArray("relatedCategory"))));
            // The header shows the program once the user's data of it (watch position) has come.
            assertTrue(run.waitUntil(() -> AppRun.findByText(run.current().getWindow().getDecorView(),
                    detail.optString("description")) != null, 20000));

            run.click(run.current(), "detail_share_btn");
            ContentScreens.choose("Share");
            // The share starts a chooser, and the ACTION_SEND intent itself travels wrapped in the
            // chooser's EXTRA_INTENT.
            Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("Watch " + detail.getString("name") + " in the Circuit app.",
                    share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        }
    }

    private static CategoryFragment categoryPage(AppRun run) {
        // Returns null while the current screen is not a CategoryActivity, so the waits above keep
        // polling through the screen change.
        return run.current() instanceof CategoryActivity
                ? ContentScreens.fragment((CategoryActivity) run.current(), CategoryFragment.class) : null;
    }

    /** The programs the category page lists (its ProgramAdapter's). */
    private static List<UIProgram> programs(CategoryFragment page) throws Exception {
        // The adapter field is private and read by reflection; renaming or retyping it in
        // CategoryFragment breaks this helper at run time, not at compile time.
        java.lang.reflect.Field adapter = CategoryFragment.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        return ((com.garlavo.android.nfl.ui.widget.adapter.ProgramAdapter) adapter.get(page)).getProgramList();
    }

    private static List<String> names(CategoryFragment page) throws Exception {
        List<String> names = new ArrayList<>();
        for (UIProgram program : programs(page)) {
            names.add(program.getName());
        }
        return names;
    }

    private static List<String> names(JSONObject category) throws Exception {
        return names(category.getJSONArray("programs"));
    }

    /**
     * Each program entry must carry a name, since getString throws JSONException otherwise and
     * fails the test.
     */
    private static List<String> names(JSONArray programs) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < programs.length(); i++) {
            names.add(programs.getJSONObject(i).getString("name"));
        }
        return names;
    }
}
