/*
 * Covers the start sequence from the splash screen to the first real screen under several setups.
 * Some tests use AppRun.start() with the default data. Others copy the data into the JUnit
 * temporary folder, edit one JSON file there, hand the copy to AppRun.prepare, then launch an
 * ACTION_MAIN intent themselves and wait for LandingActivity or MainActivity. The TemporaryFolder
 * rule gives each test its own copy and removes it afterwards, so one test's edits never reach
 * another.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.ApplicationManager;
import com.garlavo.engine.application.manager.ConfigurationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The start: configuration, geo check, access token, subscriptions and warm-up lead to
 * the landing page or, for an entitled user, the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startWithoutAccountStopsAtTheLandingPage() throws Exception {
        try (AppRun run = AppRun.start()) {
            Activity landing = run.current();
            assertEquals(LandingActivity.class, landing.getClass());
            // The texts come from the service's localization feed.
            assertEquals(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.landing.title"),
                    ((TextView) AppRun.find(landing, "landing_title")).getText().toString());
            // If the lookup handed back its key unchanged, the equality above would still hold on
            // both sides; this line rules that case out.
            assertFalse("nl.p.landing.title".equals(((TextView) AppRun.find(landing, "landing_title")).getText().toString()));
            // With the default data the geo message stays hidden and no sign-in has taken place
            // yet.
            assertEquals(View.GONE, AppRun.find(landing, "app_geo_content").getVisibility());
            assertFalse(APIManager.getDefault().isAuthenticated());
        }
    }

    @Test
    public void callerOutsideTheServedAreaIsToldSoAndCannotSubscribe() throws Exception {
        // The copy's geo.json is overwritten with a single prefix range, after which the start is
        // expected to fail the geo check and report it on the landing page.
        Path data = AppRun.copyData(folder.getRoot().toPath());
        Files.write(data.resolve("geo.json"), "{\"ranges\":[{\"prefix\":\"203.0.113.\",\"country\":\"US\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        try (AppRun run = AppRun.prepare(data)) {
            run.launch(new Intent(Intent.ACTION_MAIN));
            // The 30-second wait covers the whole start chain; either screen is accepted, so a
            // wrong destination fails on the class assert with a clear message instead of as a
            // timeout.
            Activity landing = run.waitForAny(30000, "LandingActivity", "MainActivity");
            assertEquals(LandingActivity.class, landing.getClass());
            run.idle(200);
            TextView geo = (TextView) AppRun.find(landing, "app_geo_content");
            assertEquals(View.VISIBLE, geo.getVisibility());
            assertEquals(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.failedgeo"), geo.getText().toString());
            // Besides the localized failedgeo message, the subscribe entry point is disabled.
            assertFalse(AppRun.find(landing, "landing_create_account").isEnabled());
        }
    }

    @Test
    public void forcedUpgradeDeclinedEndsTheStart() throws Exception {
        Path data = AppRun.copyData(folder.getRoot().toPath());
        Path config = data.resolve("config.json");
        // Swaps the disabled nl.app.greeting entry of config.json for one with forceUpgrade set;
        // replace needs an exact text match, so different spacing in the file would leave it
        // unchanged and the alert wait would time out.
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(
                "{\"nlid\": \"nl.app.greeting\", \"enabled\": false}",
                "{\"nlid\": \"nl.app.greeting\", \"params\": {\"title\": \"New version\", \"message\": \"Please update.\","
                        + " \"forceUpgrade\": \"true\", \"upgradeUrl\": \"https://example.test/app\"}}");
        Files.write(config, text.getBytes(StandardCharsets.UTF_8));
        try (AppRun run = AppRun.prepare(data)) {
            run.launch(new Intent(Intent.ACTION_MAIN));
            // The alert's message text is the signal that the upgrade prompt, and not a later
            // step, is showing.
            assertTrue(run.waitUntil(() -> "Please update.".equals(AppRun.alertMessage()), 30000));
            Activity splash = run.current();
            assertEquals(SplashActivity.class, splash.getClass());

            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The wait's result is not asserted here because isFinishing is asserted after the
            // idle below.
            run.waitUntil(splash::isFinishing, 10000);
            run.idle(500);
            assertTrue(splash.isFinishing());
            // No landing or main screen may have been started at any point of this run.
            for (Activity activity : run.activities()) {
                assertFalse(activity instanceof LandingActivity || activity instanceof MainActivity);
            }
        }
    }

    @Test
    public void linkedSubscribedDeviceStartsStraightIntoTheMainScreen() throws Exception {
        try (AppRun run = AppRun.start()) {
            assertEquals(MainActivity.class, run.signInToMain().getClass());

            // A new start of the app: the linked device gets its token, subscriptions and data again.
            run.current().finish();
            run.idle(200);
            // Reset before the relaunch, so the second start cannot just reuse what the first
            // start left behind.
            ApplicationManager.getDefault().invalidate();
            run.launch(new Intent(Intent.ACTION_MAIN));
            Activity next = run.waitForAny(30000, "LandingActivity", "MainActivity");
            assertEquals(MainActivity.class, next.getClass());
            // The relaunch must have restored the token, access and the subscription list without
            // a new sign-in.
            assertTrue(APIManager.getDefault().isAuthenticated());
            assertTrue(SubscriptionHelper.getInstance().hasAccess());
            assertNotNull(SubscriptionHelper.getInstance().getSubscriptions());
        }
    }
}
