package com.garlavo.android.nfl.application.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.app.core.application.manager.APIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Background handling: the session poll notices that a sign-in of the same account on
 * another device ended this device's session, and signs in again with the device link.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCheckManagerTest {

    @Test
    public void sessionEndedElsewhereSignsInAgainWithTheDeviceLink() throws Exception {
        try (AppRun run = AppRun.start()) {
            run.signInToMain();
            final String before = APIManager.getDefault().getAccessToken();
            assertNotNull(before);

            // Another device (its own client, no shared cookies) signs in to the same account.
            AppRun.Account account = AppRun.account(true);
            HttpResponse<String> other = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                    run.server().baseUrl() + "/id/secure/authenticate?username="
                            + URLEncoder.encode(account.username, StandardCharsets.UTF_8) + "&password="
                            + URLEncoder.encode(account.password, StandardCharsets.UTF_8)))
                    .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(200, other.statusCode());
            run.idle(500);
            assertEquals(before, APIManager.getDefault().getAccessToken());

            // The poll runs every sessionPoll seconds of the configuration (600 in the stand-in's).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
            assertTrue(run.waitUntil(() -> !before.equals(APIManager.getDefault().getAccessToken()), 20000));
            run.idle(500);

            assertTrue(APIManager.getDefault().isAuthenticated());
            assertNotEquals(before, APIManager.getDefault().getAccessToken());
            assertEquals("MainActivity", run.current().getClass().getSimpleName());
        }
    }
}
