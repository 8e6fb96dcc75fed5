/*
 * Page table for tracking: each registerPageItem call ties an activity or fragment class to its
 * section value, category, page detail and page-action flag. NLTrackingHelper loads this class by
 * name and calls init. Order matters only for a repeated class, where the first entry wins, and no
 * class appears twice here.
 */
package com.garlavo.android.nfl.tracking;

import com.garlavo.android.nfl.ui.activity.impl.CategoryActivity;
import com.garlavo.android.nfl.ui.activity.impl.CommonWebViewActivity;
import com.garlavo.android.nfl.ui.activity.impl.DownloadListActivity;
import com.garlavo.android.nfl.ui.activity.impl.DownloadManagerActivity;
import com.garlavo.android.nfl.ui.activity.impl.LandingActivity;
import com.garlavo.android.nfl.ui.activity.impl.OnBoardingActivity;
import com.garlavo.android.nfl.ui.activity.impl.PurchaseActivity;
import com.garlavo.android.nfl.ui.activity.impl.SearchTypeActivity;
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
import com.garlavo.android.nfl.ui.fragment.impl.SignInFragment;
import com.garlavo.android.nfl.ui.fragment.impl.WatchListFragment;

/**
 * NLTrackingHelper's newInstance call needs the implicit public no-arg constructor.
 */
public final class NLTrackingHelperInit implements INLTrackingHelperInit {

    @Override
    public void init() {
        // Arguments run host, section, category, detail, page-action flag. An empty detail, as
        // here, means no page_detail key is stored for the page.
        NLTrackingHelper.registerPageItem(CategoryActivity.class,
                "nfl network", "shows", "", false);
        NLTrackingHelper.registerPageItem(CommonWebViewActivity.class,
                "more", "more", "", false);
        // DownloadListActivity, GameDetailFragment and GameMachUpFragment all register
        // games/gamecenter with no detail, so their page events carry the same registered values.
        NLTrackingHelper.registerPageItem(DownloadListActivity.class,
                "games", "gamecenter", "", false);
        // A non-empty detail such as landing is stored under the page_detail key and sent with
        // every page action for this host.
        NLTrackingHelper.registerPageItem(DownloadManagerActivity.class,
                "more", "my downloads", "landing", false);
        NLTrackingHelper.registerPageItem(LandingActivity.class,
                "onboarding", "onboarding", "landing", false);
        NLTrackingHelper.registerPageItem(OnBoardingActivity.class,
                "onboarding", "onboarding", "select your teams", false);
        NLTrackingHelper.registerPageItem(PurchaseActivity.class,
                "onboarding", "onboarding", "subscribe", false);
        NLTrackingHelper.registerPageItem(SearchTypeActivity.class,
                "search", "search plays", "", false);
        // A true flag makes isPageActionClick report true for this fragment. Only entries
        // registered with true answer yes to that check.
        NLTrackingHelper.registerPageItem(CreatePbpFragment.class,
                "search", "create play by play", "landing", true);
        NLTrackingHelper.registerPageItem(GameDetailFragment.class,
                "games", "gamecenter", "", false);
        NLTrackingHelper.registerPageItem(GameEventFragment.class,
                "games", "shows", "pregame show", false);
        // GameFragment and GameScheduleFragment share games/schedule and differ only in the
        // page-action flag.
        NLTrackingHelper.registerPageItem(GameFragment.class,
                "games", "schedule", "", true);
        // Same values as GameDetailFragment except for the true page-action flag.
        NLTrackingHelper.registerPageItem(GameMachUpFragment.class,
                "games", "gamecenter", "", true);
        NLTrackingHelper.registerPageItem(GamePbpFragment.class,
                "games", "gamecenter", "plays", true);
        NLTrackingHelper.registerPageItem(GameScheduleFragment.class,
                "games", "schedule", "", false);
        // Stats and plays sit under games/gamecenter, and their detail strings tell them apart.
        NLTrackingHelper.registerPageItem(GameStatsFragment.class,
                "games", "gamecenter", "stats", true);
        NLTrackingHelper.registerPageItem(NetworkFragment.class,
                "nfl network", "landing", "", false);
        // The network sub-pages register landing as their category and use the detail for the
        // sub-page, for example shows or watch live.
        NLTrackingHelper.registerPageItem(NetworkShowsFragment.class,
                "nfl network", "landing", "shows", true);
        NLTrackingHelper.registerPageItem(NetworkWatchLiveFragment.class,
                "nfl network", "landing", "watch live", true);
        NLTrackingHelper.registerPageItem(RedZoneFragment.class,
                "nfl redzone", "nfl redzone", "", false);
        NLTrackingHelper.registerPageItem(RegisterFragment.class,
                "onboarding", "onboarding", "create account", false);
        // An empty category skips setTrackCategory, so this page carries no category value at all
        // rather than an empty one.
        NLTrackingHelper.registerPageItem(SearchFragment.class,
                "search", "", "landing", false);
        NLTrackingHelper.registerPageItem(SearchPlayFragment.class,
                "search", "search plays", "landing", true);
        // Like SearchFragment, this has no category, and its detail is results.
        NLTrackingHelper.registerPageItem(SearchResultFragment.class,
                "search", "", "results", false);
        NLTrackingHelper.registerPageItem(SignInFragment.class,
                "onboarding", "onboarding", "sign in", false);
        // The last entry; adding a page means adding another call like this one, with a class not
        // already registered.
        NLTrackingHelper.registerPageItem(WatchListFragment.class,
                "nfl network", "landing", "watchlist", true);
    }
}
