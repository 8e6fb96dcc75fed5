/*
 * Tracks an ordered lifecycle status from destroyed through resumed and defers work until the
 * resumed state. Callers push transitions through onStatusChanged. runOnResumedStatus either runs
 * a task now or parks it under an integer id. The next switch to resumed runs every parked task
 * once and empties the queue, while a switch to destroyed discards them unrun.
 */
package com.garlavo.engine.ui.assist;

import android.util.SparseArray;

/**
 * 封装处理状态
 */
public class StatusHelper {

    /**
     * The values are ordered so the predicates below can compare with >= and <; any new state must
     * keep that order.
     */
    public static final int         STATUS_DESTROYED  = 0;
    public static final int         STATUS_CREATED    = 1;
    public static final int         STATUS_STARTED    = 2;
    public static final int         STATUS_RESUMED    = 3;
    /**
     * Created on the first deferral; keys are caller ids, so there is at most one pending task per
     * id.
     */
    private             SparseArray<Runnable> pendingRunnables;
    private int status = STATUS_DESTROYED;


    public int getStatus() {
        return status;
    }

    public boolean isStarted() {
        return status >= STATUS_STARTED;
    }

    public boolean isResumed() {
        return status >= STATUS_RESUMED;
    }

    public boolean isPaused() {
        return status < STATUS_RESUMED;
    }

    public boolean isStopped() {
        return status < STATUS_STARTED;
    }

    public boolean isDestroyed() {
        return status < STATUS_CREATED;
    }

    /**
     * While not resumed, the runnable is stored and replaces any earlier one with the same id.
     * When resumed, it runs now and any stored task with that id is dropped. A null runnable only
     * cancels the pending entry. Example: status STARTED, id 1 gets a, then b; on resume only b
     * runs.
     */
    public void runOnResumedStatus(final int id, final Runnable runnable) {
        boolean removePending = true;
        if (runnable != null) {
            if (isPaused()) {
                SparseArray<Runnable> pendingRunnables = this.pendingRunnables;
                if (pendingRunnables == null) {
                    pendingRunnables = new SparseArray<Runnable>();
                    this.pendingRunnables = pendingRunnables;
                }
                pendingRunnables.put(id, runnable);
                removePending = false;
            } else {
                runnable.run();
            }
        }
        if (removePending) {
            SparseArray<Runnable> pendingRunnables = this.pendingRunnables;
            if (pendingRunnables != null) {
                pendingRunnables.remove(id);
            }
        }
    }

    public void onStatusChanged(final int status) {
        // Repeating the current status does nothing, so pending tasks run once per real transition
        // into resumed.
        if (this.status != status) {
            this.status = status;
            switch (status) {
                case STATUS_RESUMED:
                    SparseArray<Runnable> pendingRunnables = this.pendingRunnables;
                    if (pendingRunnables != null) {
                        // SparseArray iterates in ascending key order, so the task with the lowest
                        // id runs first.
                        for (int i = 0, l = pendingRunnables.size(); i < l; i++) {
                            final Runnable runnable = pendingRunnables.valueAt(i);
                            runnable.run();
                        }
                    }
                // Resumed falls through to here, so tasks that just ran are cleared. Destroyed
                // clears the queue without running it, and started or created keep it.
                case STATUS_DESTROYED: {
                    if ((pendingRunnables = this.pendingRunnables) != null) {
                        pendingRunnables.clear();
                    }
                    break;
                }
            }
        }
    }

}
