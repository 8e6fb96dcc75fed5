/*
 * Signs in to MainActivity, taps the account menu's sign-out and checks that the landing page
 * takes over with MainActivity closed, the session ended and the device link removed.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.LandingActivity;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.app.core.application.manager.APIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign out from the menu's account part: the device is unlinked, the session ended and the
 * landing page shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuAccountFragmentTest {

    @Test
    public void signOutReturnsToTheLandingPage() throws Exception {
        try (AppRun run = AppRun.start()) {
            Activity main = run.signInToMain();
            assertEquals(MainActivity.class, main.getClass());
            // Signing in must also link the device; this makes the later false prove that sign-out
            // removed the link.
            assertTrue(APIManager.getDefault().isDeviceLinked());

            run.click(main, "menu_account_sign_out");
            Activity landing = run.waitFor(LandingActivity.class, 20000);

            assertEquals(LandingActivity.class, landing.getClass());
            // Either state passes, since the finish may still be under way when the landing page
            // appears.
            assertTrue(main.isFinishing() || main.isDestroyed());
            assertFalse(APIManager.getDefault().isAuthenticated());
            assertFalse(APIManager.getDefault().isDeviceLinked());
        }
    }
}
