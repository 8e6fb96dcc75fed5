/*
 * Download manager row model that exposes the progress percent, the file size and a download state
 * code.
 */
package com.garlavo.android.download.ui.model;

public interface DownloadManagerUIModel extends DownloadModel {

    int getDownloadPercent();

    long getDownloadFileSize();

    int getDownloadState();


}
