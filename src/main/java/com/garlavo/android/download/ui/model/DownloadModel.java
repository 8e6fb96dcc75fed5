/*
 * Shared constants for download models. The state codes jump from 5 (finish) to 11 for preparing,
 * and NONE marks an unset value.
 */
package com.garlavo.android.download.ui.model;

import java.io.Serializable;

public interface DownloadModel extends Serializable {

    int NONE = -1;

    int DOWNLOAD_STATE_NONE = 0;
    int DOWNLOAD_STATE_WAITING = 1;
    int DOWNLOAD_STATE_LOADING = 2;
    int DOWNLOAD_STATE_PAUSE = 3;
    int DOWNLOAD_STATE_ERROR = 4;
    int DOWNLOAD_STATE_FINISH = 5;
    int DOWNLOAD_STATE_PREPARING = 11;
}
