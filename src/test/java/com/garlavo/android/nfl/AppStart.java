package com.garlavo.android.nfl;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs the app from its manifest (NFLApplication, LaunchDispatcherActivity)
 * under Robolectric against the service stand-in and prints each screen's class and visible texts
 * as it opens them. With -Dapp.user=... -Dapp.password=... it signs in from the landing page.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.user=.. -Dapp.password=..]
 * (not named *Test, so the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        try (AppRun run = AppRun.prepare()) {
            System.out.println("Service stand-in at " + run.server().baseUrl());
            run.setScreenListener((Activity activity) -> System.out.println("opened " + activity.getClass().getName()));
            run.launch(new android.content.Intent(android.content.Intent.ACTION_MAIN));
            run.waitForAny(30000, "LandingActivity", "MainActivity");
            run.idle(1000);
            System.out.println("screen: " + AppRun.describe(run.current()));

            String user = System.getProperty("app.user");
            String password = System.getProperty("app.password");
            if (user != null && password != null
                    && run.current() != null && run.current().getClass().getSimpleName().equals("LandingActivity")) {
                System.out.println("signing in as " + user);
                run.signIn(user, password);
                run.idle(1000);
                System.out.println("screen: " + AppRun.describe(run.current()));
            }
        }
    }
}
