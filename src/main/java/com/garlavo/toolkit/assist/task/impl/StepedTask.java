package com.garlavo.toolkit.assist.task.impl;

import com.garlavo.common.connection.exception.ConnectionException;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.toolkit.assist.task.Task;
import com.garlavo.toolkit.assist.task.TaskContext;
import com.garlavo.toolkit.assist.task.TaskError;

/**
 * <code>StepedTask</code> use step mark to alert the execution of <code>#doInBackground()</code> and
 * {@link #onPostExecute(int, Object, boolean)} or {@link #onError(int, TaskError, boolean)}
 * If there is some dependence in related simple tasks like:
 *      load user info and load user play history, if load user info fails, no need to perform load user play history
 *
 * @param <Result> is the type of result from <code>doInBackground</code>;
 */
public abstract class StepedTask<Result> extends Task<Result> {
    public static final int INVALID_STEP = -1;
    /**
     * It is volatile because doInBackground reads it off the UI thread.
     */
    private volatile int currentStep;

    public StepedTask(TaskContext ctx) {
        super(ctx);
    }

    public void step(int step) {
        step(step, 0, false);
    }

    public void step(int step, long delayMillis) {
        step(step, delayMillis, false);
    }

    public void step(int step, boolean background) {
        step(step, 0, background);
    }

    public void step(int step, long delayMillis, boolean background) {
        // destroy() sets INVALID_STEP, so the step is assigned afterwards and refresh is called
        // with destroy=false.
        destroy();
        // Checked after destroy(), so earlier work is cancelled even when this throws; step 0 is
        // allowed.
        if (step < 0) throw new IllegalArgumentException("Step must be positive.");
        currentStep = step;
        refresh(delayMillis, background, false);
    }

    @Override
    public void destroy() {
        currentStep = INVALID_STEP;
        super.destroy();
    }

    @Override
    protected final boolean onPreExecute(boolean refresh) {
        return onPreExecute(currentStep, refresh);
    }

    @Override
    protected final Result doInBackground() throws ConnectionException, ParserException {
        return doInBackground(currentStep);
    }

    @Override
    protected final void onError(TaskError error, boolean refresh) {
        onError(currentStep, error, refresh);
    }

    @Override
    protected final void onPostExecute(Result result, boolean refresh) {
        onPostExecute(currentStep, result, refresh);
    }

    @Override
    protected final boolean refreshable(Result result, TaskError error) {
        // This runs after the step's callbacks. A negative next step ends the chain, and the step
        // becomes INVALID_STEP before Task destroys the task.
        int next = next(currentStep, result, error);
        boolean ok = next >= 0;
        currentStep = ok ? next : INVALID_STEP;
        return ok;
    }

    @Override
    protected long delayMillis(long delayMillis, boolean waiting) {
        // Called when scheduling, after refreshable has already advanced the step, so this is the
        // upcoming step.
        int step = currentStep;
        if (step == INVALID_STEP) {
            return super.delayMillis(delayMillis, waiting);
        }
        // A negative per-step delay throws here on the UI thread, inside result delivery.
        long stepDelayMillis = delayMillis(step, delayMillis);
        if (stepDelayMillis < 0) {
            throw new IllegalStateException("Delay must be positive.");
        }
        return super.delayMillis(stepDelayMillis, waiting);
    }

    /**
     * get the delay before running the given step; must not be negative.
     *
     * @return the given delay by default
     */
    protected long delayMillis(int step, long delayMillis) {
        return delayMillis;
    }

    /**
     * called in foreground before the step runs in background.
     *
     * @param step       the step about to run
     * @param refreshing indicates whether re-operation
     * @return <code>false</code> to destroy the task
     */
    protected abstract boolean onPreExecute(int step, boolean refreshing);

    protected abstract Result doInBackground(int step) throws ConnectionException, ParserException;

    protected abstract void onPostExecute(int step, Result result, boolean refreshing);

    protected abstract void onError(int step, TaskError error, boolean refreshing);

    /**
     * decide the step to run next.
     * NOTE: return a negative value such as INVALID_STEP will not cause refresh.
     *
     * @param step   the step that just ran
     * @param result from doInBackground
     * @param error  generated from exceptions in doInBackground
     * @return the next step
     */
    protected abstract int next(int step, Result result, TaskError error);

}
