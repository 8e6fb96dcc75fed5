/*
 * Inflates two NLWebView instances from a test layout into a Robolectric activity: one without the
 * controller bar and one with it. It then drives the controlled one through a URL load, a page
 * start, the stop button and the external-browser button, and reads each effect back from the
 * shadows of the inner WebView and the activity. The second test sends a mail link to the web view
 * client the widget installed, with no app able to take it, and checks that the page stays loaded.
 */
package com.garlavo.android.nlwidgetkit.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.garlavo.android.nlwidgetkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under the plain framework Application instead of an application class named in the
 * manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLWebViewTest {

    @Test
    public void inflatedWebViewsFollowTheirAttributesAndDriveTheWebView() {
        // setup() takes the activity through create, start and resume, so the layout below
        // inflates into a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.test_nl_webview);

        NLWebView plain = (NLWebView) activity.findViewById(R.id.test_nl_webview_plain);
        assertFalse(plain.hasController());
        // Without a controller, getController() still returns a view, just GONE, so callers may
        // read it without a null check.
        assertEquals(View.GONE, plain.getController().getVisibility());

        NLWebView controlled = (NLWebView) activity.findViewById(R.id.test_nl_webview_controlled);
        assertTrue(controlled.hasController());
        assertEquals(View.VISIBLE, controlled.getController().getVisibility());
        // The controller's buttons come from its own layout and are tinted from the active color.
        View stop = controlled.findViewById(R.id.nl_webview_stop_btn);
        View refresh = controlled.findViewById(R.id.nl_webview_refresh_btn);
        assertNotNull(((android.widget.ImageView) stop).getDrawable());

        // The inner WebView's shadow records loaded URLs and holds the client the widget set,
        // which the steps below call directly.
        WebView webView = controlled.getRealWebView();
        controlled.start("http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());

        // A page start puts the bar in its loading state; the stop button ends it.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1/page", null);
        assertEquals(View.VISIBLE, controlled.getLoadingView().getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());
        assertTrue(stop.isEnabled());
        stop.performClick();
        // After the stop click the bar is back in its idle state: the loading view is hidden,
        // refresh shows and stop is disabled.
        assertEquals(View.GONE, controlled.getLoadingView().getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertFalse(stop.isEnabled());

        // The external browser button opens the started url outside the app.
        controlled.findViewById(R.id.nl_webview_external_browser_btn).performClick();
        // Pops the next intent the activity started; it is null if nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/page", intent.getDataString());
    }

    @Test
    public void aMailLinkWithNoMailAppLeavesThePageOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.test_nl_webview);
        // With activity checking on, startActivity throws when no activity resolves the intent,
        // which is how no mail app is modelled here.
        shadowOf(activity.getApplication()).checkActivities(true);
        NLWebView controlled = (NLWebView) activity.findViewById(R.id.test_nl_webview_controlled);
        WebView webView = controlled.getRealWebView();
        controlled.start("http://127.0.0.1/page");

        // True means the widget took the link itself instead of letting the WebView navigate, so
        // the last loaded URL is still the page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:fan@example.test"));
        assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
    }
}
