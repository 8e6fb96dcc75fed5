// Stand-in for com.lzy.okserver.download.DownloadListener of the okserver download library (not
// served by any registry): a listener of a DownloadTask, known to the task by its tag (one listener
// per tag); a finished task hands over the downloaded file.
package com.lzy.okserver.download;

import com.lzy.okserver.ProgressListener;

import java.io.File;

public abstract class DownloadListener implements ProgressListener<File> {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }
}
