/*
 * Base game row for the download manager that wraps an OkServer DownloadTask. Its status checks
 * compare the task's progress status with the DownloadModel state codes, and the subclass's tag is
 * used to register and unregister listeners on that task.
 */
package com.garlavo.android.download.ui.model.imp;

import com.lzy.okserver.download.DownloadTask;
import com.garlavo.android.download.ui.model.DownloadManagerGameUIMode;

import java.io.Serializable;

public abstract class DownloadManagerGameEntity implements DownloadManagerGameUIMode, Serializable {
    /**
     * The is* checks read task.progress directly, so they need a non-null task.
     */
    public final DownloadTask task;

    public DownloadManagerGameEntity(DownloadTask task) {
        this.task = task;
    }

    public boolean isDownloading() {
        return task.progress.status == DOWNLOAD_STATE_LOADING;
    }

    public boolean isPaused() {
        return task.progress.status == DOWNLOAD_STATE_PAUSE;
    }

    public boolean isCompleted() {
        return task.progress.status == DOWNLOAD_STATE_FINISH;
    }

    public boolean isError() {
        return task.progress.status == DOWNLOAD_STATE_ERROR;
    }

    public boolean isNone() {
        return task.progress.status == DOWNLOAD_STATE_NONE;
    }

    /**
     * Must stay stable for an entity, because the same tag is used to register and later
     * unregister the task's listener.
     */
    public abstract String getTag();
}
