/*
 * Process-wide singleton that forwards every scheduling call to an NLNativeSchedulerDelegate and
 * keeps a count of outstanding pauses. A pause or group pause that the delegate accepts raises the
 * count. A resume reaches the delegate only while the count is above zero, and each such call
 * lowers the count whether or not the delegate finds the job. Cancel calls go straight through and
 * leave the count untouched.
 */
package com.garlavo.android.nlwidgetkit.scheduler;

import android.support.annotation.NonNull;

import com.garlavo.android.nlwidgetkit.scheduler.delegates.NLNativeSchedulerDelegate;

public class NLScheduler implements INLScheduler {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NLScheduler instance;

    /**
     * The delegate is built together with the singleton, so its Handler belongs to whichever
     * thread first calls getInstance.
     */
    private INLScheduler delegate = new NLNativeSchedulerDelegate();

    /**
     * Set while any successful pause, of a request or a group, has not yet been resumed.
     */
    private boolean paused;

    /**
     * Number of successful pauses not yet matched by a resume.
     */
    private int pausedCount;

    public static NLScheduler getInstance() {
        if (instance == null) {
            synchronized (NLScheduler.class) {
                if (instance == null) {
                    instance = new NLScheduler();
                }
            }
        }
        return instance;
    }

    private NLScheduler() {
    }

    @Override
    public NLSchedulerConfig schedule(@NonNull NLSchedulerConfig request) {
        return delegate.schedule(request);
    }

    @Override
    public boolean pause(@NonNull NLSchedulerConfig request) {
        boolean paused = delegate.pause(request);
        if (paused) {
            this.paused = true;
            pausedCount++;
        }

        return paused;
    }

    @Override
    public boolean pauseGroup(@NonNull String groupTag) {
        boolean paused = delegate.pauseGroup(groupTag);
        if (paused) {
            this.paused = true;
            pausedCount++;
        }

        return paused;
    }

    @Override
    public boolean resume(@NonNull NLSchedulerConfig request) {
        boolean done = false;

        // Resume reaches the delegate only while a successful pause has not yet been matched by a
        // resume.
        if (paused) {
            // With two successful pauses the count is 2. The first resume leaves 1 with paused
            // still true, the second leaves 0 and clears paused, and a third returns false without
            // reaching the delegate.
            paused = --pausedCount > 0;
            done = delegate.resume(request);
        }

        return done;
    }

    @Override
    public boolean resumeGroup(@NonNull String groupTag) {
        boolean done = false;

        if (paused) {
            // Shares the same counter as single-request resumes, so group and single pauses and
            // resumes can offset one another.
            paused = --pausedCount > 0;
            done = delegate.resumeGroup(groupTag);
        }

        return done;
    }

    @Override
    public void cancel(@NonNull NLSchedulerConfig request) {
        delegate.cancel(request);
    }

    @Override
    public void cancelGroup(@NonNull String groupTag) {
        delegate.cancelGroup(groupTag);
    }

    @Override
    public void cancelAll() {
        delegate.cancelAll();
    }
}
