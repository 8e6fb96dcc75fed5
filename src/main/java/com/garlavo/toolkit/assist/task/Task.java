package com.garlavo.toolkit.assist.task;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.garlavo.common.connection.exception.ConnectionException;
import com.garlavo.common.parser.exception.ParserException;

import java.util.HashSet;
import java.util.concurrent.Executor;

/**
 * <code>Task</code> is a utility class for processing in both background and
 * foreground in other words,it is a task which doing back and forth in foreground and
 * background. Use <code>Task</code>'s subclass to do all the background jobs,
 * return result from {@link #doInBackground()},do UI-thread stuff and receive
 * the result from <code>Task</code>.
 *
 * @param <Result> indicates the return result from doInBackground
 */
public abstract class Task<Result> {
    private final TaskContext context;
    /**
     * Picked once per process from the SDK level; the executor set by setExecutor is honoured only
     * on API 11 and above.
     */
    private static TaskCompatImpl compatImpl;
    private InnerTask innerTask;
    private RefreshRunnable refreshRunnable;
    private Executor executor;

    static {
        // executeOnExecutor exists from API 11, so older levels fall back to plain execute.
        if(Build.VERSION.SDK_INT >= 11) {
            compatImpl = new HoneycombTaskCompatImpl();
        } else {
            compatImpl = new CommonTaskCompatImpl();
        }
    }

    public Task(TaskContext ctx) {
        this.context = ctx;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public boolean isTaskRunning() {
        // A run that is queued (PENDING) or already delivered (FINISHED) reports false.
        return innerTask != null && innerTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * cancel any running work, then call <code>Task</code>'s doInBackground and
     * redirect the result to <code>Task</code>'s onPostExecute Or onError.
     */
    public void execute() {
        // Clears any pending refresh and cancels the in-flight run, so one Task never has two runs
        // at once. It also removes the task from the context's set.
        destroy();
        executeTask(false);
    }

    /**
     * run the task now and, as long as {@link #refreshable(Object, TaskError)}
     * returns true, again after delay milliseconds. Repeated runs are made
     * with refreshing set to true.
     *
     * @param delayMillis is delay time to refresh in milliseconds
     */
    public void refresh(long delayMillis) {
        refresh(delayMillis, false);
    }


    /**
     * run the task now and, as long as {@link #refreshable(Object, TaskError)}
     * returns true, again after delay milliseconds. Repeated runs are made
     * with refreshing set to true.
     *
     * @param delayMillis is delay time to refresh in milliseconds
     * @param background  whether refreshing goes on while the context is paused
     */
    public void refresh(long delayMillis, boolean background) {
        refresh(delayMillis, background, true);
    }

    /**
     * cancel the Task normally
     */
    public void destroy() {
        cancelTask(true);
    }

    /**
     * get validate data from doInInBackground;
     * @return true if data is correct;
     */
    protected boolean validate(Result result) {
        return true;
    }

    /**
     * determine whether to schedule the next refresh after
     * the onPostExecute or onError.
     * <b>subclass should override this method if want to round.</b>
     *
     * @param result indicates return result from doInBackground.
     * @param error  indicates the exception from background
     * @return true to schedule another run
     */
    protected boolean refreshable(Result result, TaskError error) {
        return false;
    }

    /**
     * override this method for custom delay time; while waiting the
     * delay is at least 100 milliseconds.
     *
     * @param delayMillis indicates the original delay time
     * @param waiting     indicates the waitingDelay or not
     * @return the real executing delay time.
     */
    protected long delayMillis(long delayMillis, boolean waiting) {
        // While the context is paused, a delay of 0 becomes 100 ms so the runnable does not spin;
        // for example, 30 stays 100 and 500 stays 500.
        return waiting ? Math.max(delayMillis, 100) : delayMillis;
    }

    /**
     * Only the first run starts at once; the delay applies between runs. Subclasses that reset
     * their own state before calling this pass destroy=false, because destroy() would undo that
     * state.
     */
    protected void refresh(long delayMillis, boolean background, boolean destroy) {
        if (destroy) destroy();
        // Checked after destroy(), so a bad delay still cancels earlier work before throwing.
        if (delayMillis < 0) throw new IllegalArgumentException("Error delayMillis.");
        if (context.handler == null) {
            // Created lazily on the calling thread's looper, so the first refresh must come from a
            // thread with a looper, normally the UI thread.
            context.handler = new Handler();
        }
        if (context.tasks == null) {
            context.tasks = new HashSet<Task<?>>();
        }
        // Registered so that TaskContext.destroy() can cancel every refreshing task.
        context.tasks.add(this);
        refreshRunnable = new RefreshRunnable(delayMillis, background);
        executeTask(false);
    }

    /**
     * dequeue is false when TaskContext is iterating its own set, so the set is not changed
     * mid-iteration.
     */
    void cancelTask(boolean dequeue) {
        if (refreshRunnable != null) {
            refreshRunnable.cancelRun();
            refreshRunnable = null;
        }
        if (innerTask != null) {
            if (innerTask.getStatus() != AsyncTask.Status.FINISHED) {
                // Also interrupts the background thread if doInBackground is running.
                innerTask.cancel(true);
            }
            innerTask = null;
        }
        if (dequeue && context.tasks != null) context.tasks.remove(this);
    }

    protected void executeTask(boolean fromRefresh) {
        // An AsyncTask can run only once, so each run gets a new one.
        innerTask = new InnerTask(fromRefresh);
        compatImpl.executeAsync(innerTask, executor);
    }

    /**
     * do task in background
     *
     * @return the result from this method which send to {@link #onPostExecute(Object, boolean)} or {@link #onError(TaskError, boolean)}
     * @throws ConnectionException if the connection fails.
     * @throws ParserException if the data cannot be parsed.
     */
    protected abstract Result doInBackground()
            throws ConnectionException, ParserException;

    /**
     * called in ui-thread when doInBackground successfully.
     *
     * @param result     indicates the return result from doInBackground
     * @param refreshing indicates whether re-operation
     */
    protected abstract void onPostExecute(Result result, boolean refreshing);

    /**
     * called in foreground when doInBackground rejects.
     *
     * @param error      the error with this reject
     * @param refreshing whether the task is refreshing op or not.
     */
    protected abstract void onError(TaskError error, boolean refreshing);

    /**
     * called in foreground auto before <code>#doInBackground()</code>;
     * if return false the task is destroyed.
     *
     * @param refreshing indicates whether re-operation
     * @return if <code>true</code> go on with <code>doInBackground</code>
     */
    protected abstract boolean onPreExecute(boolean refreshing);

    private class RefreshRunnable implements Runnable {
        private final long delayMillis;
        private final boolean background;

        private RefreshRunnable(long delayMillis, boolean background) {
            this.delayMillis = delayMillis;
            this.background = background;
        }

        private void scheduleRun(boolean waiting) {
            if (context.handler != null) {
                long delay = delayMillis(delayMillis, waiting);
                context.handler.postDelayed(this, delay);
            }
        }

        private void cancelRun() {
            if (context.handler != null) context.handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // A runnable replaced by a later refresh, or left over after destroy, stops itself.
            if (context.destroyed || refreshRunnable != this) {
                cancelRun();
            } else {
                // When paused and not in background mode, it keeps re-posting with the waiting
                // delay until the context resumes.
                if (background || !context.paused) {
                    executeTask(true);
                } else {
                    scheduleRun(true);
                }
            }
        }
    }

    private class InnerTask extends AsyncTask<Void, Void, TaskResult<Result>> {
        private boolean refreshing;

        private InnerTask(boolean refreshing) {
            super();
            this.refreshing = refreshing;
        }

        @Override
        protected void onPreExecute() {
            // stop when the context is destroyed or the subclass declines to run.
            if (context.destroyed || !Task.this.onPreExecute(refreshing)) {
                // Cancelling here means AsyncTask skips onPostExecute, so no callbacks reach the
                // subclass.
                destroy();
            }
        }

        @Override
        protected TaskResult<Result> doInBackground(Void... params) {
            return computeResult();
        }

        @Override
        protected void onPostExecute(TaskResult<Result> result) {
            deliverResult(result);
        }

        protected TaskResult<Result> computeResult() {
            try {
                Result result = Task.this.doInBackground();
                // A null result and a result rejected by validate both become DATA_NOT_FOUND, so
                // onPostExecute never receives null.
                if(result == null||!validate(result)) {
                    return new TaskResult<Result>(TaskError.DATA_NOT_FOUND);
                }
                return new TaskResult<Result>(result);
            } catch (ConnectionException e) {
                return new TaskResult<Result>(TaskError.CONNECTION_ERROR);
            } catch (ParserException e) {
                return new TaskResult<Result>(TaskError.DATA_PARSE_ERROR);
            }
        }

        protected void deliverResult(TaskResult<Result> result) {
            if (!context.destroyed) {
                // A null result marks the error path.
                if (result.result != null) {
                    Task.this.onPostExecute(result.result, refreshing);
                } else {
                    onError(result.error, refreshing);
                }
                // refreshRunnable is null for execute() and after a destroy() in a callback, and
                // refreshable is then not called at all. This matters for subclasses whose
                // refreshable changes state.
                if (refreshRunnable != null &&
                        refreshable(result.result, result.error)) {
                    refreshRunnable.scheduleRun(false);
                    // Skips destroy(), which keeps the task registered in the context for the next
                    // run.
                    return;
                }
            }
            // Reached when the context is destroyed or no further run is wanted; this unregisters
            // the task.
            destroy();
        }
    }

    private static interface TaskCompatImpl {
        void executeAsync(AsyncTask<Void, Void, ?> task, Executor executor);
    }

    @TargetApi(11)
    private static class HoneycombTaskCompatImpl implements TaskCompatImpl {
        @Override
        public void executeAsync(AsyncTask<Void, Void, ?> task, Executor executor) {
            // Without a custom executor, runs use the shared thread pool and may overlap with
            // other AsyncTasks.
            task.executeOnExecutor(executor == null ? AsyncTask.THREAD_POOL_EXECUTOR : executor, (Void) null);
        }
    }

    private static class CommonTaskCompatImpl implements TaskCompatImpl {
        @Override
        public void executeAsync(AsyncTask<Void, Void, ?> task, Executor executor) {
            // The executor argument is ignored here.
            task.execute((Void) null);
        }
    }
}
