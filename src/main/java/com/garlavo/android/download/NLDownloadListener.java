/*
 * Funnels the start, progress, error and finish events of the download library's listener into one
 * onUpdate hook, so a subclass needs to override only that method. Removal events go nowhere.
 */
package com.garlavo.android.download;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

public class NLDownloadListener extends DownloadListener {


    public NLDownloadListener(Object tag) {
        super(tag);
    }

    @Override
    public void onStart(Progress progress) {
        onUpdate(progress);
    }

    @Override
    public void onProgress(Progress progress) {
        onUpdate(progress);
    }

    @Override
    public void onError(Progress progress) {
        onUpdate(progress);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        onUpdate(progress);
    }

    /**
     * Removal is deliberately not routed to onUpdate.
     */
    @Override
    public void onRemove(Progress progress) {
    }

    /**
     * Called on start, progress, error and finish.
     */
    public void onUpdate(Progress progress) {

    }
}
