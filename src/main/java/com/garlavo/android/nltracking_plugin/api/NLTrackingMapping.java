/*
 * Fills NLTrackingHelper's page registry with one template per screen class, covering activities
 * first and then fragments. Each registerPage call takes five arguments: the host class, the page
 * name, a category, a page detail and a click flag. The page name goes into the
 * NLTrackingPageParams constructor. The category and page detail are stored only when non-empty,
 * so "" here means the field is left unset. The page detail is stored under the key "page_detail".
 * The click flag becomes isPageActionClick for that host. registerPage ignores a host that is
 * already present, so if a class appeared twice, only its first line here would take effect. Each
 * class currently appears once. Screens not listed here are tracked through the app-level helper
 * instead.
 */
package com.garlavo.android.nltracking_plugin.api;

import com.garlavo.android.nfl.ui.activity.impl.CarrierVerificationActivity;
import com.garlavo.android.nfl.ui.activity.impl.CategoryActivity;
import com.garlavo.android.nfl.ui.activity.impl.CommonWebViewActivity;
import com.garlavo.android.nfl.ui.activity.impl.DownloadListActivity;
import com.garlavo.android.nfl.ui.activity.impl.DownloadManagerActivity;
import com.garlavo.android.nfl.ui.activity.impl.LandingActivity;
import com.garlavo.android.nfl.ui.activity.impl.LandingActivityNew;
import com.garlavo.android.nfl.ui.activity.impl.OnBoardingActivity;
import com.garlavo.android.nfl.ui.activity.impl.PurchaseActivity;
import com.garlavo.android.nfl.ui.activity.impl.SearchTypeActivity;
import com.garlavo.android.nfl.ui.activity.impl.VerifyCodeActivity;
import com.garlavo.android.nfl.ui.activity.impl.VerifyResultActivity;
import com.garlavo.android.nfl.ui.fragment.impl.CreatePbpFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameDetailFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameEventFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameMachUpFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GamePbpFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameScheduleFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameStatsFragment;
import com.garlavo.android.nfl.ui.fragment.impl.NetworkFragment;
import com.garlavo.android.nfl.ui.fragment.impl.NetworkShowsFragment;
import com.garlavo.android.nfl.ui.fragment.impl.NetworkWatchLiveFragment;
import com.garlavo.android.nfl.ui.fragment.impl.RedZoneFragment;
import com.garlavo.android.nfl.ui.fragment.impl.RegisterFragment;
import com.garlavo.android.nfl.ui.fragment.impl.SearchFragment;
import com.garlavo.android.nfl.ui.fragment.impl.SearchPlayFragment;
import com.garlavo.android.nfl.ui.fragment.impl.SearchResultFragment;
import com.garlavo.android.nfl.ui.fragment.impl.WatchListFragment;

public final class NLTrackingMapping {

    /**
     * Runs only through NLTrackingHelperInit, which NLTrackingHelper.init creates reflectively.
     */
    public static void init() {

        // The three verification screens share the page name "vivo" and are told apart only by
        // category; none of them sets a detail.
        NLTrackingHelper.registerPage(CarrierVerificationActivity.class, "vivo", "vivoverifyphonenumber", "", false);
        NLTrackingHelper.registerPage(CategoryActivity.class, "nfl network", "shows", "", false);
        NLTrackingHelper.registerPage(CommonWebViewActivity.class, "more", "more", "", false);
        NLTrackingHelper.registerPage(DownloadListActivity.class, "games", "gamecenter", "", false);
        // "landing" is passed as the page detail here, not as the category, so it is stored under
        // "page_detail".
        NLTrackingHelper.registerPage(DownloadManagerActivity.class, "more", "my downloads", "landing", false);
        NLTrackingHelper.registerPage(LandingActivity.class, "onboarding", "onboarding", "landing", false);
        // The empty category means no track category is set for this page, unlike LandingActivity
        // above, which sets "onboarding".
        NLTrackingHelper.registerPage(LandingActivityNew.class, "onboarding", "", "landing", false);
        NLTrackingHelper.registerPage(OnBoardingActivity.class, "onboarding", "onboarding", "select your teams", false);
        NLTrackingHelper.registerPage(PurchaseActivity.class, "onboarding", "onboarding", "subscribe", false);
        NLTrackingHelper.registerPage(SearchTypeActivity.class, "search", "search plays", "", false);
        NLTrackingHelper.registerPage(VerifyCodeActivity.class, "vivo", "vivoverifycode", "", false);
        NLTrackingHelper.registerPage(VerifyResultActivity.class, "vivo", "vivoverifyresult", "", false);
        
        // The final true makes isPageActionClick return true for this fragment. The same holds for
        // the other entries that end in true.
        NLTrackingHelper.registerPage(CreatePbpFragment.class, "search", "create play by play", "landing", true);
        NLTrackingHelper.registerPage(GameDetailFragment.class, "games", "gamecenter", "", false);
        NLTrackingHelper.registerPage(GameEventFragment.class, "games", "shows", "pregame show", false);
        // GameFragment and GameScheduleFragment below share page "games" and category "schedule"
        // and differ only in the click flag.
        NLTrackingHelper.registerPage(GameFragment.class, "games", "schedule", "", true);
        NLTrackingHelper.registerPage(GameMachUpFragment.class, "games", "gamecenter", "", true);
        NLTrackingHelper.registerPage(GamePbpFragment.class, "games", "gamecenter", "plays", true);
        NLTrackingHelper.registerPage(GameScheduleFragment.class, "games", "schedule", "", false);
        NLTrackingHelper.registerPage(GameStatsFragment.class, "games", "gamecenter", "stats", true);
        NLTrackingHelper.registerPage(NetworkFragment.class, "nfl network", "landing", "", false);
        // The network tabs share page "nfl network" and category "landing", and are distinguished
        // by the detail "shows", "watch live" or "watchlist".
        NLTrackingHelper.registerPage(NetworkShowsFragment.class, "nfl network", "landing", "shows", true);
        NLTrackingHelper.registerPage(NetworkWatchLiveFragment.class, "nfl network", "landing", "watch live", true);
        NLTrackingHelper.registerPage(RedZoneFragment.class, "nfl redzone", "nfl redzone", "", false);
        NLTrackingHelper.registerPage(RegisterFragment.class, "onboarding", "onboarding", "create account", false);
        // The search fragments leave the category empty and rely on the page detail alone,
        // "landing" or "results", to tell them apart.
        NLTrackingHelper.registerPage(SearchFragment.class, "search", "", "landing", false);
        NLTrackingHelper.registerPage(SearchPlayFragment.class, "search", "search plays", "landing", true);
        NLTrackingHelper.registerPage(SearchResultFragment.class, "search", "", "results", false);
        NLTrackingHelper.registerPage(WatchListFragment.class, "nfl network", "landing", "watchlist", true);

    }

}
