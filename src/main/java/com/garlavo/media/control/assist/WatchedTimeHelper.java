/*
 * Accumulates how long playback has run between resume and pause calls, using uptime, which does
 * not advance during deep sleep.
 */
package com.garlavo.media.control.assist;

import android.os.SystemClock;

/**
 * 计算观看时间的辅助类。
 */
public class WatchedTimeHelper {

    private long watchedTime;
    /**
     * 0 means no interval is running; calling resume again before pause restarts the interval from
     * that moment.
     */
    private long resumeUptime;
    private boolean completed = false;

    public WatchedTimeHelper() {
    }

    public void prepare() {
        resumeUptime = 0;
        watchedTime = 0;
        completed = false;
    }

    public void resume() {
        resumeUptime = SystemClock.uptimeMillis();
    }

    public void pause() {
        // After complete, nothing more is added until prepare.
        if (!completed && resumeUptime > 0) {
            watchedTime += SystemClock.uptimeMillis() - resumeUptime;
            resumeUptime = 0;
        }
    }

    public void complete() {
        pause();
        completed = true;
    }

    public long getWatchedTime() {
        return watchedTime;
    }
}
