/*
 * A StubServer shared by the class serves its data directory on a free port. Before each test the
 * configuration feed is fetched from /config, parsed by ConfigLoader and handed to a new
 * NLSCoreClient that uses the same HurlHandler. That handler's CookieManager is shared by all
 * requests of a test, so a sign-in's session cookie decides which account the next
 * NLSAccessTokenRequest belongs to. Tests then send account, content, playback and personalization
 * requests and check the parsed answers against the server's data.
 */
package com.garlavo.services.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.garlavo.services.NLSCoreClient;
import com.garlavo.services.NLSHttpException;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.personalize.request.NLSPListContentRequest;
import com.garlavo.services.personalize.request.NLSPListFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPSetFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPSetWatchHistoryRequest;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.request.NLSAccessTokenRequest;
import com.garlavo.services.request.NLSAuthenticationRequest;
import com.garlavo.services.request.NLSCategoryProgramsRequest;
import com.garlavo.services.request.NLSCheckUsernameRequest;
import com.garlavo.services.request.NLSDeviceLinkRequest;
import com.garlavo.services.request.NLSGameDetailRequest;
import com.garlavo.services.request.NLSGameScheduleRequest;
import com.garlavo.services.request.NLSChannelDetailRequest;
import com.garlavo.services.request.NLSPCMHeartbeatRequest;
import com.garlavo.services.request.NLSPCMStartRequest;
import com.garlavo.services.request.NLSPCMStopRequest;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.services.request.NLSRegistrationRequest;
import com.garlavo.services.request.NLSSubscriptionsRequest;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.response.NLSCategoryProgramsResponse;
import com.garlavo.services.response.NLSGameScheduleResponse;
import com.garlavo.services.response.NLSPCMResponse;
import com.garlavo.services.response.NLSPublishPointResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;
import com.garlavo.stubserver.StubServer;

import java.net.CookieManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's own service requests against the service stand-in (stubs/server): the client that the
 * app's NLSClient uses builds each call from the configuration the stand-in serves, and every
 * answer goes through the request's own parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceStandInTest {

    private static StubServer server;
    private NLSConfiguration configuration;
    private NLSCoreClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port; port() reads it back when the URLs are built.
        server = StubServer.start("127.0.0.1", 0, StubServer.dataDir());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loadConfiguration() throws Exception {
        // No context (null), and a new CookieManager per test so one test's session does not carry
        // into the next.
        HurlHandler http = new HurlHandler(null, new CookieManager());
        String feed = "http://127.0.0.1:" + server.port() + "/config";
        // Without parameters (null) the request returns the feed text, and ConfigLoader turns it
        // into the service settings the client builds every request URL from.
        configuration = ConfigLoader.parse(http.performRequest(feed, null));
        client = new NLSCoreClient(null, configuration, http);
    }

    @Test
    public void accountRequests() throws Exception {
        // A wrong password yields a response with isSuccess false, not an exception.
        NLSAuthenticationResponse failed = client.execute(new NLSAuthenticationRequest("fan@example.test", "nope"));
        assertFalse(failed.isSuccess());

        NLSAuthenticationResponse signedIn = client.execute(new NLSAuthenticationRequest("fan@example.test", "Touchdown1"));
        assertTrue(signedIn.isSuccess());
        assertTrue(signedIn.isHasSubscription());
        // the session cookie of the sign-in makes the next access token one of the account
        client.setAccessToken(client.execute(new NLSAccessTokenRequest()).getAccessToken());
        // Sent with the access token set on the client just above, so the subscription returned is
        // that of the signed-in account.
        NLSSubscriptionsResponse subscriptions = client.execute(new NLSSubscriptionsRequest());
        assertFalse(subscriptions.isNoAccess());
        assertEquals("SEASONPASS", subscriptions.getSubs().get(0).getSku());

        // The device link token from this session can itself be used to sign in through the
        // one-argument authentication request.
        String linkToken = client.execute(new NLSDeviceLinkRequest(RuntimeEnvironment.getApplication())).getToken();
        assertNotNull(linkToken);
        assertTrue(client.execute(new NLSAuthenticationRequest(linkToken)).isSuccess());

        NLSRegistrationRequest register = new NLSRegistrationRequest();
        register.setUsername("newfan@example.test");
        register.setEmail("newfan@example.test");
        register.setPassword("Secret99");
        // The username is free before registration and taken after it; a second registration with
        // the same data is refused, so the server keeps new accounts.
        assertTrue(client.execute(new NLSCheckUsernameRequest("newfan@example.test")).isSuccess());
        assertTrue(client.execute(register).isSuccess());
        assertFalse(client.execute(new NLSCheckUsernameRequest("newfan@example.test")).isSuccess());
        assertFalse(client.execute(register).isSuccess());
    }

    @Test
    public void contentRequests() throws Exception {
        // No season or week is set, so the answer is the current schedule.
        NLSGameScheduleResponse current = client.execute(new NLSGameScheduleRequest());
        assertFalse(current.getGames().isEmpty());
        NLSGameScheduleRequest byWeek = new NLSGameScheduleRequest();
        // Season from the current answer, week 2 and game type 2 select one week; the game checked
        // below is at index 1 of that week's list.
        byWeek.setSeason(current.getSeason());
        byWeek.setWeek("2");
        byWeek.setGameType("2");
        NLSGameScheduleResponse week = client.execute(byWeek);
        NLSGame game = week.getGames().get(1);
        assertEquals("3008", game.getStatsId());
        assertEquals(NLSGame.GameState.ARCHIVE, game.getGameState());
        assertEquals("17", game.getAwayTeam().getScore());

        // The detail is looked up by the game's seoName and must have the same id as the schedule
        // entry.
        NLSGame detail = client.execute(new NLSGameDetailRequest(game.getSeoName())).getDetail();
        assertEquals(game.getId(), detail.getId());
        assertEquals("MDW", detail.getHomeTeam().getCode());

        assertEquals("Circuit Network", client.execute(new NLSChannelDetailRequest("1")).getDetail().getName());

        NLSCategoryProgramsRequest category = new NLSCategoryProgramsRequest("13");
        // Page size 2: the page holds two programs and the paging reports two pages in total.
        category.setPs(2);
        NLSCategoryProgramsResponse page = client.execute(category);
        assertEquals(2, page.getPrograms().size());
        assertEquals(2, page.getPaging().getTotalPages());
        assertEquals("Film Room: The Long Ball", page.getPrograms().get(0).getName());
    }

    @Test
    public void playbackNeedsASubscriptionAndAllowsOneStream() throws Exception {
        // An account without a subscription signs in; its publish point answer carries the code
        // noaccess and no path.
        client.execute(new NLSAuthenticationRequest("nosub@example.test", "Kickoff33"));
        client.setAccessToken(client.execute(new NLSAccessTokenRequest()).getAccessToken());
        NLSPublishPointResponse refused = client.execute(
                new NLSPublishPointRequest(RuntimeEnvironment.getApplication(), NLSPublishPointRequest.Type.GAME, "1009"));
        assertEquals("noaccess", refused.getCode());
        assertEquals(null, refused.getPath());

        // Signing in again replaces the session cookie, so the next access token belongs to this
        // account.
        client.execute(new NLSAuthenticationRequest("coach@example.test", "Playbook22"));
        client.setAccessToken(client.execute(new NLSAccessTokenRequest()).getAccessToken());
        NLSPublishPointResponse point = client.execute(
                new NLSPublishPointRequest(RuntimeEnvironment.getApplication(), NLSPublishPointRequest.Type.GAME, "1009"));
        assertTrue(point.getPath(), point.getPath().endsWith(".wav"));

        // The start answer holds the stream's pid and a ttl of 300; heartbeat and stop refer to
        // the stream by that pid.
        NLSPCMResponse started = client.execute(new NLSPCMStartRequest(point.getPcmToken()));
        assertEquals(300, started.getTtl());
        // A second start while the first stream is still running is answered with HTTP 409, which
        // the client raises as NLSHttpException carrying that code.
        try {
            client.execute(new NLSPCMStartRequest(point.getPcmToken()));
            fail("a second stream of the account started");
        } catch (NLSHttpException e) {
            assertEquals(409, e.getErrorCode());
        }
        assertEquals(started.getPid(), client.execute(new NLSPCMHeartbeatRequest(started.getPid())).getPid());
        // After stop, starting with the same pcm token works again, so only one running stream per
        // account is refused.
        client.execute(new NLSPCMStopRequest(started.getPid()));
        assertNotNull(client.execute(new NLSPCMStartRequest(point.getPcmToken())).getPid());
    }

    @Test
    public void personalizationRequests() throws Exception {
        client.execute(new NLSAuthenticationRequest("fan@example.test", "Touchdown1"));
        // The token is not set on the client here; each personalization request carries it through
        // setToken.
        String token = client.execute(new NLSAccessTokenRequest()).getAccessToken();

        NLSPSetFavoriteRequest follow = new NLSPSetFavoriteRequest("team", new String[]{"GRF"});
        follow.setToken(token);
        assertTrue(client.execute(follow).isSuccess());
        NLSPListFavoriteRequest favorites = new NLSPListFavoriteRequest();
        favorites.setToken(token);
        assertEquals("GRF", client.execute(favorites).getContents().get(0).getId());

        // Stores position 95 for program 2202; listing 2201 and 2202 afterwards returns a single
        // record, the one just written.
        NLSPSetWatchHistoryRequest watched = new NLSPSetWatchHistoryRequest("program", "2202", false, "95");
        watched.setToken(token);
        assertTrue(client.execute(watched).isSuccess());
        NLSPListContentRequest content = new NLSPListContentRequest("program", new String[]{"2201", "2202"});
        content.setToken(token);
        NLSPListContentResponse records = client.execute(content);
        assertEquals(1, records.getContents().size());
        assertEquals("95", records.getContents().get(0).getPosition());

        // Without setToken the favorites list comes back with isSuccess false rather than an
        // exception.
        NLSPListFavoriteRequest anonymous = new NLSPListFavoriteRequest();
        assertFalse(client.execute(anonymous).isSuccess());
    }
}
