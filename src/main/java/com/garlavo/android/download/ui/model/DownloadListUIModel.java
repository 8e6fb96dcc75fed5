/*
 * Read-only view of a downloadable list item: identity strings, bitrate, type, download state and
 * a non-null serializable payload.
 */
package com.garlavo.android.download.ui.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public interface DownloadListUIModel<T extends Serializable> extends DownloadModel {
    String getTag();
    String getGroup();
    String getName();
    String getId();
    String getDescription();
    int getBitrate();

    @NonNull
    T getSerializable();

    int getType();

    int getDownloadState();
}
