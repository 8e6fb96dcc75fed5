/*
 * Plays a downloaded HLS video full screen from a local file decrypted with a stored key, with
 * four toggle buttons that change playback speed. initVideoView binds the controller and attaches
 * the seek, completion and speed listeners; openVideo then builds and opens the media request, and
 * onDestroy releases it. selectedSpeedView holds the one highlighted speed button; pressing it
 * again, or finishing a seek, returns playback to normal speed. Reaching the end of the video
 * closes the activity.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.model.Progress;
import com.garlavo.android.download.ui.activity.BaseDownloadVideoPlayerActivity;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.GameAudioManager;
import com.garlavo.android.nfl.ui.widget.player.DownloadVideoController;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaEncryption;
import com.garlavo.media.control.MediaRequest;

import java.io.File;
import java.io.IOException;

public class NFLBaseDownloadVideoPlayerActivity extends BaseDownloadVideoPlayerActivity implements View.OnClickListener {
    @BindView(R.id.nfl_video_controller) DownloadVideoController mVideoController;
    /**
     * Null until the first speed press; at most one button is marked selected at a time.
     */
    private View selectedSpeedView;

    private DownloadVideoController.OnSeekCompleted seekCompletedListener = new DownloadVideoController.OnSeekCompleted() {
        @Override
        public void onSeekCompleted() {
            // After a seek, a selected speed button is cleared and speed returns to 1.0; with
            // nothing selected the speed is left as is.
            if (selectedSpeedView != null) {
                selectedSpeedView.setSelected(false);
                mVideoController.setPlaybackSpeed(1.0);
            }
        }
    };

    private MediaControl.OnCompletionListener completionListener = new MediaControl.OnCompletionListener() {
        @Override
        public void onCompletion() {
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_video_player;
    }

    @Override
    protected void initVideoView() {
        // Binding comes first because every following line uses mVideoController.
        ButterKnife.bind(this);
        mVideoController.setFullScreen(true);
        mVideoController.setSupportFullScreenControls(false);
        mVideoController.setOnSeekCompleted(seekCompletedListener);
        mVideoController.setOnCompletionListener(completionListener);
        mVideoController.findViewById(R.id.play_fast_2).setOnClickListener(this);
        mVideoController.findViewById(R.id.play_fast_4).setOnClickListener(this);
        mVideoController.findViewById(R.id.play_fast_8).setOnClickListener(this);
        mVideoController.findViewById(R.id.play_fast_to_2s).setOnClickListener(this);
    }

    @Override
    protected void openVideo(File previewFile, File keyFile) {
        MediaRequest mediaRequest = new MediaRequest(previewFile.getAbsolutePath(), 3);
        // MIME type of an HLS playlist.
        mediaRequest.setContentType("application/x-mpegURL");
        try {
            // If the key file can't be read or deserialized, a toast is shown and the video is not
            // opened; other audio keeps running.
            mediaRequest.setMediaEncryption(MediaEncryption.read(keyFile));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.no.media"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Other game audio is closed only once decryption is set up, just before playback.
        GameAudioManager.getDefault().closeAudio();
        mVideoController.openMedia(mediaRequest);
    }

    @Override
    protected void notFindKeyFile(Progress progress, File keyFile) {
        Toast.makeText(this, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.no.media"), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Media is released before the base teardown.
        mVideoController.releaseMedia();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == selectedSpeedView && view.isSelected()) {//再次点击同样的view，恢复正常播放
            view.setSelected(false);
            mVideoController.setPlaybackSpeed(1.0);
        } else {
            // Switching buttons deselects the old one first: with play_fast_4 selected, pressing
            // play_fast_8 deselects it, selects play_fast_8 and sets speed 0.125.
            if (selectedSpeedView != null) {
                selectedSpeedView.setSelected(false);
            }
            view.setSelected(true);
            selectedSpeedView = view;
            double speed;
            switch (view.getId()) {
                case R.id.play_fast_2:
                    speed = 0.5;
                    break;
                case R.id.play_fast_4:
                    speed = 0.25;
                    break;
                case R.id.play_fast_8:
                    speed = 0.125;
                    break;
                case R.id.play_fast_to_2s:
                    speed = 2.0;
                    break;

                // Any other view id falls back to 1.0 while still being marked selected.
                default:
                    speed = 1.0;
                    break;
            }
            mVideoController.setPlaybackSpeed(speed);
        }
    }
}
