/*
 * Signs in to the main screen under Robolectric and records the access token, then broadcasts a
 * connectivity change. It waits until a different token is present and checks that the session is
 * still authenticated and that subscription access holds afterwards.
 */
package com.garlavo.android.nfl.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.app.core.application.manager.APIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Background handling: the manifest's NetworkStateReceiver renews the access token and the
 * subscriptions when the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Test
    public void networkBackRenewsTheTokenAndSubscriptions() throws Exception {
        try (AppRun run = AppRun.start()) {
            run.signInToMain();
            // The token from before the broadcast is kept so that a renewal can be detected by
            // inequality.
            final String before = APIManager.getDefault().getAccessToken();
            assertNotNull(before);

            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The null check stops a cleared token from counting as renewed, since
            // before.equals(null) is false.
            assertTrue(run.waitUntil(() -> APIManager.getDefault().getAccessToken() != null
                    && !before.equals(APIManager.getDefault().getAccessToken()), 20000));
            // Idling lets main-looper work queued after the token change run before the checks
            // below.
            run.idle(500);

            assertTrue(APIManager.getDefault().isAuthenticated());
            assertTrue(SubscriptionHelper.getInstance().hasAccess());
            assertFalse(before.equals(APIManager.getDefault().getAccessToken()));
        }
    }
}
