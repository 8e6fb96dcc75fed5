/*
 * Plays HLS through the inflated video layout and its controller against a local HttpServer.
 * master.m3u8 lists 800000 and 2500000 bitrate variants that share two audio renditions. low and
 * high serve a 30 s media playlist, live.m3u8 serves the same playlist without its end tag, and
 * any other path answers 404. Setup installs a 30 s ShadowMediaPlayer and captures each shadow
 * player created. Each test opens media, delivers the surface with createSurface, polls with
 * runUntil until playback starts, and moves virtual time with advance. tearDown releases the media
 * before stopping the server.
 */
package com.garlavo.media.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlavo.media.R;
import com.garlavo.media.core.DataType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The player's inflated layout (CommonVideoView + CommonVideoController) plays an HLS stream served
 * on this machine through NeuPlayer and MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoControllerTest {

    /**
     * Both variants refer to audio group "aud", which offers English first and then Spanish.
     */
    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"en\",NAME=\"English\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"es\",NAME=\"Espanol\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,AUDIO=\"aud\"\nlow.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720,AUDIO=\"aud\"\nhigh.m3u8\n";
    /**
     * Three 10 s segments total 30 s, matching the 30000 ms the shadow player reports.
     */
    private static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n"
            + "#EXTINF:10.0,\ns1.ts\n#EXTINF:10.0,\ns2.ts\n#EXTINF:10.0,\ns3.ts\n#EXT-X-ENDLIST\n";

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    /**
     * Shadow players in creation order; players.get(0) is the first one made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Activity activity;
    private VideoView videoView;
    /**
     * The controller is the one the inflated view owns, read after inflation.
     */
    private VideoController controller;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            // Dropping the end tag makes live.m3u8 an open-ended playlist, which the player treats
            // as live. A null body leads to a 404 sent with length -1, meaning no body.
            String body = path.endsWith("master.m3u8") ? MASTER : path.endsWith("low.m3u8") || path.endsWith("high.m3u8") ? MEDIA
                    : path.endsWith("live.m3u8") ? MEDIA.replace("#EXT-X-ENDLIST\n", "") : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
        // MediaPlayer is Robolectric's: it plays a 30 s media for every source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Collects every MediaPlayer shadow so tests can check its source or inject errors.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is inflated without a parent and then set as the content view, so the view
        // gets attached to the activity's window.
        videoView = (VideoView) LayoutInflater.from(activity).inflate(R.layout.m_video, null);
        activity.setContentView(videoView);
        controller = videoView.getVideoController();
    }

    @After
    public void tearDown() {
        // Guards against a setUp failure that left the controller unset.
        if (controller != null) {
            controller.releaseMedia();
        }
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** Delivers the surface the video view created, as the window would. */
    private void createSurface() {
        VideoSurfaceView surfaceView = videoView.getVideoSurfaceView();
        assertNotNull("a surface view is set up for the decoder", surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        // The callbacks are copied before iterating, so a callback that registers or removes
        // callbacks cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** Runs the main looper until the condition holds (the playlist is read on another thread). */
    private void runUntil(Callable<Boolean> condition) throws Exception {
        // The playlist is read on another thread, so each pass drains the looper and then sleeps 5
        // ms, up to 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private void advance(long millis) {
        // Advances the main looper's virtual clock and runs the delayed messages that fall due,
        // which is what moves positions and UI updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) videoView.findViewById(id)).getText().toString();
    }

    @Test
    public void playsSeeksPausesAndCompletes() throws Exception {
        final boolean[] completed = new boolean[1];
        controller.setOnCompletionListener(() -> completed[0] = true);

        controller.openMedia(new MediaRequest(url("master.m3u8")));
        // Right after openMedia, before the surface exists, the controller is in the loading
        // state.
        assertEquals(VideoController.STATE_LOADING, controller.getControllerState());
        // The surface is delivered only after openMedia, as a window would do after layout.
        createSurface();
        runUntil(() -> controller.isInPlaybackState());

        // NeuPlayer read the playlists and gave MediaPlayer the master playlist to adapt on.
        assertEquals(Uri.parse(url("master.m3u8")), players.get(0).getSourceUri());
        assertTrue(requests.contains("/master.m3u8"));
        assertTrue(controller.isPlaying());
        assertFalse(videoView.isLive());
        // Bitrates come from the master in ascending order, so index 0 is 800000.
        assertEquals(2, videoView.getBitrates().size());
        assertEquals(800000, videoView.getBitrates().get(0).bitrate);
        assertEquals("English", videoView.getAudioStreams().get(0).name);
        // The 30000 ms duration is shown as 0:00:30.
        assertEquals("0:00:30", text(R.id.m_duration));
        // The play/pause drawable is at level 1 while playing and level 0 when paused, as checked
        // further down.
        assertEquals(1, ((ImageButton) videoView.findViewById(R.id.m_play_pause)).getDrawable().getLevel());

        advance(5000);
        assertTrue(controller.getCurrentPosition() >= 5000);

        // The seek is applied on the looper, so 100 ms is advanced before the position and label
        // are read.
        controller.seekTo(20000);
        advance(100);
        assertTrue(controller.getCurrentPosition() >= 20000);
        assertEquals("0:00:20", text(R.id.m_position));

        controller.pauseMedia();
        advance(100);
        // The position is taken after the pause settles; 3000 ms later it must be unchanged.
        long pausedAt = controller.getCurrentPosition();
        advance(3000);
        assertFalse(controller.isPlaying());
        assertEquals(pausedAt, controller.getCurrentPosition());
        assertEquals(0, ((ImageButton) videoView.findViewById(R.id.m_play_pause)).getDrawable().getLevel());

        controller.resumeMedia();
        // Resuming at about 20 s leaves about 10 s of the 30 s media, so 15 s of advance reaches
        // completion and the state returns to idle.
        advance(15000);
        assertTrue(completed[0]);
        assertTrue(controller.isCompleted());
        assertEquals(VideoController.STATE_IDLE, controller.getControllerState());
        assertTrue(controller.getWatchedTime() >= 14000);
    }

    @Test
    public void defaultBitrateOpensTheVariantThatFits() throws Exception {
        // With this default set, the low variant is chosen and opened directly instead of the
        // master.
        videoView.setDefaultBitrate(1000);
        controller.openMedia(new MediaRequest(url("master.m3u8")));
        createSurface();
        runUntil(() -> controller.isInPlaybackState());

        assertEquals(Uri.parse(url("low.m3u8")), players.get(0).getSourceUri());
        DataType.IdBitrate current = videoView.getCurrentBitrate();
        assertEquals(800000, current.bitrate);
    }

    /** Plays the adaptive stream for 5 s and hands back its bitrates, low first. */
    private List<DataType.IdBitrate> playFiveSecondsOfTheMaster() throws Exception {
        controller.openMedia(new MediaRequest(url("master.m3u8")));
        createSurface();
        runUntil(() -> controller.isInPlaybackState());
        advance(5000);
        return videoView.getBitrates();
    }

    @Test
    public void secondBitrateSwitchBeforeTheFirstOpensKeepsPositionAndPlaying() throws Exception {
        List<DataType.IdBitrate> bitrates = playFiveSecondsOfTheMaster();

        // The user picks low and then high in the bitrate selector before low has opened.
        videoView.switchBitrate(bitrates.get(0));
        // The second pick replaces the first before either has opened, so only the high variant
        // should end up playing.
        videoView.switchBitrate(bitrates.get(1));
        advance(1000);

        // The first player's source is now the high variant, and playback goes on from at least
        // the 5 s reached before the switch.
        assertEquals(Uri.parse(url("high.m3u8")), players.get(0).getSourceUri());
        assertTrue(controller.isPlaying());
        assertTrue(controller.getCurrentPosition() >= 5000);
    }

    @Test
    public void seekPauseAndPlayDuringABitrateSwitchHoldWhenItOpens() throws Exception {
        List<DataType.IdBitrate> bitrates = playFiveSecondsOfTheMaster();

        // The user picks a quality, then seeks and pauses before it has opened.
        videoView.switchBitrate(bitrates.get(1));
        // The seek and pause are issued while the switch is still pending and must survive its
        // opening.
        controller.seekTo(20000);
        controller.pauseMedia();
        advance(3000);
        assertFalse(controller.isPlaying());
        // After 3 s the stream is still paused at 20 s or later, so the pending seek and pause
        // were kept.
        assertTrue(controller.getCurrentPosition() >= 20000);

        // Paused, the user picks another quality and plays before it has opened.
        videoView.switchBitrate(bitrates.get(0));
        // Both the second switch and the resume happen while paused; playing must win once the new
        // variant opens.
        controller.resumeMedia();
        advance(1000);
        assertTrue(controller.isPlaying());
    }

    @Test
    public void livePositionShowsTheNearestSecondBehindTheEdge() throws Exception {
        controller.openMedia(new MediaRequest(url("live.m3u8")));
        createSurface();
        runUntil(() -> controller.isInPlaybackState());
        assertTrue(videoView.isLive());
        // The live window is 30 s, so 28400 ms is 1600 ms behind the edge, which the label rounds
        // to the nearest second: -0:00:02.
        controller.seekTo(28400);
        controller.pauseMedia();
        advance(100);
        // 1.6 s behind the live edge of the 30 s window.
        assertEquals("-0:00:02", text(R.id.m_position));
    }

    @Test
    public void missingStreamShowsTheErrorMessage() throws Exception {
        // gone.m3u8 matches no route, so the server answers 404.
        controller.openMedia(new MediaRequest(url("gone.m3u8")));
        createSurface();
        runUntil(() -> controller.getControllerState() == VideoController.STATE_MESSAGE);

        // The message shows the HTTP status of the failed playlist fetch.
        assertTrue(text(R.id.m_message_text).contains("HTTP 404"));
        // Visibility is checked on the retry button's parent container.
        assertEquals(View.VISIBLE, ((View) videoView.findViewById(R.id.m_retry).getParent()).getVisibility());
        // The playlist failed before playback, so no MediaPlayer was ever created.
        assertTrue(players.isEmpty());
        assertFalse(controller.isPlaying());
    }

    @Test
    public void seekReleasedOnTheErrorMessageLetsTheNextMediaShowItsPosition() throws Exception {
        controller.openMedia(new MediaRequest(url("master.m3u8")));
        createSurface();
        runUntil(() -> controller.isInPlaybackState());

        // The user holds the seek bar when the stream fails and lets go on the error message.
        SeekBar seekBar = (SeekBar) videoView.findViewById(R.id.m_seek_bar);
        // The seek bar's own listener is fetched so the test can act as a user dragging it.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // Fires the first player's error listener while the drag is held.
        players.get(0).invokeErrorListener(1, 0);
        runUntil(() -> controller.getControllerState() == VideoController.STATE_MESSAGE);
        // The drag ends while the error message is on screen, not during playback.
        drag.onStopTrackingTouch(seekBar);

        // The same controller opens the stream again after the error.
        controller.openMedia(new MediaRequest(url("master.m3u8")));
        runUntil(() -> controller.isInPlaybackState());
        advance(5000);
        // The label follows the new playback at 5 s, so the drag released on the error message
        // left no stale seek behind.
        assertEquals("0:00:05", text(R.id.m_position));
    }
}
