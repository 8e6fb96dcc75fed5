/*
 * Runnable base class that computes a result through innerRun and hands it to an optional callback
 * on the main thread. The scheduler sets the thread-mode and first-run flags through
 * NLSchedulerConfig.getJob just before each run.
 */
package com.garlavo.android.nlwidgetkit.scheduler;

import android.os.Handler;
import android.os.Looper;

public abstract class NLSchedulerJob<T> implements Runnable {
    private NLSchedulerCallback<T> callback;
    /**
     * Bound to the main looper whatever thread constructs the job.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean initialExecution;
    private boolean runInMainThread;

    public NLSchedulerJob() {
        this(null);
    }

    public NLSchedulerJob(NLSchedulerCallback<T> callback) {
        this.callback = callback;
    }

    public void setIsRunInMainThread(boolean runInMainThread) {
        this.runInMainThread = runInMainThread;
    }

    public void setIsInitialExecution(boolean initialExecution) {
        this.initialExecution = initialExecution;
    }

    @Override
    public final void run() {
        // If run without going through getJob, both flags keep their default of false.
        final T t = innerRun(initialExecution);
        if (callback != null) {
            // When the scheduler already runs the job on the main thread the callback is called
            // directly; otherwise it is posted to the main looper.
            if (this.runInMainThread) {
                callback.onResponse(t);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(t);
                    }
                });
            }
        }
    }

    protected abstract T innerRun(boolean initialExecution);

    public interface NLSchedulerCallback<T> {
        void onResponse(T t);
    }
}
