/*
 * Reads the red zone category and the programs of its first subcategory from the server, then
 * opens the red zone page. It checks the pager's page count, the season label, the order of the
 * list and the live program shown by default, then clicks a replay and checks that its name shows
 * and its video plays under a tag built from its id. detailName reads the shown name, or null
 * while the page is not built; currentPage maps the pager's position to its page fragment. A
 * second test switches to another menu entry and waits for garbage collection to clear a weak
 * reference to the page.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.app.core.application.manager.MenuManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedZoneFragmentTest {

    /**
     * The red zone page opens on the current season with its programs (oldest first) and
     * shows the live one; a replay picked from the list is shown and played.
     */
    @Test
    public void currentSeasonProgramsLiveDefaultAndAReplayPlayed() throws Exception {
        try (AppRun run = AppRun.start()) {
            // The first subcategory is taken as the current season; the season label check later
            // relies on this.
            JSONArray seasons = new JSONObject(ContentScreens.get(run, "/api/category/red-zone")).getJSONArray("subCategories");
            JSONArray current = new JSONObject(ContentScreens.get(run, "/api/category/"
                    + seasons.getJSONObject(0).getString("seoName"))).getJSONArray("programs");
            List<String> names = new ArrayList<>();
            String live = null;
            String replay = null;
            String replayId = null;
            for (int i = 0; i < current.length(); i++) {
                JSONObject program = current.getJSONObject(i);
                names.add(program.getString("name"));
                // liveState 1 marks the live program; every other program is a replay candidate,
                // and the last of those in server order is the one clicked.
                if (program.optInt("liveState") == 1) {
                    live = program.getString("name");
                } else {
                    replay = program.getString("name");
                    replayId = program.getString("id");
                }
            }
            // The page is expected to list the programs in the reverse of the server's order.
            Collections.reverse(names);

            MainActivity main = ContentScreens.open(run, "kRedZone");
            final String liveName = live;
            assertTrue(run.waitUntil(() -> detailName(main) != null && liveName.equals(detailName(main)), 20000));
            RedZoneFragment redZone = ContentScreens.fragment(main, RedZoneFragment.class);
            assertEquals(seasons.length(), redZone.mViewPager.getAdapter().getCount());
            assertEquals(seasons.getJSONObject(0).getString("name"),
                    ((TextView) redZone.getView().findViewById(R.id.redzone_date)).getText().toString());
            RedZonePagerFragment page = currentPage(redZone);
            List<String> shown = new ArrayList<>();
            // Texts that are not program names, such as labels, are dropped, leaving only the
            // program rows in their displayed order.
            for (String text : AppRun.visibleTexts(page.mRecyclerView)) {
                if (names.contains(text)) {
                    shown.add(text);
                }
            }
            assertEquals(names, shown);

            GameScreens.clickText(run, page.mRecyclerView, replay);
            final String replayName = replay;
            // The playing request's tag is the fragment's prefix followed by the program id, so it
            // tells which replay is playing.
            final String tag = RedZoneFragment.S_REDZONE_VIDEO_TAG_PREFIX + replayId;
            assertTrue(run.waitUntil(() -> replayName.equals(detailName(main)) && main.getPlayingMediaRequest() != null
                    && tag.equals(main.getPlayingMediaRequest().getTag()), 20000));
        }
    }

    /** The red zone page, once left for another page of the menu, is let go. */
    @Test
    public void redZonePageLeftForTheNetworkIsReleased() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = ContentScreens.open(run, "kRedZone");
            assertTrue(run.waitUntil(() -> detailName(main) != null, 20000));
            // Only the weak reference remains in the test, so once the menu has moved to the
            // network page nothing should keep the fragment reachable.
            WeakReference<RedZoneFragment> left = new WeakReference<>(ContentScreens.fragment(main, RedZoneFragment.class));
            main.onMenuSelected(MenuManager.getDefault().find("kNetwork"));
            assertTrue(run.waitUntil(() -> {
                // A gc call is only a request, so it is repeated on every poll within the 5-second
                // window.
                System.gc();
                return left.get() == null;
            }, 5000));
        }
    }

    private static String detailName(MainActivity main) {
        RedZoneFragment redZone = ContentScreens.fragment(main, RedZoneFragment.class);
        TextView name = redZone == null || redZone.getView() == null ? null
                : (TextView) redZone.getView().findViewById(R.id.redzone_name);
        return name == null ? null : name.getText().toString();
    }

    private static RedZonePagerFragment currentPage(RedZoneFragment redZone) {
        // The current season's page is the last position: a page matches when its
        // S_EXTRA_CURRENT_YEAR flag equals whether the position is the last. With 3 seasons at
        // position 2 the flagged page matches; at any other position the first unflagged page
        // found is returned.
        int position = redZone.mViewPager.getCurrentItem();
        for (android.support.v4.app.Fragment page : redZone.getChildFragmentManager().getFragments()) {
            if (page instanceof RedZonePagerFragment && page.getArguments().getBoolean("S_EXTRA_CURRENT_YEAR")
                    == (position == redZone.mViewPager.getAdapter().getCount() - 1)) {
                return (RedZonePagerFragment) page;
            }
        }
        // Reached when no attached child page has the wanted flag, for example before the pager
        // has built its pages.
        throw new IllegalStateException("no page " + position);
    }
}
