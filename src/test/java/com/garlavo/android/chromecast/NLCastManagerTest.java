/*
 * Drives NLCastManager under Robolectric through the media router, the manager's queue calls and
 * the app's cast player. setUp registers a route, and connect() selects it. Connection, status and
 * video callbacks are recorded in lists that the tests compare in order. Every step that posts
 * work to the main looper is followed by idle(), so its effects are settled before the asserts
 * run. tearDown disconnects and unregisters the listeners, so no events carry over into another
 * test.
 */
package com.garlavo.android.chromecast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.garlavo.android.chromecast.interfaces.OnCastConnectionChangeListener;
import com.garlavo.android.chromecast.interfaces.OnCastPlaybackStatusChangeListener;
import com.garlavo.android.chromecast.interfaces.OnCastVideoChangeListener;
import com.garlavo.android.chromecast.nlplayer.NLCastControl;
import com.garlavo.android.chromecast.nlplayer.NLCastMediaConnection;
import com.garlavo.android.chromecast.provider.NLCastGlobalData;
import com.garlavo.android.chromecast.provider.NLCastProgram;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.chromecast.provider.NLGlobalDataProvider;
import com.garlavo.android.chromecast.ui.activity.NLCastPlaylistViewActivity;
import com.garlavo.media.control.MediaConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLCastManagerTest {

    /** Robolectric's device has no Google Play services; this manager runs as on a device that has them. */
    static class PlayServicesCastManager extends NLCastManager {
        /**
         * Without this override the manager would test the device for Google Play services, which
         * Robolectric lacks.
         */
        @Override
        public boolean isGooglePlayServicesAvailable() {
            return true;
        }
    }

    private Application app;
    private NLCastManager manager;
    private MediaRouter.RouteInfo tv;
    /**
     * These lists are filled by the listeners below in arrival order and compared whole, so one
     * extra or missing callback fails the test.
     */
    private final List<Boolean> connections = new ArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();
    private final List<String> videos = new ArrayList<>();

    private final OnCastConnectionChangeListener connectionListener = connections::add;
    private final OnCastPlaybackStatusChangeListener statusListener = statuses::add;
    /**
     * Only the content id of the new current video is recorded; a null current video is recorded
     * as null.
     */
    private final OnCastVideoChangeListener videoListener = (current, last) -> videos.add(current == null ? null : current.getContentId());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // CastContext reads its options provider class from this manifest meta-data key, so the
        // key is written into the installed package's application info before any cast code asks
        // for it.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY, NLCastOptionsProvider.class.getName());

        // The factory must be set before getManager. The assertion catches NLCast handing back a
        // manager built earlier without this override.
        NLCast.setCastFactory(PlayServicesCastManager::new);
        manager = NLCast.getManager();
        assertTrue("NLCast handed out a manager made before this test", manager instanceof PlayServicesCastManager);
        manager.init(app, new NLCastConfiguration.Builder("A1B2C3D4").build());
        manager.setGlobalDataProvider(new NLGlobalDataProvider() {
            @Override
            public NLCastGlobalData getGlobalData() {
                NLCastGlobalData data = new NLCastGlobalData();
                data.setAccessToken("token-1");
                data.setUsername("fan@example.com");
                return data;
            }
        });
        // Clears any queue items so each test starts with an empty queue.
        manager.clearQueue();
        manager.addConnectionChangeListener(connectionListener);
        manager.addPlaybackStatusChangeListener(statusListener);
        manager.addVideoChangeListener(videoListener);
        // Registers a route for connect() to select.
        tv = MediaRouter.getInstance(app).addRoute("tv-1", "Living Room TV");
    }

    @After
    public void tearDown() {
        // Disconnecting first lets the remaining callbacks arrive while the listeners are still
        // registered; removing them afterwards keeps this test's lists from receiving anything
        // later.
        manager.disconnect();
        idle();
        manager.removeConnectionChangeListener(connectionListener);
        manager.removePlaybackStatusChangeListener(statusListener);
        manager.removeVideoChangeListener(videoListener);
    }

    /** The app's cast player loads a program on the connected device and controls it; status comes back. */
    @Test
    public void playerCastsProgramAndStatusComesBack() {
        assertTrue(manager.isAvailable());
        assertTrue(manager.isCastDeviceAvailable());
        connect();
        // Selecting the route produced exactly one connected callback.
        assertEquals(Arrays.asList(true), connections);
        assertEquals("Living Room TV", manager.getDeviceName());

        NLCastControl control = new NLCastMediaConnection(app).getRemoteControl(program("prog-7").toCastProvider());
        final List<String> events = new ArrayList<>();
        control.setCallback(new MediaConnection.RemoteControl.SimpleCallback() {
            @Override
            public void onPrepared(MediaConnection.RemoteControl remoteControl) {
                events.add("prepared");
            }

            @Override
            public void onSeekCompleted(MediaConnection.RemoteControl remoteControl) {
                events.add("seeked");
            }
        });
        // Loading goes through the main looper, so the prepared callback and the statuses only
        // appear after idle().
        control.prepareAsync();
        idle();
        assertEquals(Arrays.asList("prepared"), events);
        assertTrue(control.isPlaying());
        assertEquals(Arrays.asList(4, 2), statuses); // buffering, then playing
        assertEquals(Arrays.asList("prog-7"), videos);
        assertTrue(manager.isCasting("prog-7"));
        // The access token comes from the global data provider set in setUp, and it is carried on
        // the provider of the program now casting.
        assertEquals("token-1", manager.getCastProvider().getAccessToken());

        control.pause();
        idle();
        assertTrue(control.isPaused());
        // The seek is made while paused; it adds a seeked event but, per the next status assert,
        // no status of its own.
        control.seekTo(60000);
        idle();
        assertEquals(Arrays.asList("prepared", "seeked"), events);
        control.start();
        idle();
        // This advances the main looper's clock. The playing position follows that clock: 60000 ms
        // sought plus 5 s idled gives the 65000 asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // pause added 3 (the Cast library's paused state), and start added 2 (playing) again.
        assertEquals(Arrays.asList(4, 2, 3, 2), statuses);
        assertEquals(65000, control.getCurrentPosition());

        manager.disconnect();
        idle();
        assertEquals(Arrays.asList(true, false), connections);
        assertFalse(manager.isConnected());
    }

    /** Play now goes before the current item, play next after it; a queue left on a lost session is rebuilt. */
    @Test
    public void queueFollowsPlayNowPlayNextAndIsRebuiltAfterReconnect() {
        connect();
        // The queue is traced step by step. a alone gives [a]. Play now b inserts before the
        // current a, giving [b, a]. Play next c inserts after the current b, giving [b, c, a].
        manager.playNow(program("a").toCastProvider());
        idle();
        manager.playNow(program("b").toCastProvider());
        idle();
        assertTrue(manager.playNext(program("c").toCastProvider()));
        idle();
        assertEquals(Arrays.asList("b", "c", "a"), queue());
        assertEquals("b", manager.getCastProvider().getContentId());

        manager.disconnect();
        idle();
        // Losing the session leaves the queue detached. Only the play-now button is offered, and
        // play next is refused and returns false.
        assertTrue(manager.isQueueDetached());
        assertArrayEquals(new NLCastManager.QueueButton[] { NLCastManager.QueueButton.PLAY_NOW }, manager.getQueueButtonStatus());
        assertFalse(manager.playNext(program("x").toCastProvider()));

        connect();
        // The first play now after reconnecting puts back the old items b, c, a in order and
        // appends d, which becomes current.
        manager.playNow(program("d").toCastProvider());
        idle();
        assertEquals(Arrays.asList("b", "c", "a", "d"), queue());
        assertEquals("d", manager.getCastProvider().getContentId());
        assertFalse(manager.isQueueDetached());
    }

    /** Adding to a queue left on a lost session rebuilds it after the item that was playing, which plays on. */
    @Test
    public void addToQueueAfterReconnectKeepsTheQueuedItemPlaying() {
        connect();
        // a then b leaves [b, a] with b current. After the reconnect, addToQueue rebuilds that
        // queue, appends d, and keeps b playing, giving [b, a, d].
        manager.playNow(program("a").toCastProvider());
        idle();
        manager.playNow(program("b").toCastProvider());
        idle();
        manager.disconnect();
        idle();

        connect();
        assertTrue(manager.addToQueue(program("d").toCastProvider()));
        idle();
        assertEquals(Arrays.asList("b", "a", "d"), queue());
        assertEquals("b", manager.getCastProvider().getContentId());
    }

    /** The queue screen shows its empty label when the queue was emptied while the screen was away. */
    @Test
    public void queueScreenShowsEmptyLabelForAQueueEmptiedWhileAway() {
        connect();
        manager.playNow(program("a").toCastProvider());
        idle();
        ActivityController<NLCastPlaylistViewActivity> screen = Robolectric.buildActivity(NLCastPlaylistViewActivity.class).setup();
        try {
            View empty = screen.get().findViewById(R.id.empty);
            assertEquals(View.GONE, empty.getVisibility());

            // The current item is removed while the screen is paused, so only the refresh done on
            // resume can reveal the empty label.
            screen.pause();
            // Removing the one item, a, through the remote client directly bypasses the manager's
            // own queue calls.
            manager.getRemoteMediaClient().queueRemoveItems(new int[] { manager.getCurrentQueueItemId() }, null);
            idle();
            screen.resume();
            assertEquals(View.VISIBLE, empty.getVisibility());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /**
     * The route selection connects asynchronously, so the main looper is drained before the
     * connection is asserted.
     */
    private void connect() {
        MediaRouter.getInstance(app).selectRoute(tv);
        idle();
        assertTrue(manager.isConnected());
    }

    private static NLCastProgram program(String id) {
        NLCastProgram program = new NLCastProgram();
        program.setId(id);
        program.setName("Program " + id);
        program.setContentType("application/x-mpegurl");
        return program;
    }

    private List<String> queue() {
        List<String> ids = new ArrayList<>();
        for (MediaQueueItem item : manager.getQueueItems()) {
            // Each queue item's media is wrapped in an NLCastProvider to read back the content id
            // that program() set.
            ids.add(new NLCastProvider(item.getMedia()).getContentId());
        }
        return ids;
    }

    private static void idle() {
        // This runs every task already posted to the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
