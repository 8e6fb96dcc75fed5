/*
 * Registers an NLOATracker with the NLTracking singleton and checks what reaches the recording
 * Analytics and MediaHeartbeat classes. A page track becomes a state hit. A game media session
 * that is prepared and then paused yields a pause action hit named after the game, plus a new
 * heartbeat instance on the game channel. That instance recorded exactly the session start and the
 * pause.
 */
package com.garlavo.android.tracking.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adobe.mobile.Analytics;
import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.garlavo.android.tracking.core.NLMediaTracker;
import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaGameParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.CookieHandler;
import java.util.List;
import java.util.Map;

/**
 * The Adobe tracker as the application adds it: js/oa.js names the page states, the video actions
 * and the heartbeat session handed to the Adobe stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLOATrackerTest {

    /**
     * Captured when the test instance is built, before the tracker runs, so tearDown can put the
     * original back.
     */
    private final CookieHandler cookieHandler = CookieHandler.getDefault();

    @After
    public void tearDown() {
        // The tracker installs a process-wide cookie handler.
        CookieHandler.setDefault(cookieHandler);
    }

    @Test
    public void pageStateAndVideoSessionReachAdobe() {
        Application app = RuntimeEnvironment.getApplication();
        // init must run before getInstance, which returns the singleton that init set up.
        NLTracking.init(app);
        NLTracking tracking = NLTracking.getInstance();
        tracking.addTracker(new NLOATracker.Builder(app).setHeartbeatServer("heartbeat.localhost").build());

        tracking.trackPage(new NLTrackingPageParams("schedule", "START", "games"));
        Analytics.Hit page = last(Analytics.getHits());
        assertTrue(page.isState);
        // The state name joins the third and first page arguments with a colon: section "games"
        // and page "schedule" give "games:schedule".
        assertEquals("games:schedule", page.name);

        NLMediaTracker media = tracking.createMediaTracker();
        // The Player below supplies fixed playback figures, so the recorded calls depend only on
        // these arguments.
        media.trackSessionStart(new NLTrackingMediaGameParams("2017090700").setName("AWY at HOM"), new Player());
        media.trackPrepared(900, "0", 0L);
        media.trackPause();

        Analytics.Hit pause = last(Analytics.getHits());
        assertEquals("AWY at HOM", pause.name);
        assertEquals("PAUSE", pause.contextData.get("_mediaAction"));
        // The last instance created belongs to this session, since a new tracker was made just
        // above.
        MediaHeartbeat heartbeat = last(MediaHeartbeat.getInstances());
        assertEquals("EVENTGAME", heartbeat.getConfig().channel);
        List<String> calls = heartbeat.getCalls();
        // Exactly two calls: prepare and pause add nothing more than the session start and the
        // pause to this instance.
        assertEquals(2, calls.size());
        // The call text is the failure message, so a mismatch shows what was recorded.
        assertTrue(calls.get(0), calls.get(0).contains("id=2017090700") && calls.get(0).contains("streamType=live"));
        assertTrue(calls.get(1), calls.get(1).startsWith("trackPause"));
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so a missing hit or instance fails the
     * test there.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Fixed fullscreen playback figures, with null for the CDN byte string and the codec info.
     */
    private static class Player implements NLPlayerInfoProvider {
        @Override public long getCurrentPosition() { return 0; }
        @Override public String getWindowMode() { return "fullscreen"; }
        @Override public String getBitrateMode() { return "1"; }
        @Override public int getCurrentBitrate() { return 2500; }
        @Override public int getDropFrameCount() { return 3; }
        @Override public int getBandwidth() { return 4000; }
        @Override public String getMultiCDNBytesString() { return null; }
        @Override public Map<String, String> getCodecInfo() { return null; }
        @Override public String getPlayerVersion() { return "1"; }
    }
}
