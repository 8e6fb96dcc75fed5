/*
 * Runs a JDK HttpServer on a local port. It decodes every POST to /qos into a form map and queues
 * it. An NLQoSTracker is pointed at that server and each test waits for a post with a given field
 * value. Timed reports are driven by advancing the main looper's clock, while posts arrive on
 * server threads. For that reason awaitPost polls the queue against a real-time deadline. Setup
 * consumes the first-launch report and empties the queue, so each test sees only the posts its own
 * steps cause.
 */
package com.garlavo.android.tracking.qos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garlavo.android.tracking.core.NLMediaTracker;
import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaProgramParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The QoS tracker as the application adds it: its reports go through js/qos.js and are posted to a
 * server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLQoSTrackerTest {

    /**
     * A blocking queue, because the server's handler threads add to it while the test thread polls
     * it.
     */
    private final BlockingQueue<Map<String, String>> posts = new LinkedBlockingQueue<>();
    private HttpServer server;
    private NLTracking tracking;
    private NLQoSTracker qos;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, read back below through getAddress(); backlog 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qos", exchange -> {
            // Only POST bodies are queued, but every request still gets a 200.
            if ("POST".equals(exchange.getRequestMethod())) {
                posts.add(parseForm(exchange.getRequestBody()));
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        NLTracking.init(app);
        tracking = NLTracking.getInstance();
        // The URL carries the port chosen above, so setUp must start the server before building
        // the tracker.
        qos = new NLQoSTracker.Builder(app)
                .setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/qos")
                .setAppHBInterval(60_000)
                .setSiteId("site-1")
                .setProductId("product-1")
                .build();
        tracking.addTracker(qos);
        // A new install reports its first launch when the tracker is made.
        awaitPost("_trackAction", "FIRSTLAUNCH");
        // Clearing here keeps the first-launch post and anything sent with it from satisfying a
        // later awaitPost.
        posts.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pageViewAndVideoHeartbeatArePosted() throws Exception {
        tracking.trackPage(new NLTrackingPageParams("gamecenter", "START", "games"));
        Map<String, String> page = awaitPost("_trackType", "PAGE");
        // pageName comes from the third constructor argument: ("gamecenter", "START", "games")
        // posts pageName "games".
        assertEquals("games", page.get("pageName"));
        assertEquals("START", page.get("_trackAction"));
        assertEquals("site-1", page.get("siteID"));

        NLMediaTracker media = tracking.createMediaTracker();
        media.trackSessionStart(new NLTrackingMediaProgramParams("prog-7", "Replay"), new Player());
        media.trackPrepared(1200, "1", 600_000L);
        media.trackResume();
        // Moves the looper's clock a second past one minute so that timed work due within it runs;
        // the heartbeat found below reports 60.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

        Map<String, String> heartbeat = awaitPost("_mediaAction", "HEARTBEAT");
        assertEquals("prog-7", heartbeat.get("id"));
        assertEquals("PROGRAM", heartbeat.get("_mediaType"));
        assertEquals("VOD", heartbeat.get("_mediaStatus"));
        assertEquals("60", heartbeat.get("_heartbeatValue"));
        assertEquals("product-1", heartbeat.get("productID"));
    }

    @Test
    public void pageStopIsPostedOnlyForAnOpenPage() throws Exception {
        // This STOP comes before any START for the page, and the checks below expect it to post
        // nothing.
        tracking.trackPage(new NLTrackingPageParams("shows", "STOP", "nfl network"));
        tracking.trackPage(new NLTrackingPageParams("shows", "START", "nfl network"));
        // The five looper seconds between START and STOP become the STOP post's _pageViewDuration
        // of "5".
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        tracking.trackPage(new NLTrackingPageParams("shows", "STOP", "nfl network"));

        // Posts go out on their own threads, so they may arrive in either order.
        Map<String, Map<String, String>> byAction = new HashMap<>();
        // Collects the two PAGE posts keyed by _trackAction, so their order does not matter; a
        // missing one fails inside awaitPost.
        for (int i = 0; i < 2; i++) {
            Map<String, String> page = awaitPost("_trackType", "PAGE");
            byAction.put(page.get("_trackAction"), page);
        }
        assertEquals("nfl network", byAction.get("START").get("pageName"));
        assertEquals("5", byAction.get("STOP").get("_pageViewDuration"));
        // No third post within a second shows that neither STOP produced an extra report.
        assertNull(posts.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void videoFailingBeforeItStartsReportsNoWatchedTime() throws Exception {
        // The app has been open for two minutes when the video is opened.
        shadowOf(Looper.getMainLooper()).idleFor(120, TimeUnit.SECONDS);
        NLMediaTracker media = tracking.createMediaTracker();
        media.trackSessionStart(new NLTrackingMediaProgramParams("prog-8", "Highlights"), new Player());
        // The error comes straight after the session start, with no prepare or resume in between.
        media.trackError("404", "Not Found");

        Map<String, String> error = awaitPost("_mediaAction", "ERROR");
        assertEquals("prog-8", error.get("id"));
        // Watched time stays "0" even though the clock moved 120 seconds before the session
        // opened.
        assertEquals("0", error.get("_watchedTime"));
    }

    @Test
    public void appHeartbeatIsPostedAfterTheAppIsBroughtToTheForegroundTwice() throws Exception {
        // The app has been open for ten minutes.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        // Two foreground calls, then a little over one 60-second interval, after which an APP
        // heartbeat is expected.
        qos.onApplicationInForeground();
        qos.onApplicationInForeground();
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

        assertEquals("APP", awaitPost("_trackAction", "HEARTBEAT").get("_trackType"));
    }

    /**
     * Takes posts until one has key=value, discarding every non-matching post it reads; those are
     * gone for later calls. Waiting is bounded by 10 s of real time, and once the remaining time
     * is negative, poll returns at once.
     */
    private Map<String, String> awaitPost(String key, String value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        Map<String, String> post;
        while ((post = posts.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (value.equals(post.get(key))) {
                return post;
            }
        }
        // Reached only when poll returned null, so this fails with the key and value in its
        // message.
        assertNotNull("no post with " + key + "=" + value, post);
        return null;
    }

    /**
     * Reads the body until read() stops returning data, splits it on '&' and then on each pair's
     * first '=', and URL-decodes both sides as UTF-8. For example "a=1&b=x%20y" gives {a=1, b="x
     * y"}. Pairs with no '=' or an empty name are dropped, and a repeated name keeps its last
     * value.
     */
    private static Map<String, String> parseForm(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * Fixed figures in windowed mode at a 30_000 position, with null for the CDN byte string and
     * the codec info.
     */
    private static class Player implements NLPlayerInfoProvider {
        @Override public long getCurrentPosition() { return 30_000; }
        @Override public String getWindowMode() { return "normal"; }
        @Override public String getBitrateMode() { return "0"; }
        @Override public int getCurrentBitrate() { return 800; }
        @Override public int getDropFrameCount() { return 0; }
        @Override public int getBandwidth() { return 1500; }
        @Override public String getMultiCDNBytesString() { return null; }
        @Override public Map<String, String> getCodecInfo() { return null; }
        @Override public String getPlayerVersion() { return "1"; }
    }
}
