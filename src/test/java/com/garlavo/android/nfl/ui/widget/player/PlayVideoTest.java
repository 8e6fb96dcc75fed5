package com.garlavo.android.nfl.ui.widget.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.app.core.application.manager.PCMManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.media.control.VideoView;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * From a game's detail a signed-in subscriber picks a broadcast, and the inline player plays
 * the publish point's media under one concurrency (PCM) session of the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // MediaPlayer is Robolectric's: it plays 30 s of whatever source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void subscriberPlaysAGameFullScreenAndBackUnderOnePcmSession() throws Exception {
        try (AppRun run = AppRun.start()) {
            Activity detail = VideoScreens.openFinishedGame(run);
            InlineVideoLayout player = playFullReplay(run, detail);

            assertTrue(run.waitUntil(player::isPlaying, 15000));
            NLSGame game = (NLSGame) player.getPlayingMediaRequest().getSource();
            // The publish point's media file of the stand-in plays.
            Uri source = players.get(0).getSourceUri();
            assertEquals(run.server().port(), source.getPort());
            assertEquals("/media/game-" + game.getId() + "-1.wav", source.getPath());
            // The account's one stream is taken: another device of the account is refused.
            run.idle(500);
            assertEquals(409, otherDeviceStartsStream(run, game.getId(), false));

            run.click(detail, "m_full_screen");
            assertTrue(player.isFullScreen());
            detail.onBackPressed();
            run.idle(100);
            assertFalse(player.isFullScreen());
            assertTrue(player.isPlaying());

            // Leaving the game closes the player and its PCM session, and keeps where it stopped
            // in the account's watch history.
            run.idle(3000);
            detail.onBackPressed();
            run.waitUntil(detail::isDestroyed, 5000);
            run.idle(500);
            assertEquals(200, otherDeviceStartsStream(run, game.getId(), false));
            assertTrue(watchedSeconds(run, game.getId()) >= 3);
        }
    }

    @Test
    public void secondStreamOfTheAccountIsRefused() throws Exception {
        try (AppRun run = AppRun.start()) {
            Activity detail = VideoScreens.openFinishedGame(run);
            String gameId = ((UIGame) detail.getIntent().getSerializableExtra("nfl.app.key.extra.ui_game")).getId();
            assertEquals(200, otherDeviceStartsStream(run, gameId, true));

            InlineVideoLayout player = playFullReplay(run, detail);
            assertTrue(run.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 15000));
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.pcm.policyconflict"),
                    message.getText().toString());
            assertFalse(player.isPlaying());
        }
    }

    @Test
    public void leavingBeforeThePcmStartIsAnsweredClosesTheSession() throws Exception {
        try (AppRun run = AppRun.start()) {
            Activity detail = VideoScreens.openFinishedGame(run);
            String gameId = ((UIGame) detail.getIntent().getSerializableExtra("nfl.app.key.extra.ui_game")).getId();
            // The player stops its PCM session before the service has answered the start.
            PCMManager.getDefault().start(pcmToken(run, gameId), new PCMManager.SimpleOnPCMChangedListener() {
                @Override
                public void onPolicyConflict() {
                }

                @Override
                public void onTokenInvalid() {
                }
            });
            PCMManager.getDefault().stop();
            // Another device of the account can stream again once the late answer has been seen.
            assertTrue(run.waitUntil(() -> {
                try {
                    return otherDeviceStartsStream(run, gameId, false) == 200;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }, 5000));
        }
    }

    @Test
    public void heartbeatLostToANetworkDropIsSentAgain() throws Exception {
        try (AppRun run = AppRun.start()) {
            String gameId = VideoScreens.FINISHED_GAME;
            List<String> heard = new ArrayList<>();
            PCMManager.getDefault().start(pcmToken(run, gameId), new PCMManager.SimpleOnPCMChangedListener() {
                @Override
                public void onError(Throwable throwable) {
                    heard.add("error");
                }

                @Override
                public void onInvalidPID() {
                    heard.add("invalid pid");
                }

                @Override
                public void onPolicyConflict() {
                }

                @Override
                public void onTokenInvalid() {
                }
            });
            assertTrue(run.waitUntil(() -> {
                try {
                    return otherDeviceStartsStream(run, gameId, false) == 409;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }, 5000));
            // The service is gone when the heartbeat is due, and comes back having lost the
            // session: the next heartbeat learns of it.
            int port = run.server().port();
            run.server().stop();
            run.idle(300000);
            assertTrue(run.waitUntil(() -> heard.contains("error"), 5000));
            StubServer back = StubServer.start("127.0.0.1", port, StubServer.dataDir());
            try {
                run.idle(300000);
                assertTrue(run.waitUntil(() -> heard.contains("invalid pid"), 5000));
            } finally {
                back.stop();
            }
        }
    }

    /** Picks Full replay among the broadcast options and lets the player's surface come up. */
    private static InlineVideoLayout playFullReplay(AppRun run, Activity detail) {
        run.click(detail, "video_play_button");
        Activity options = run.waitForAny(10000, "BroadcastOptionsActivity");
        assertEquals("BroadcastOptionsActivity", options.getClass().getSimpleName());
        run.click(options, "full_watch");
        assertTrue(run.waitUntil(options::isDestroyed, 5000));
        InlineVideoLayout player = (InlineVideoLayout) AppRun.find(detail, "inline_video_player");
        VideoScreens.showSurface(run, (VideoView) AppRun.find(detail, "video_view"));
        return player;
    }

    /**
     * Another device of the same account asks the service for the game's stream and opens its PCM
     * session: the HTTP status of the session start (409 while the account streams elsewhere). A
     * session it opens is closed again unless kept.
     */
    private static int otherDeviceStartsStream(AppRun run, String gameId, boolean keep) throws Exception {
        String base = run.server().baseUrl();
        HttpURLConnection start = (HttpURLConnection) new URL(base + "/pcm/start?token=" + pcmToken(run, gameId)).openConnection();
        int status = start.getResponseCode();
        if (status == 200 && !keep) {
            String pid = new JSONObject(read(start.getInputStream())).getString("pid");
            get(base + "/pcm/stop/" + pid, null, "GET");
        }
        return status;
    }

    /** A PCM token of the game's stream, as the service hands it to the signed-in subscriber. */
    private static String pcmToken(AppRun run, String gameId) throws Exception {
        AppRun.Account account = AppRun.account(true);
        String base = run.server().baseUrl();
        JSONObject login = new JSONObject(get(base + "/id/secure/authenticate?username=" + account.username
                + "&password=" + account.password, null, "POST"));
        String token = login.getJSONObject("data").getString("accessToken");
        return new JSONObject(get(base + "/api/publishpoint?type=game&id=" + gameId, token, "GET"))
                .getString("pcmToken");
    }

    /** The position (seconds) the account's watch history keeps for the game, or -1. */
    private static int watchedSeconds(AppRun run, String gameId) throws Exception {
        AppRun.Account account = AppRun.account(true);
        String base = run.server().baseUrl();
        String token = new JSONObject(get(base + "/id/secure/authenticate?username=" + account.username
                + "&password=" + account.password, null, "POST")).getJSONObject("data").getString("accessToken");
        JSONArray contents = new JSONObject(get(base + "/personalization/watchhistory/list?type=game&token=" + token, null, "GET"))
                .getJSONArray("contents");
        for (int i = 0; i < contents.length(); i++) {
            if (gameId.equals(contents.getJSONObject(i).getString("id"))) {
                return contents.getJSONObject(i).getInt("position");
            }
        }
        return -1;
    }

    private static String get(String url, String bearer, String method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (bearer != null) {
            connection.setRequestProperty("Authorization", "Bearer " + bearer);
        }
        assertEquals(url, 200, connection.getResponseCode());
        return read(connection.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

}
