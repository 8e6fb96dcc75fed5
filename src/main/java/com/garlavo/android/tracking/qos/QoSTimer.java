/*
 * Handler-based repeating timer that drives QoS heartbeats. Each tick queues the next one a period
 * later and calls the listener while running. nextFireTime holds the uptime of the next tick while
 * started, and the remaining delay while paused. The Handler is made in the constructor, so it
 * binds to that thread's Looper and ticks run on that thread.
 */
package com.garlavo.android.tracking.qos;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.garlavo.android.tracking.core.tracker.NLTrackerLog;

/**
 * A tiny timer.
 * Be used to trigger the <b>HEARTBEAT</b> tracking of {@link NLQoSTracker}
 */
class QoSTimer {

    private long period;

    private TimerHandler handler;

    private long nextFireTime;

    private EventsListener listener;

    private int state = NONE;

    private static final int NONE = 0;

    private static final int STARTED = 1;

    private static final int PAUSED = 2;

    private static final int STOPPED = 3;

    private int tickCount = 0;

    public QoSTimer(EventsListener listener, long period) {
        // -1 means never started; pause and resume ignore the timer until start runs.
        this.nextFireTime = -1;
        this.listener = listener;
        this.handler = new TimerHandler();

        setPeriod(period);
    }

    public void start() {
        // The first tick comes one full period after start.
        schedule(period);
    }

    private void schedule(long delay) {
        if (!hasPeriod()) {
            return;
        }
        if (state == NONE || state == STOPPED) {
            state = STARTED;
            nextFireTime = SystemClock.uptimeMillis() + period;
            handler.scheduleDelayed(delay);
            NLTrackerLog.v("QoS_Timer", "Timer be started! period: "+period + " ms");
        } else {
            // Already started or paused goes to resume. For a started timer this reschedules at
            // the remaining time, so a repeated start does not reset the tick.
            resume();
        }
    }

    private boolean hasPeriod() {
        return period > 0;
    }

    public void pause() {
        if (hasPeriod() && nextFireTime > 0) {
            state = PAUSED;
            // Turns the absolute tick time into remaining milliseconds. Anything under 1000
            // becomes 0, so resume fires at once: next at 50000 and now 49400 gives 600, then 0.
            nextFireTime = nextFireTime - SystemClock.uptimeMillis();
            if (nextFireTime < 0 || nextFireTime < 1000) {
                nextFireTime = 0;
            }
            // Removing the pending message stops the tick chain until resume.
            handler.stop();
            NLTrackerLog.v("QoS_Timer", "Timer pause.");
        }
    }

    public void setPeriod(long period) {
        if (period <= 0) {
            NLTrackerLog.e("QoS_Timer", "period time is less or equal 0!");
        }
        // Values up to 1000 are taken as seconds: 30 gives 30000 ms, 1000 gives 1000000 ms, and
        // 1500 stays 1500 ms. Non-positive values stay non-positive, so hasPeriod stays false.
        this.period = period > 1000 ? period : period * 1000;
    }

    public boolean isRunning() {
        return hasPeriod() && !(state == NONE || state == STOPPED);
    }

    private void resume() {
        if (!hasPeriod() || nextFireTime < 0) {
            return;
        }
        // A paused timer holds the remaining delay, a started one the uptime of its next tick. Both
        // go back to an uptime, so a later pause measures from it.
        long delay = state == PAUSED ? nextFireTime : nextFireTime - SystemClock.uptimeMillis();
        nextFireTime = SystemClock.uptimeMillis() + delay;
        state = STARTED;
        handler.scheduleDelayed(delay);
        NLTrackerLog.v("QoS_Timer", "Timer resume ,next timer will be "+delay + " ms later.");
    }

    @SuppressLint("HandlerLeak")
    private class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The next tick is queued and its time recorded before the listener runs, so a pause
            // during the callback measures from the new tick.
            sendEmptyMessageDelayed(1, period);
            nextFireTime = SystemClock.uptimeMillis() + period;
            if (isRunning()) {
                // The count starts at 0 and keeps rising across pauses.
                listener.onInterval(tickCount++);
            } else {
                NLTrackerLog.v("QoS_Timer", "Timer exit.");
            }
        }

        public void scheduleDelayed(long delay) {
            // Clearing first keeps at most one tick message queued.
            cancelPending();
            sendEmptyMessageDelayed(1, delay);
        }

        public void stop() {
            cancelPending();
        }

        private void cancelPending() {
           removeMessages(1);
        }
    }

    public interface EventsListener {
        void onInterval(int intervalCount);
    }

}
