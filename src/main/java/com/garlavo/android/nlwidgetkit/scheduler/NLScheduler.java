package com.garlavo.android.nlwidgetkit.scheduler;

import android.support.annotation.NonNull;

import com.garlavo.android.nlwidgetkit.scheduler.delegates.NLNativeSchedulerDelegate;

public class NLScheduler implements INLScheduler {
    private static NLScheduler instance;

    private INLScheduler delegate = new NLNativeSchedulerDelegate();

    /**
     * A single flag for the whole scheduler, not one per request or group.
     */
    private boolean paused;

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
        // Only a pause the delegate actually performed arms the flag that resume checks.
        boolean paused = delegate.pause(request);
        if (paused) {
            this.paused = true;
        }

        return paused;
    }

    @Override
    public boolean pauseGroup(@NonNull String groupTag) {
        boolean paused = delegate.pauseGroup(groupTag);
        if (paused) {
            this.paused = true;
        }

        return paused;
    }

    @Override
    public boolean resume(@NonNull NLSchedulerConfig request) {
        boolean done = false;

        // Resume reaches the delegate only if a successful pause happened since the last resume. A
        // second resume returns false even when other requests are still paused.
        if (paused) {
            paused = false;
            done = delegate.resume(request);
        }

        return done;
    }

    @Override
    public boolean resumeGroup(@NonNull String groupTag) {
        boolean done = false;

        if (paused) {
            paused = false;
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
