package com.garlavo.android.nfl.application.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastFactory;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.widget.player.VideoScreens;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * With a cast device connected, the broadcast picked on a game's detail is loaded on the
 * device instead of the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CastManagerTest {

    /** Robolectric's device has no Google Play services; this manager runs as on a device that has them. */
    static class PlayServicesCastManager extends NLCastManager {
        @Override
        public boolean isGooglePlayServicesAvailable() {
            return true;
        }
    }

    /**
     * NLCast keeps the manager it made first for the JVM's life: an app started by an earlier test
     * made it from the default factory. Each app of this test gets its own from the factory set.
     */
    private static void useCastFactory(NLCastFactory factory) throws Exception {
        Field manager = NLCast.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        NLCast.setCastFactory(factory);
    }

    @After
    public void tearDown() throws Exception {
        useCastFactory(null);
    }

    @Test
    public void broadcastPickedOnAGameIsCastToTheConnectedDevice() throws Exception {
        useCastFactory(PlayServicesCastManager::new);
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        try (AppRun run = AppRun.start()) {
            Activity detail = VideoScreens.openFinishedGame(run);
            // The configuration (nl.service.chromecast) has set the cast manager up; a receiver on
            // the network is picked from the cast button's list.
            NLCastManager cast = NLCast.getManager();
            assertTrue(cast.isAvailable());
            MediaRouter router = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
            router.selectRoute(router.addRoute("tv-1", "Living Room TV"));
            assertTrue(run.waitUntil(cast::isConnected, 5000));

            run.click(detail, "video_play_button");
            Activity options = run.waitForAny(10000, "BroadcastOptionsActivity");
            run.click(options, "full_watch");
            assertTrue(run.waitUntil(() -> cast.getCastProvider() != null && cast.isCastingVideo(), 15000));

            UIGame game = (UIGame) detail.getIntent().getSerializableExtra("nfl.app.key.extra.ui_game");
            String contentId = cast.getCastProvider().getContentId();
            assertTrue(contentId, contentId.contains("_" + game.getId() + "_"));
            assertTrue(cast.isCasting(contentId));
            assertEquals("Living Room TV", cast.getDeviceName());
            InlineVideoLayout player = (InlineVideoLayout) AppRun.find(detail, "inline_video_player");
            assertEquals(View.VISIBLE, AppRun.find(detail, "m_connection_panel").getVisibility());
            assertTrue(player.getPlayingMediaRequest().getSource() != null);
            assertTrue("nothing plays on the phone", players.isEmpty());
        }
    }


}
