/*
 * Robolectric tests drive the app through an AppRun session that starts it, talks to the session's
 * server and is closed by try-with-resources at the end of each test. One test sends a wrong
 * password from the sign-in screen. It expects the localized failure alert, the screen still open
 * and the API manager not authenticated. The other signs in an account without a subscription. It
 * expects the app to stay on the landing page, with a greeting naming the user and the sign-in
 * button turned into log out.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.LandingActivity;
import com.garlavo.android.nfl.ui.activity.impl.SignInActivity;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Sign in from the landing page; the subscribed account's path to the main screen is in
 * SplashActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    @Test
    public void wrongPasswordShowsTheServiceErrorAndStaysSignedOut() throws Exception {
        // Try-with-resources closes the run even when an assertion fails part way.
        try (AppRun run = AppRun.start()) {
            AppRun.Account account = AppRun.account(true);
            run.click(run.current(), "landing_sign_in");
            Activity signIn = run.waitFor(SignInActivity.class, 10000);
            // Appending "x" keeps the user name valid but makes the password wrong, so the service
            // answers on its failure path.
            run.submitSignIn(signIn, account.username, account.password + "x");
            assertTrue(run.waitUntil(() -> AppRun.alertMessage() != null, 20000));

            String failed = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.core.authentication.loginfailed");
            // If the lookup handed back the key itself, the equality below could pass on a raw
            // key, so this rules that out first.
            assertFalse("nl.core.authentication.loginfailed".equals(failed));
            assertEquals(failed, AppRun.alertMessage());
            assertFalse(signIn.isFinishing());
            assertFalse(APIManager.getDefault().isAuthenticated());
        }
    }

    @Test
    public void accountWithoutSubscriptionStaysAtTheLandingPage() throws Exception {
        try (AppRun run = AppRun.start()) {
            AppRun.Account account = AppRun.account(false);
            run.signIn(account.username, account.password);
            run.idle(1000);

            // The user is signed in yet still on LandingActivity: without a subscription the app
            // does not move on to the main screen.
            assertEquals(LandingActivity.class, run.current().getClass());
            assertTrue(APIManager.getDefault().isAuthenticated());
            // The tip's firstname placeholder is filled from the account, so the expected text
            // follows whichever account is used.
            String tip = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.landing.user.nosubscription",
                    Collections.singletonMap("firstname", account.firstName));
            assertEquals(tip, ((TextView) AppRun.find(run.current(), "landing_user_tip")).getText().toString());
            assertEquals(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.logout"),
                    ((TextView) AppRun.find(run.current(), "landing_sign_in")).getText().toString());
        }
    }
}
