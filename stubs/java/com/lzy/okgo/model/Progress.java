// Stand-in for com.lzy.okgo.model.Progress of the okgo HTTP library (not served by any registry):
// the state of one download as DownloadTask keeps it and the download database stores it.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    private static final long serialVersionUID = 6353658567594109891L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** The task's key. */
    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** currentSize / totalSize, 0 to 1; 0 while the total is unknown. */
    public float fraction;
    /** Bytes in all, -1 while unknown. */
    public long totalSize = -1;
    /** Bytes written to the file so far. */
    public long currentSize;
    /** Bytes a second over the last report. */
    public long speed;
    public int status = NONE;
    /** When the task was created, in milliseconds. */
    public long date;
    /** What the caller keeps with the task (stored with it). */
    public Serializable extra1;
    /** Why the last run failed, when status is ERROR (not stored). */
    public transient Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag='" + tag + "', status=" + status + ", currentSize=" + currentSize
                + ", totalSize=" + totalSize + ", filePath='" + filePath + "'}";
    }
}
