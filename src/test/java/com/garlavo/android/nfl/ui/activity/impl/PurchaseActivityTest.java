package com.garlavo.android.nfl.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.iap.PurchaseJsCallback;
import com.garlavo.android.nlwidgetkit.webview.NLWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Buying a subscription: the landing page's subscribe button opens the packages page, whose
 * script hands the chosen package to the app; the store (billing stand-in) answers unpaid, so the
 * purchase screen stays and nothing is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @Test
    public void choosingAPackageGoesToTheStoreWhichAnswersUnpaid() throws Exception {
        try (AppRun run = AppRun.start()) {
            Activity landing = run.current();
            run.click(landing, "landing_create_account");
            Activity purchase = run.waitFor(PurchaseActivity.class, 10000);
            assertNotNull(purchase);
            run.idle(200);

            WebView page = ((NLWebView) AppRun.find(purchase, "nfl_webview")).getRealWebView();
            String loaded = shadowOf(page).getLastLoadedUrl();
            assertTrue(loaded, loaded.endsWith("/pages/packages.html"));
            // What the page's script does when a package is chosen.
            PurchaseJsCallback script = (PurchaseJsCallback) shadowOf(page).getJavascriptInterface("JSAppFunction");
            script.WebViewCallback("Season Pass", "googleplay", "SEASONPASS", "");
            run.idle(1000);

            assertFalse(IapManager.getManager().isAvailable());
            assertEquals(PurchaseActivity.class, run.current().getClass());
            assertFalse(purchase.isFinishing());
            assertFalse(IapManager.getDefault().hasSubscription());
            assertEquals(LandingActivity.class, run.activities().get(run.activities().size() - 2).getClass());
        }
    }
}
