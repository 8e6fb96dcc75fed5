/*
 * Opens the network page and compares its guide for today with the guide JSON fetched from the
 * server for the same day. todaysGuide reaches into the watch-live fragment's child pages for the
 * one whose date argument is today and returns that page's list. From the fetched items the test
 * derives the expected titles in order and the programme on air, then checks the list's names and
 * the watch-live name view against them.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.model.UIEpg;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.DateManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NetworkFragmentTest {

    /** The network's watch-live page lists today's guide and shows the programme on air. */
    @Test
    public void watchLiveShowsTodaysGuideAndTheProgrammeOnAir() throws Exception {
        try (AppRun run = AppRun.start()) {
            MainActivity main = ContentScreens.open(run, "kNetwork");
            // The list can exist before its data arrives, so the wait also requires at least one
            // item.
            assertTrue(run.waitUntil(() -> todaysGuide(main) != null && todaysGuide(main).getAdapter().getItemCount() > 0, 20000));

            // The stand-in's guide of the channel for the app's today (in the league's time zone).
            Date now = APIManager.getDefault().getCurrentDate();
            // The feed path's day is formatted in the league's time zone rather than the
            // machine's, so the test and the app ask for the same file near midnight: a moment
            // shortly after midnight UTC already falls on the earlier day in a zone behind UTC.
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            day.setTimeZone(DateManager.getDefault().getTimeZone());
            // The feed is an array whose first element holds the channel's items.
            JSONArray items = new JSONArray(ContentScreens.get(run, "/feeds/epg/1/" + day.format(now) + ".json"))
                    .getJSONObject(0).getJSONArray("items");
            // The "sl" start times carry no zone, so they are read as league-local times, the same
            // zone used for the day.
            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
            local.setTimeZone(DateManager.getDefault().getTimeZone());
            List<String> titles = new ArrayList<>();
            String onAir = null;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                titles.add(item.getString("e"));
                long start = local.parse(item.getString("sl")).getTime();
                // A programme is on air when now lies in [start, start + d minutes): a start of
                // 20:00 with d of 90 covers up to, but not including, 21:30. When several items
                // match, the last one wins.
                if (now.getTime() >= start && now.getTime() < start + item.getLong("d") * 60000) {
                    onAir = item.getString("e");
                }
            }

            DataBindingAdapter<?> guide = (DataBindingAdapter<?>) todaysGuide(main).getAdapter();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < guide.getItemCount(); i++) {
                shown.add(((UIEpg) guide.getItem(i)).getName());
            }
            // The list must show every item of the feed, in the feed's order, with none added or
            // missing.
            assertEquals(titles, shown);
            NetworkWatchLiveFragment watchLive = ContentScreens.fragment(main, NetworkWatchLiveFragment.class);
            TextView name = (TextView) watchLive.getView().findViewById(com.garlavo.android.nfl.R.id.watch_live_name);
            assertEquals(onAir, name.getText().toString());
        }
    }

    /** The list of the guide's page for the app's today, or null while it is not built. */
    private static RecyclerView todaysGuide(MainActivity main) {
        NetworkWatchLiveFragment watchLive = ContentScreens.fragment(main, NetworkWatchLiveFragment.class);
        if (watchLive == null) {
            return null;
        }
        for (android.support.v4.app.Fragment page : watchLive.getChildFragmentManager().getFragments()) {
            // Pages without a view yet are skipped; S_EXTRA_DATE is the day each page was built
            // for.
            if (page instanceof NetworkWatchLiveEpgFragment && page.getView() != null
                    && com.garlavo.android.nfl.util.AssistUtil.isCurrentDay((Date) page.getArguments().getSerializable("S_EXTRA_DATE"))) {
                return ((NetworkWatchLiveEpgFragment) page).mRecyclerView;
            }
        }
        return null;
    }
}
