/*
 * Runs a repeating timer on a Handler and reports each tick through TimerEventCallBack.onInterval.
 * The schedule is a "|"-separated list of entries such as "1-60,10" or "61+,30". Each entry gives
 * a tick interval in seconds for a range of elapsed seconds, and handleMessage moves to the next
 * entry once the elapsed time passes the current range. start() only parses the settings and
 * returns the first interval; resume() posts the first tick. In REAL_WATCHED_TIME mode pause()
 * keeps the unfinished part of the interval for the next resume; in any other mode pause() does
 * nothing.
 */
package com.garlavo.android.tracking.core.assist;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.tracker.NLTrackerLog;

public class TrackingTimer extends Handler {

    private String settings;
    private String timerName = "Common_Timer";
    private int state;
    private static final int STATE_RESUMED = 0x01;
    private static final int STATE_STOPPED = 0x02;
    private static final int STATE_PAUSED = 0x03;
    private static final int MSG_INTERVAL = 0x01;

    public static final String TIMER_MODE_REAL_WATCH = "REAL_WATCHED_TIME";

    private long resumeTime;
    private int remainingSeconds;
    private TrackingTimer.TrackingTimes trackingTimes;
    private TrackingTimer.TimerEventCallBack callBack;
    private boolean notRealWatchMode = true;
    /**
     * Sum of the intervals of all delivered ticks, in seconds, compared with the schedule ranges.
     */
    private int elapsedTime = 0;

    public TrackingTimer(TrackingTimer.TimerEventCallBack callBack, String timerName) {
        this.callBack = callBack;
        if (!TextUtils.isEmpty(timerName)) this.timerName = timerName + "_Timer";
    }

    @Override
    public void handleMessage(Message msg) {
        // Ticks delivered after stop are ignored.
        if (state != STATE_STOPPED) {
            if (callBack != null) {
                callBack.onInterval(msg.arg1);
            }
            // Cleared so the next resume waits a full interval.
            remainingSeconds = 0;
            elapsedTime += msg.arg1;
            // E.g. with "1-60,10|61+,30", the sixth tick gives elapsed 60; the next entry starts
            // at 60, so ticks continue every 30 s. If the elapsed time falls outside the next
            // range, or there is no next entry, no further tick is posted.
            if (elapsedTime >= trackingTimes.current().rangeEnd) {
                TrackingTime nextTrackingTime = trackingTimes.next();
                if (nextTrackingTime != null && elapsedTime >= nextTrackingTime.rangeStart && elapsedTime <= nextTrackingTime.rangeEnd)
                    resume();
            } else resume();
            TrackingTime currentTrackingTime = trackingTimes.current();
            if (currentTrackingTime != null)
                NLTrackerLog.d(timerName, "onInterval [next time=" + currentTrackingTime.interval + "s]");
        }
    }

    public void resume() {
        if (trackingTimes == null || trackingTimes.current() == null) return;
        // Drops a pending tick so repeated resume calls do not post two.
        removeMessages(MSG_INTERVAL);
        state = STATE_RESUMED;
        resumeTime = SystemClock.uptimeMillis();
        // After a pause the leftover seconds are used instead; e.g. interval 10 paused after 4 s
        // fires 6 s later, but arg1 still carries the full 10.
        if (remainingSeconds == 0) remainingSeconds = trackingTimes.current().interval;
        Message message = obtainMessage(MSG_INTERVAL);
        message.arg1 = trackingTimes.current().interval;
        sendMessageDelayed(message, remainingSeconds * 1000);
    }

    public int start(String settings, String mode) {
        return applySettings(settings, mode);
    }

    public void pause() {
        // Only a running timer in real-watch mode can pause.
        if (state != STATE_RESUMED) return;
        if (notRealWatchMode) return;
        removeMessages(MSG_INTERVAL);
        state = STATE_PAUSED;
        // Elapsed milliseconds are truncated to seconds; e.g. 4.7 s subtracts 4.
        remainingSeconds -= (SystemClock.uptimeMillis() - resumeTime) / 1000;
        resumeTime = 0;
    }

    public void stop() {
        removeMessages(MSG_INTERVAL);
        state = STATE_STOPPED;
        remainingSeconds = 0;
        resumeTime = 0;
        callBack = null;
    }

    private int applySettings(String settings, String mode) {
        // The same settings string keeps the current entry; a new one rebuilds the schedule from
        // its first entry.
        if (this.settings == null || !this.settings.equals(settings)) {
            this.settings = settings;
            trackingTimes = new TrackingTimer.TrackingTimes(this.settings);
        }
        notRealWatchMode = !TextUtils.equals(mode, TIMER_MODE_REAL_WATCH);
        NLTrackerLog.d(timerName, "Settings|Mode: " + settings + "|" + mode);
        TrackingTime currentTrackingTime = trackingTimes.current();
        return currentTrackingTime == null ? 0 : currentTrackingTime.interval;
    }

    private static class TrackingTime {
        private int interval;
        private int rangeStart;
        private int rangeEnd;

        TrackingTime(String multiTimes) {
            int intervalSplit = multiTimes.indexOf(",");
            int rangeSplit;
            boolean containsPlus = multiTimes.contains("+");
            if (containsPlus) {
                rangeSplit = multiTimes.indexOf("+");
            } else {
                rangeSplit = multiTimes.indexOf("-");
            }
            // E.g. "1-60,10" gives interval 10, start 1 and end 60; "61+,30" gives interval 30,
            // start 61 and no upper bound.
            interval = Integer.valueOf(multiTimes.substring(intervalSplit + 1).trim());
            rangeStart = Integer.valueOf(multiTimes.substring(0, rangeSplit).trim());
            // Lowering the start by one lets an entry "61+" match an elapsed time of exactly 60.
            if (rangeStart > 0) --rangeStart;
            if (containsPlus) rangeEnd = Integer.MAX_VALUE;
            else rangeEnd = Integer.valueOf(multiTimes.substring(rangeSplit + 1, intervalSplit).trim());
        }
    }

    private static class TrackingTimes {
        private TrackingTime[] times;
        private int index = 0;

        TrackingTimes(String settings) {
            if (!TextUtils.isEmpty(settings)) {
                // Empty settings leave times null, so current() returns null and resume posts
                // nothing.
                String[] split = settings.split("\\|");
                times = new TrackingTime[split.length];
                for (int i = 0; i < split.length; i++) {
                    String multiTimes = split[i];
                    times[i] = new TrackingTime(multiTimes);
                }
            }
        }

        TrackingTime current() {
            return times == null || index >= times.length ? null : times[index];
        }

        TrackingTime next() {
            // The index moves forward even past the last entry, after which current() returns
            // null.
            ++index;
            return times != null && index < times.length ? times[index] : null;
        }
    }

    public interface TimerEventCallBack {
        /**
         * step is the interval, in seconds, of the tick just delivered.
         */
        void onInterval(int step);
    }
}
