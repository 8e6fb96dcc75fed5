package com.garlavo.android.nfl;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs the app from its manifest (NFLApplication, LaunchDispatcherActivity)
 * under Robolectric against the service stand-in and prints each screen's class as it opens and
 * its visible texts once it has settled. With -Dapp.user=... -Dapp.password=... it signs in from
 * the landing page (and leaves the first-run team picker with its skip button).
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.user=.. -Dapp.password=..]
 * (not named *Test, so the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void show(AppRun run) {
        run.idle(1000);
        System.out.println("screen: " + AppRun.describe(run.current()));
    }

    @Test
    public void run() throws Exception {
        try (AppRun run = AppRun.prepare()) {
            System.out.println("Service stand-in at " + run.server().baseUrl());
            run.setScreenListener((Activity activity) -> System.out.println("opened " + activity.getClass().getName()));
            run.launch(new Intent(Intent.ACTION_MAIN));
            run.waitForAny(30000, "LandingActivity", "MainActivity");
            show(run);

            String user = System.getProperty("app.user");
            String password = System.getProperty("app.password");
            Activity landing = run.current();
            if (user != null && password != null && landing != null
                    && landing.getClass().getSimpleName().equals("LandingActivity")) {
                run.click(landing, "landing_sign_in");
                Activity signIn = run.waitForAny(10000, "SignInActivity");
                show(run);
                System.out.println("signing in as " + user);
                run.submitSignIn(signIn, user, password);
                run.waitUntil(() -> signIn.isFinishing() || run.hasAlert(), 20000);
                if (run.hasAlert()) {
                    System.out.println("alert: " + AppRun.alertMessage());
                } else {
                    run.waitForAny(20000, "MainActivity", "OnBoardingActivity");
                    show(run);
                    if (run.current() != null && run.current().getClass().getSimpleName().equals("OnBoardingActivity")) {
                        run.skipOnBoarding();
                        show(run);
                    }
                }
            }
        }
    }
}
