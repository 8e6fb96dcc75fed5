/*
 * Registers every navigable screen with NLRouter under a host string. Activities go through
 * registerGroupedActivity with the group "main". The one exception is MainActivity, which is
 * registered without a group under "router_default_host". Fragments use one of two calls.
 * registerTaggedFragment takes a tag such as "kGames" and the flag true. registerFragment takes a
 * "tab" parameter map, or null, and the flag false. Several hosts ("search", "network", "games",
 * "game") are registered more than once. Within a host, entries differ only by their parameter map
 * or tag, so any change to a host string must keep its sibling entries consistent.
 */
package com.garlavo.android.nlrouter.api;

import android.support.v4.util.ArrayMap;

import com.garlavo.android.nfl.ui.activity.impl.CategoryActivity;
import com.garlavo.android.nfl.ui.activity.impl.DownloadManagerActivity;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.activity.impl.NotificationActivity;
import com.garlavo.android.nfl.ui.activity.impl.ProgramDetailActivity;
import com.garlavo.android.nfl.ui.activity.impl.TeamAlertsActivity;
import com.garlavo.android.nfl.ui.activity.impl.TeamsActivity;
import com.garlavo.android.nfl.ui.fragment.impl.CreatePbpFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameScheduleFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GamesMasterFragment;
import com.garlavo.android.nfl.ui.fragment.impl.NetworkFragment;
import com.garlavo.android.nfl.ui.fragment.impl.NetworkShowsFragment;
import com.garlavo.android.nfl.ui.fragment.impl.NetworkWatchLiveFragment;
import com.garlavo.android.nfl.ui.fragment.impl.RedZoneFragment;
import com.garlavo.android.nfl.ui.fragment.impl.SearchMasterFragment;
import com.garlavo.android.nfl.ui.fragment.impl.SearchPlayFragment;
import com.garlavo.android.nfl.ui.fragment.impl.WatchListFragment;

public final class RouterMapping {

    /**
     * Reuses a single local variable for the parameter maps, but assigns a new ArrayMap before
     * each parameterised registration, so no two registrations ever share one map instance.
     */
    public static void init() {
        ArrayMap<String, String> params;

        //Activity
        NLRouter.registerGroupedActivity("category", CategoryActivity.class, null, "main");
        NLRouter.registerGroupedActivity("downloads", DownloadManagerActivity.class, null, "main");
        // The host name "router_default_host" is passed as-is and, unlike every other activity
        // here, carries no group argument.
        NLRouter.registerActivity("router_default_host", MainActivity.class, null);
        NLRouter.registerGroupedActivity("notifications", NotificationActivity.class, null, "main");
        NLRouter.registerGroupedActivity("video", ProgramDetailActivity.class, null, "main");
        NLRouter.registerGroupedActivity("teamAlerts", TeamAlertsActivity.class, null, "main");
        NLRouter.registerGroupedActivity("teams", TeamsActivity.class, null, "main");
        //Fragment
        params = new ArrayMap<>();
        params.put("tab", "createplaybyplay");
        NLRouter.registerFragment("search", CreatePbpFragment.class, params, false);
        // "games" and "game" register the same fragment class with identical arguments, so both
        // host strings reach GameScheduleFragment.
        NLRouter.registerFragment("games", GameScheduleFragment.class, null, false);
        NLRouter.registerFragment("game", GameScheduleFragment.class, null, false);
        // The tagged entry for "games" sits alongside the untagged GameScheduleFragment entry
        // above; the two share a host and differ by tag and flag.
        NLRouter.registerTaggedFragment("games", GamesMasterFragment.class, null, "kGames", true);
        NLRouter.registerTaggedFragment("game", GamesMasterFragment.class, null, "kGames", true);
        NLRouter.registerTaggedFragment("network", NetworkFragment.class, null, "kNetwork", true);
        params = new ArrayMap<>();
        params.put("tab", "shows");
        NLRouter.registerFragment("network", NetworkShowsFragment.class, params, false);
        params = new ArrayMap<>();
        params.put("tab", "watchlive");
        NLRouter.registerFragment("network", NetworkWatchLiveFragment.class, params, false);
        NLRouter.registerTaggedFragment("redzone", RedZoneFragment.class, null, "kRedZone", true);
        // "search" now has three entries: this tagged master fragment, CreatePbpFragment with
        // tab=createplaybyplay, and SearchPlayFragment with tab=searchplays.
        NLRouter.registerTaggedFragment("search", SearchMasterFragment.class, null, "kSearch", true);
        params = new ArrayMap<>();
        params.put("tab", "searchplays");
        NLRouter.registerFragment("search", SearchPlayFragment.class, params, false);
        params = new ArrayMap<>();
        params.put("tab", "watchlist");
        // WatchListFragment is reached through the "network" host with tab=watchlist, next to the
        // shows and watchlive tabs.
        NLRouter.registerFragment("network", WatchListFragment.class, params, false);
    }
}
