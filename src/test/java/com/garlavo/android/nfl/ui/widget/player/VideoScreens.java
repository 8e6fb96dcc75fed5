package com.garlavo.android.nfl.ui.widget.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.View;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.fragment.impl.GameScreens;
import com.garlavo.media.control.VideoView;

import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The steps the video, audio and cast tests share: a finished game's detail opened from the
 * schedule, and the surface the window gives the player's video view.
 */
public final class VideoScreens {

    /** Stats id of a finished game of Week 2 in the stand-in's data (RVR @ MDW, with its plays). */
    public static final String FINISHED_GAME = "3008";

    private VideoScreens() {
    }

    /**
     * Signs the subscriber in and opens the finished game from the schedule; returns the screen
     * that shows its detail (GameDetailActivity on a phone, MainActivity on a tablet) once its
     * play buttons show.
     */
    public static Activity openFinishedGame(AppRun run) throws Exception {
        MainActivity main = GameScreens.openGames(run);
        GameScreens.clickText(run, AppRun.find(main, "tab_layout"), "Week 2");
        assertTrue(run.waitUntil(() -> GameScreens.row(main, FINISHED_GAME) != null, 10000));
        GameScreens.row(main, FINISHED_GAME).performClick();
        run.idle(500);
        Activity detail = run.current();
        View play = AppRun.find(detail, "video_play_button");
        assertTrue(run.waitUntil(() -> play.getVisibility() == View.VISIBLE && play.isEnabled(), 20000));
        return detail;
    }

    /** Hands the video view the surface it asked for, as the window does once it is laid out. */
    public static void showSurface(AppRun run, VideoView videoView) {
        assertTrue(run.waitUntil(() -> videoView.getVideoSurfaceView() != null, 10000));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(videoView.getVideoSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }
}
