/*
 * Drives one full run of the app: a finished game's detail is opened, its first audio feed is
 * picked from the broadcast options, and the audio service's global player must then play that
 * feed. The page is then left, and playback and the notification must stay. The title is read from
 * the inflated notification view, and playback is paused, resumed and stopped through that view's
 * buttons. Two kinds of shared state tie the steps together: the list of shadow players filled by
 * the create listener in setUp, and the notification posted under id 101, which is fetched again
 * after each tap.
 */
package com.garlavo.android.nfl.application.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.widget.player.VideoScreens;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.media.control.AudioControl;
import com.garlavo.media.control.AudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's audio picked on its detail plays on the audio service, goes on when the page is
 * left, and is driven from its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAudioManagerTest {

    /**
     * Shadows of every MediaPlayer created during the test, in creation order; the test reads
     * index 0, so the first player created must be the audio feed's.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Every data source reports 60 000 ms of media with no preparation delay, so the shadow
        // player can prepare and play any URI the app hands it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void gameAudioPlaysInTheBackgroundAndFollowsItsNotification() throws Exception {
        try (AppRun run = AppRun.start()) {
            Activity detail = VideoScreens.openFinishedGame(run);
            // The audio button, not the video one, is clicked, so the options screen lists audio
            // feeds.
            run.click(detail, "audio_play_button");
            Activity options = run.waitForAny(10000, "BroadcastOptionsActivity");
            RecyclerView feeds = (RecyclerView) AppRun.find(options, "broadcast_audio_list");
            // The feed list fills asynchronously, so the test waits for a first row before reading
            // its label.
            assertTrue(run.waitUntil(() -> feeds.getChildCount() > 0, 5000));
            assertEquals("Broadcast", AppRun.visibleTexts(feeds.getChildAt(0)).get(0));
            feeds.getChildAt(0).performClick();
            // Picking a feed closes the options screen; waiting for its destruction makes sure the
            // choice has reached the detail page before the player is queried.
            assertTrue(run.waitUntil(options::isDestroyed, 5000));

            // The global player belongs to the audio service rather than to the detail activity,
            // so later steps can still check it after that activity is destroyed.
            AudioControl player = AudioService.getGlobalPlayer();
            assertTrue(run.waitUntil(player::isPlaying, 15000));
            // The first player created must have been given the audio rendition, whose URI ends in
            // -audio.wav.
            assertTrue(players.get(0).getSourceUri().toString().endsWith("-audio.wav"));
            assertEquals(View.VISIBLE, AppRun.find(detail, "game_audio_layout").getVisibility());

            // Leaving the page leaves the audio playing, with its notification.
            String game = ((UIGame) detail.getIntent().getSerializableExtra("nfl.app.key.extra.ui_game")).getTeamVSText();
            // Back finishes the detail page; the wait below confirms it is destroyed before
            // playback is checked again.
            detail.onBackPressed();
            assertTrue(run.waitUntil(detail::isDestroyed, 5000));
            run.idle(1000);
            assertTrue(player.isPlaying());
            Notification notification = audioNotification();
            assertNotNull(notification);
            Context context = RuntimeEnvironment.getApplication();
            // The notification's RemoteViews are inflated into a throwaway parent, as the shade
            // would do, so that the title it shows can be read.
            View shade = notification.contentView.apply(context, new FrameLayout(context));
            assertEquals(game, ((TextView) shade.findViewById(R.id.audio_title)).getText().toString());

            // The play button toggles: the first tap pauses and the second resumes; the
            // notification is fetched again before the second tap so that the latest posted one is
            // used.
            tap(run, notification, R.id.audio_play);
            assertFalse(player.isPlaying());
            tap(run, audioNotification(), R.id.audio_play);
            assertTrue(player.isPlaying());

            // Stop halts playback and also cancels the notification, so the lookup of id 101 then
            // returns null.
            tap(run, audioNotification(), R.id.audio_stop);
            assertFalse(player.isPlaying());
            assertNull(audioNotification());
        }
    }

    /**
     * Reads the notification posted under id 101 through the shadow NotificationManager; it
     * returns null when none is active.
     */
    private static Notification audioNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(101);
    }

    /** Taps a button of the notification's view, as the system shade does. */
    private static void tap(AppRun run, Notification notification, int id) {
        Context context = RuntimeEnvironment.getApplication();
        // Each call inflates a fresh view from the RemoteViews, so the click goes to the handlers
        // bound to that view.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        view.findViewById(id).performClick();
        // Half a second of idling lets the click's effect reach the player before the caller
        // asserts on it.
        run.idle(500);
    }


}
