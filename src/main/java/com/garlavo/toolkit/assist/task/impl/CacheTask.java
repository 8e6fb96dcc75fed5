/*
 * Runs a task as a sequence of passes, telling each callback through its cached flag whether this
 * is the first, cached pass or a later, fresh one. The state field is 0 for the cached pass, 1 for
 * the fresh pass, 2 for any later runs, and -1 once destroyed, when callbacks are skipped. Each
 * public start destroys the previous run first.
 */
package com.garlavo.toolkit.assist.task.impl;

import com.garlavo.common.connection.exception.ConnectionException;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.toolkit.assist.task.Task;
import com.garlavo.toolkit.assist.task.TaskContext;
import com.garlavo.toolkit.assist.task.TaskError;

/**
 * Data from cache, usually using for loading detail info, first will get data from cache, then
 * run again without the cache and update data in UI.
 * You can also return false in onPreExecute to terminate the task.
 *
 * @param <Result> is the type of result from <code>doInBackground</code>
 */
public abstract class CacheTask<Result> extends Task<Result> {
    /**
     * Written on the UI thread and read by doInBackground on a worker thread, hence volatile.
     */
    private volatile int state;

    public CacheTask(TaskContext ctx) {
        super(ctx);
    }

    @Override
    public void execute() {
        refresh(0);
    }

    @Override
    public void refresh(long delayMillis) {
        refresh(delayMillis, false);
    }

    @Override
    public void refresh(long delayMillis, boolean background) {
        // Destroy sets state to -1, so state must be reset to 0 after it; false stops Task.refresh
        // from destroying again and undoing that reset.
        destroy();
        state = 0;
        refresh(delayMillis, background, false);
    }

    @Override
    public void destroy() {
        state = -1;
        super.destroy();
    }

    @Override
    protected final boolean onPreExecute(boolean refresh) {
        boolean ret = false;
        switch (state) {
            case -1:
                break;
            case 0:
                ret |= onPreExecute(true, refresh);
                break;
            default:
                ret |= onPreExecute(false, refresh);
                break;
        }
        return ret;
    }

    @Override
    protected final Result doInBackground() throws ConnectionException,
            ParserException {
        int state = this.state;
        return state == -1 ? null : doInBackground(state == 0);
    }

    @Override
    protected final void onError(TaskError error, boolean refresh) {
        switch (state) {
            case -1:
                break;
            case 0:
                onError(true, error, refresh);
                break;
            default:
                onError(false, error, refresh);
                break;
        }
    }

    @Override
    protected final void onPostExecute(Result result, boolean refresh) {
        switch (state) {
            case -1:
                break;
            case 0:
                onPostExecute(true, result, refresh);
                break;
            default:
                onPostExecute(false, result, refresh);
                break;
        }
    }

    @Override
    protected final boolean refreshable(Result result, TaskError error) {
        int state = this.state;
        // State moves on before the next delay is asked for: after the cached pass it becomes 1,
        // so delayMillis gives 0 and the fresh pass follows at once.
        switch (state) {
            case -1:
                return false;
            case 0:
                this.state = 1;
                break;
            case 1:
                this.state = 2;
                break;
        }
        return refreshable(state == 0, result, error);
    }

    @Override
    protected long delayMillis(long delayMillis, boolean waiting) {
        // For refresh(5000) the fresh pass is posted after 0 ms, or 100 ms while paused, and any
        // later runs after 5000 ms.
        return super.delayMillis(state == 1 ? 0 : delayMillis, waiting);
    }

    /**
     * True after the cached pass and false after the fresh one, giving exactly two runs unless a
     * subclass keeps returning true.
     */
    protected boolean refreshable(boolean fromCache, Result result, TaskError error) {
        return fromCache;
    }

    protected abstract boolean onPreExecute(boolean cached, boolean refreshing);

    protected abstract Result doInBackground(boolean cached)
            throws ConnectionException, ParserException;

    protected abstract void onPostExecute(boolean cached, Result result, boolean refresing);

    protected abstract void onError(boolean cached, TaskError error, boolean refreshing);
}
