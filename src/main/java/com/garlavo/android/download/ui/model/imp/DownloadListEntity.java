/*
 * Base list item model that holds its fields and a required payload. The download state starts at
 * NONE until setDownloadStatus changes it. The tag comes from toString, which joins getId, type,
 * name, description and bitrate, so the subclass's getId largely decides how unique a tag is.
 */
package com.garlavo.android.download.ui.model.imp;

import android.support.annotation.NonNull;

import com.garlavo.android.download.ui.model.DownloadListUIModel;

import java.io.Serializable;

public abstract class DownloadListEntity<T extends Serializable> implements DownloadListUIModel<T>, Serializable {

    private int type;
    private String group;
    private String name;
    private String description;
    private int bitrate;
    private T payload;
    
    /**
     * Starts at NONE (-1), not DOWNLOAD_STATE_NONE (0), so an untouched entity reports neither
     * state.
     */
    private int downloadStatus = NONE;

    public DownloadListEntity(int type, String group, String name, String description, int bitrate, T payload) {
        this.type = type;
        this.group = group;
        this.name = name;
        this.description = description;
        this.bitrate = bitrate;
        this.payload = payload;
        // The check runs after assignment, so a null payload makes construction throw
        // IllegalArgumentException, which keeps getSerializable non-null.
        if (this.payload == null) {
            throw new IllegalArgumentException("T object can not be NULL!!!");
        }
    }

    @Override
    public String getTag() {
        return toString();
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }

    @Override
    @NonNull
    public T getSerializable() {
        return payload;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getDownloadState() {
        return downloadStatus;
    }

    @Override
    public String toString() {
        // Example: id "a1", type 2, name "Game", description "HD" and bitrate 3000 give
        // "a1_2_Game_HD_3000". Group and payload are left out, and null parts show as "null".
        return getId() + "_" + type + "_" + name + "_" + description + "_" + bitrate;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
