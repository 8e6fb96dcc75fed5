/*
 * Walks one download through its whole life. Storage permission is granted and 2 GB of free space
 * is faked. The first option of a finished game is downloaded from its detail page, and both the
 * video file and its key file must exist in OkDownload's folder. The download is then played from
 * the manager screen and must be read from the local file; after its key file is deleted, playback
 * must be refused with the localized no-media toast. Finally the download is deleted, and the row,
 * the task, the file and the empty-list hint are all checked. The helpers press the latest
 * dialog's positive button and read an option row's state label.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.android.download.NLDownloadManager;
import com.garlavo.android.download.util.DownloadUtil;
import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.databinding.ItemDownloadListBinding;
import com.garlavo.android.nfl.databinding.ItemDownloadOptionBinding;
import com.garlavo.android.nfl.ui.widget.player.DownloadVideoController;
import com.garlavo.android.nfl.ui.widget.player.VideoScreens;
import com.garlavo.media.control.MediaEncryption;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An archived game is downloaded from the game detail page (stream, key file, video),
 * listed by the download manager, played offline only while its key file is there, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    @Test
    public void archivedGameIsDownloadedListedPlayedAndDeleted() throws Exception {
        // The download writes to external storage, so that permission is granted before the app
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device with 2 GB free (4 KB blocks).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Collects the shadow of every player created; the last one is the offline player checked
        // after playback.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        try (AppRun run = AppRun.start()) {
            Activity detail = VideoScreens.openFinishedGame(run);
            assertTrue(run.waitUntil(() -> AppRun.find(detail, "download").isShown(), 10000));
            run.click(detail, "download");

            DownloadListActivity list = run.waitFor(DownloadListActivity.class, 10000);
            RecyclerView options = (RecyclerView) AppRun.find(list, "recycler_view");
            // The first option row starts the download, behind a confirmation dialog that the next
            // call accepts.
            options.getChildAt(0).performClick();
            run.idle(100);
            confirm(run);
            if (run.hasAlert()) {
                confirm(run); // not on Wi-Fi: download over the mobile network
            }
            // The option's state label reads Done once the download has finished; up to 20 s is
            // allowed.
            assertTrue(run.waitUntil(() -> stateText(options.getChildAt(0)).equals("Done"), 20000));
            DownloadTask task = NLDownloadManager.getInstance().getAllTask().get(0);
            // The video file is named by the MD5 of the task's tag inside OkDownload's folder, and
            // the key file is the same path plus .dat.
            File video = new File(OkDownload.getInstance().getFolder(), DownloadUtil.createMD5(task.progress.tag));
            File keyFile = new File(video.getAbsolutePath() + ".dat");
            assertTrue(video.length() > 0);
            // The key file must hold a decryption key, not just exist.
            assertNotNull(MediaEncryption.read(keyFile).getDecryptKey());

            run.click(list, "download_manage");
            DownloadManagerActivity manager = run.waitFor(DownloadManagerActivity.class, 10000);
            RecyclerView downloads = (RecyclerView) AppRun.find(manager, "recycler_view");
            // The manager must list exactly one download, the one just made.
            assertTrue(run.waitUntil(() -> downloads.getChildCount() == 1, 5000));
            downloads.getChildAt(0).performClick();
            NFLBaseDownloadVideoPlayerActivity player = run.waitFor(NFLBaseDownloadVideoPlayerActivity.class, 10000);
            DownloadVideoController controller = (DownloadVideoController) AppRun.find(player, "nfl_video_controller");
            // The controller's video view is set up before the test waits for playback.
            VideoScreens.showSurface(run, controller.getVideoView());
            assertTrue(run.waitUntil(controller::isPlaying, 10000));
            // Played from the downloaded file, not from the service.
            assertEquals(video.getAbsolutePath(), players.get(players.size() - 1).getSourceUri().getPath());
            // Finishing the player returns to the manager; its list is clicked again below.
            player.finish();
            run.waitFor(DownloadManagerActivity.class, 5000);

            // Without its key file the download does not play.
            assertTrue(keyFile.delete());
            // The same row is clicked again, now with the key file gone.
            downloads.getChildAt(0).performClick();
            NFLBaseDownloadVideoPlayerActivity noKey = run.waitFor(NFLBaseDownloadVideoPlayerActivity.class, 10000);
            // Idling gives the player screen time to show its toast.
            run.idle(500);
            // The toast is compared with the localized string for nl.p.download.no.media, not with
            // fixed text.
            assertEquals(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.no.media"),
                    ShadowToast.getTextOfLatestToast());
            assertFalse(((DownloadVideoController) AppRun.find(noKey, "nfl_video_controller")).isPlaying());
            noKey.finish();
            run.waitFor(DownloadManagerActivity.class, 5000);

            // The row's data binding gives direct access to its delete button.
            ItemDownloadListBinding row = DataBindingUtil.getBinding(downloads.getChildAt(0));
            row.downloadDelete.performClick();
            // Deleting also asks for confirmation.
            confirm(run);
            assertTrue(run.waitUntil(() -> downloads.getChildCount() == 0, 5000));
            // After the delete, the download manager holds no task, the video file is gone, and
            // the empty list shows its hint.
            assertTrue(NLDownloadManager.getInstance().getAllTask().isEmpty());
            assertFalse(video.exists());
            assertTrue(AppRun.find(manager, "download_no_data_hint").isShown());
        }
    }

    /**
     * Presses the positive button of the dialog shown last, then idles 100 ms so that its action
     * runs; if no dialog is open, getButton fails on null.
     */
    private static void confirm(AppRun run) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.idle(100);
    }

    /**
     * Reads the download state label from an option row through its data binding.
     */
    private static String stateText(View option) {
        return ((ItemDownloadOptionBinding) DataBindingUtil.getBinding(option)).downloadState.getText().toString();
    }
}
