/*
 * Runs the audio service's global player against a playlist served by a local HttpServer and
 * records the statuses sent to a registered audio receiver. Robolectric binds the created service
 * instance, and ShadowMediaPlayer reports 20 s of media for every source. The test starts the
 * service, opens the stream, polls the main looper until playback begins, and advances virtual
 * time to move the position. It then pauses, releases, stops and destroys the service and checks
 * that the player is reset.
 */
package com.garlavo.media.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio service's global player plays a stream served on this machine, tells the audio
 * receivers, and is stopped with the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioServiceTest {

    /**
     * Two 10 s segments followed by an end tag; every request path gets this same body.
     */
    private static final String PLAYLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n"
            + "#EXTINF:10.0,\na1.aac\n#EXTINF:10.0,\na2.aac\n#EXT-X-ENDLIST\n";

    private HttpServer server;
    /**
     * The handler runs on server threads, so additions are synchronized on the list.
     */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getPath());
            }
            byte[] bytes = PLAYLIST.getBytes(StandardCharsets.UTF_8);
            // The body length is known in advance, so a fixed Content-Length is sent.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
        server.start();
        // Every data source reports 20000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    @After
    public void tearDown() {
        // Stops immediately, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void startsPlaysAndStopsAGameAudioStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
        // Binding to AudioService returns the binder of the service created above, so all binds
        // reach that single instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.get().onBind(new Intent(app, AudioService.class)));
        final List<String> statuses = new ArrayList<>();
        AudioService.setAudioReceiverEnabled(true);
        AudioService.registerAudioReceiver(new AudioService.AudioReceiver() {
            @Override
            protected void onPrepared() {
                statuses.add("prepared");
            }

            // Buffering notices are not recorded.
            @Override
            protected void onBuffer(boolean startBuffering) {
            }

            @Override
            protected void onError(CharSequence message) {
                statuses.add("error " + message);
            }

            @Override
            protected void onCompleted() {
                statuses.add("completed");
            }
        });

        // Robolectric records the start rather than running it, so the next started service's
        // component is checked.
        AudioService.startService(app, true);
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Runs posted main-looper work before the global player is read.
        shadowOf(Looper.getMainLooper()).idle();
        AudioControl player = AudioService.getGlobalPlayer();

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game/audio.m3u8";
        player.openMedia(new MediaRequest(url));
        // The playlist is fetched off the main thread, so the loop both drains the looper and
        // sleeps, up to a 10 s deadline.
        long deadline = System.currentTimeMillis() + 10000;
        while (!player.isPlaying()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(requests.contains("/game/audio.m3u8"));
        // Matches the 20000 ms from the media info provider.
        assertEquals(20000, player.getDuration());
        // The shadow player's position follows the looper's virtual clock, so 4000 ms of idling
        // moves it at least 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(player.getCurrentPosition() >= 4000);
        assertEquals("prepared", statuses.get(0));

        player.pauseMedia();
        assertFalse(player.isPlaying());
        player.releaseMedia();
        AudioService.stopService(app);
        // As with the start, the stop is only recorded, so its component is checked.
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroys the service; afterwards the player reports not playing and position 0.
        service.destroy();
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
    }
}
