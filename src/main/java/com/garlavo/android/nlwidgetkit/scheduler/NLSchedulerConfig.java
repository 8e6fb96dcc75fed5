/*
 * Per-request state for the scheduler: fixed settings taken from the Builder plus timing state
 * that changes as the request runs. The delegate calls taskScheduled when it queues the job,
 * ticked before each run and taskPaused when pausing, so millisUntilNextTick holds the wait still
 * left for a later resume. getJob returns the builder's Runnable, first passing it the thread mode
 * and whether this is the first run when it is an NLSchedulerJob.
 */
package com.garlavo.android.nlwidgetkit.scheduler;

import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

@SuppressWarnings({"WeakerAccess", "unused"})
public class NLSchedulerConfig {
    private Builder builder;
    private String groupTag;
    private long millisUntilNextTick;
    private long lastTickTime;
    private volatile int tickCount;

    public NLSchedulerConfig(Builder builder) {
        this.builder = builder;
        this.groupTag = builder.groupTag;
        // Before the first run the wait is the start delay, and ticked replaces it with the
        // interval.
        this.millisUntilNextTick = builder.delayInMillis;
    }

    public Runnable getJob() {
        Runnable job = builder.job;
        if (job instanceof NLSchedulerJob) {
            ((NLSchedulerJob) job).setIsRunInMainThread(this.isRunInMainThread());
            ((NLSchedulerJob) job).setIsInitialExecution(tickCount == 1);
        }
        return job;
    }

    public void ticked() {
        tickCount++;
        this.millisUntilNextTick = builder.intervalInMillis;
        this.lastTickTime = SystemClock.elapsedRealtime();
    }

    public boolean hasAccomplished() {
        // tickTimes 3 makes this true after the third tick. The default Integer.MAX_VALUE leaves a
        // repeating job running until it is cancelled.
        return tickCount >= getTickTimes();
    }

    public boolean isRunInMainThread() {
        return builder.runInMainThread;
    }

    public int getDelayInMillis() {
        return builder.delayInMillis;
    }

    public int getIntervalInMillis() {
        return builder.intervalInMillis;
    }

    public int getTickTimes() {
        return builder.tickTimes;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public long getMillisUntilNextTick() {
        // Negative remainders are clamped: a pause 700 ms after a tick with a 500 ms wait leaves
        // -200, reported as 0.
        return this.millisUntilNextTick > 0 ? this.millisUntilNextTick : 0;
    }

    public void taskPaused() {
        // With a 1000 ms interval and a pause 300 ms after the last tick, 700 ms remain for the
        // resume.
        long deltaInMillis = SystemClock.elapsedRealtime() - this.lastTickTime;
        this.millisUntilNextTick -= deltaInMillis;
    }

    public void taskScheduled() {
        // Sets the reference time, so a pause before the first run subtracts the elapsed time from
        // the start delay.
        this.lastTickTime = SystemClock.elapsedRealtime();
    }

    public static class Builder {
        private int delayInMillis;
        private int intervalInMillis;
        @SuppressWarnings("FieldCanBeLocal")
        private int tickTimes = Integer.MAX_VALUE;

        private boolean runInMainThread;
        private Runnable job;
        private String groupTag;

        /**
         * Only the job is required. Without further calls the request runs once, with no delay,
         * off the main thread and with no group tag.
         */
        public Builder(@NonNull Runnable job) {
            this.job = job;
        }

        public Builder runInMainThread(boolean runInMainThread) {
            this.runInMainThread = runInMainThread;
            return this;
        }

        public Builder delayInMillis(@IntRange(from = 0) int delayInMillis) {
            this.delayInMillis = delayInMillis;
            return this;
        }

        public Builder intervalInMillis(@IntRange(from = 0) int intervalInMillis) {
            this.intervalInMillis = intervalInMillis;
            return this;
        }

        public Builder tickTimes(@IntRange(from = 0) int tickTimes) {
            this.tickTimes = tickTimes;
            return this;
        }

        public Builder groupTag(String groupTag) {
            this.groupTag = groupTag;
            return this;
        }

        public NLSchedulerConfig build() {
            return new NLSchedulerConfig(this);
        }
    }
}
