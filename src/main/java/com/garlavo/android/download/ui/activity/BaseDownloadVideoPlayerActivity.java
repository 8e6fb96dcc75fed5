/*
 * Base landscape player screen. After the subclass sets the layout and video view, it finds a
 * downloaded video and its key file from the Progress passed in the intent and hands them to
 * subclass hooks. The video's file name is the MD5 of the progress tag inside OkDownload's folder,
 * and the key file is that path plus ".dat".
 */
package com.garlavo.android.download.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.garlavo.android.download.Constants;
import com.garlavo.android.download.util.DownloadUtil;

import java.io.File;

public abstract class BaseDownloadVideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(getLayoutId());
        initVideoView();
        // A missing Progress extra makes checkKeyFile throw a NullPointerException on
        // progress.tag.
        checkKeyFile((Progress) getIntent().getSerializableExtra(Constants.KEY_EXTRA_PROGRESS));
    }

    private void checkKeyFile(Progress progress) {
        File videoFile = new File(OkDownload.getInstance().getFolder(), DownloadUtil.createMD5(progress.tag));
        File keyFile = new File(videoFile.getAbsolutePath() + ".dat");
        // Only the key file's existence decides the branch; the video file is passed on as built.
        if (!keyFile.exists()) {
            notFindKeyFile(progress, keyFile);
        } else {
            openVideo(videoFile, keyFile);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initVideoView();

    protected abstract void notFindKeyFile(Progress progress, File keyFile);

    protected abstract void openVideo(File videoFile, File keyFile);
}
