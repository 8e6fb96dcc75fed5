/*
 * Drives the signed-in shell of the app through AppRun: each test opens a run in
 * try-with-resources so it is closed afterwards, signs in, and then checks which fragment the
 * fragment_page container holds after a tab tap, a deep link or a settings entry. The page helper
 * is the probe that the first two tests use to see what the bottom menu or the router put in
 * place. The last test needs no run: it changes the shadow package info before AppInfo reads it,
 * so those writes must come first.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.ui.fragment.impl.GamesMasterFragment;
import com.garlavo.android.nfl.ui.fragment.impl.NetworkFragment;
import com.garlavo.android.nlwidgetkit.webview.NLWebView;
import com.garlavo.app.core.application.manager.MenuManager;
import com.garlavo.app.core.assist.AppInfo;
import com.garlavo.app.core.ui.fragment.AppInfoFragment;
import com.garlavo.engine.application.manager.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main shell (bottom menu, router, first-run on-boarding) and the menu's settings part
 * (web pages, app info).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the fragment now in the fragment_page container; it returns null when nothing was
     * added there, so an instanceof check built on it fails rather than throws.
     */
    private static Fragment page(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_page);
    }

    @Test
    public void bottomMenuSwitchesPagesAndOnBoardingShowsOnTheFirstRunOnly() throws Exception {
        try (AppRun run = AppRun.start()) {
            AppRun.Account account = AppRun.account(true);
            run.signIn(account.username, account.password);
            // A first sign-in with this account lands on on-boarding, and the flag asserted next
            // is expected to be already cleared once that screen has shown, which keeps it to the
            // first run.
            assertEquals(OnBoardingActivity.class, run.waitFor(OnBoardingActivity.class, 10000).getClass());
            assertFalse(SharedPreferenceManager.getDefault().isShowOnBoarding());
            run.skipOnBoarding();
            Activity main = run.current();
            assertEquals(MainActivity.class, main.getClass());
            assertTrue(page(main) instanceof GamesMasterFragment);

            // Collects the visible texts of each bottom bar child in child order, so titles.get(1)
            // is the first text of the second tab; a tab showing two visible texts would shift
            // every later index.
            ViewGroup bottom = (ViewGroup) AppRun.find(main, "main_bottom_bar_container");
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < bottom.getChildCount(); i++) {
                titles.addAll(AppRun.visibleTexts(bottom.getChildAt(i)));
            }
            assertEquals(4, bottom.getChildCount());
            // Ties index 1 to the localized nl.menu.network title, which is why the click below on
            // child 1 is expected to open NetworkFragment.
            assertEquals(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.menu.network"), titles.get(1));

            bottom.getChildAt(1).performClick();
            // The tab click's fragment change runs on the main looper, so the run is idled before
            // the container is inspected.
            run.idle(500);
            assertTrue(page(main) instanceof NetworkFragment);
            assertEquals(titles.get(1), ((TextView) AppRun.find(main, "toolbar_title")).getText().toString());
        }
    }

    @Test
    public void deepLinkOpensItsPageThroughTheRouter() throws Exception {
        try (AppRun run = AppRun.start()) {
            run.signInToMain();
            run.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("nfl://network")));
            run.idle(500);

            Activity main = run.current();
            assertEquals(MainActivity.class, main.getClass());
            assertTrue(page(main) instanceof NetworkFragment);

            // The bottom menu's first tab brings the games page back.
            ((ViewGroup) AppRun.find(main, "main_bottom_bar_container")).getChildAt(0).performClick();
            run.idle(500);
            assertTrue(page(main) instanceof GamesMasterFragment);
        }
    }

    @Test
    public void settingsOpenTheServiceWebPagesAndTheAppInfo() throws Exception {
        try (AppRun run = AppRun.start()) {
            Activity main = run.signInToMain();
            // The terms title comes from the menu entry kTerms and is then localized, so the test
            // follows whatever key the menu configuration gives that entry instead of a fixed
            // text.
            String terms = ConfigurationManager.NLConfigurations.NLLocalization.getString(MenuManager.getDefault().find("kTerms").getTitle());
            run.clickText(main, terms);
            Activity web = run.waitFor(CommonWebViewActivity.class, 10000);
            assertNotNull(web);
            assertEquals(terms, ((TextView) AppRun.find(web, "toolbar_title")).getText().toString());
            // The shadow of the inner WebView records the last URL loaded into it; only its ending
            // is compared, and the full URL is the failure message.
            String loaded = shadowOf(((NLWebView) AppRun.find(web, "nfl_webview")).getRealWebView()).getLastLoadedUrl();
            assertTrue(loaded, loaded.endsWith("/pages/terms.html"));

            // Finishing the web screen and idling brings the main screen back to the front so its
            // menu text can be clicked.
            web.finish();
            run.idle(200);
            run.clickText(main, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.menu.appinfo"));
            run.idle(200);
            // App info does not go into fragment_page: it sits two levels down, inside the menu
            // settings fragment of the left drawer, and is found there by its tag AppInfo.
            Fragment settings = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.left_drawer)
                    .getChildFragmentManager().findFragmentById(R.id.menu_settings_fragment);
            assertTrue(settings.getChildFragmentManager().findFragmentByTag("AppInfo") instanceof AppInfoFragment);
        }
    }

    @Test
    public void appInfoShowsTheVersionNameAsTheAppVersionAndTheVersionCodeAsTheBuild() {
        Context context = RuntimeEnvironment.getApplication();
        // Writing the shadow package manager's mutable PackageInfo before AppInfo is built makes
        // AppInfo read these values.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.versionName = "5.2.1";
        info.versionCode = 521;
        List<AppInfo.AppInfoItem> rows = new AppInfo(context, "", "").getAppInfo();
        // Row 0 carries versionName as it is and row 1 carries versionCode as text, so 521 is
        // expected as the string "521".
        assertEquals("5.2.1", rows.get(0).getValue());
        assertEquals("521", rows.get(1).getValue());
    }
}
