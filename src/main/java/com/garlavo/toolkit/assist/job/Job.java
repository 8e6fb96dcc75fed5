package com.garlavo.toolkit.assist.job;

import java.util.concurrent.CountDownLatch;

/**
 * This class represents a job, and provides interface to control the job's life cycle.
 * <p>
 * <strong>Note:</strong> The class assumes all operations will invoke in it's thread that is read from <em>JobExecutor</em>, EXCEPT the method {@link Job#setJobResult(int)}.
 * all assumption operations will invoke in following list:
 * <ul>
 *     <li>{@link Job#onStart()}</li>
 *     <li>{@link Job#onCancel()}</li>
 *     <li>{@link Job#onFinish()}</li>
 * </ul>
 * </p>
 * <i>As this class works base on <em>JobExecutor</em>, see {@link JobExecutor} for more details.</i>
 *
 * @see JobExecutor
 */
public abstract class Job {

    /**
     * Indicates the Job is completed successfully. see {@link #getJobResult()}
     */
    public static final int JOB_RESULT_SUCCESS = -1;

    /**
     * Indicates the Job is completed failed. see {@link #getJobResult()}
     */
    public static final int JOB_RESULT_FAILED = -2;

    /**
     * Returned by onStart to say whether the latch is counted down at once or later.
     */
    public enum Status {
        /** Indicates the job has already finished. */
        FINISHED,
        /**
         * Indicates the job is running now, and wait for finish action. <b>See:</b>
         * <ul>
         * <li>{@link ForegroundJob} will wait for finish messages which is sent from UI thread.</li>
         * <li>{@link BackgroundJob} will wait for finish action which is invoking by {@link Job#finishJob()} from any thread.</li>
         * </ul>
         */
        WAITING
    }

    /**
     * A single-use latch of count 1. prepare() creates it once, and finishJob() releases every
     * thread waiting in awaitFinish().
     */
    private volatile CountDownLatch latch;// the latch is used for job finish status.
    /**
     * Starts as JOB_RESULT_FAILED, so a job that never sets a result reads as failed.
     */
    private volatile int jobResult = JOB_RESULT_FAILED;// stores the job result, default is fail.
    /**
     * Guards onFinish and onCancel so they run only if onStart was actually called. A job
     * cancelled before its start message was handled gets neither callback.
     */
    private boolean started; // is job started called.

    Job() {

    }

    /**
     * Prepare job and latch.
     *
     * @throws IllegalStateException job has already prepared.
     */
    final void prepare() throws IllegalStateException {
        // Each job instance can be prepared, and so executed or submitted, only once.
        if (latch != null) {
            throw new IllegalStateException("Cannot prepare job: the job has already been prepared.");
        }
        latch = new CountDownLatch(1);
    }

    /**
     * Wait for job finish status by latch.
     *
     * @throws InterruptedException wait for latch was interrupted.
     * @throws IllegalStateException latch is {@code null}.
     */
    final void awaitFinish() throws InterruptedException, IllegalStateException {
        // Reads the volatile field once into a local so the null check and the await use the same
        // latch.
        final CountDownLatch latch = this.latch;
        if (latch == null) {
            throw new IllegalStateException("Cannot await job: the job has not been prepared.");
        }
        latch.await();
    }

    /**
     * Call job started.
     *
     * @throws InterruptedException run to {@link #onStart()} was interrupted. This interruption will stop the latch await.
     */
    final void start() throws InterruptedException {
        // The flag is set before onStart, so a job that throws or is interrupted inside onStart
        // still gets onCancel.
        started = true;
        final Status status = onStart();
        // A job that returns FINISHED releases its own latch, so the awaiting thread returns
        // without needing another finishJob call.
        if (status == Status.FINISHED) {
            finishJob();
        }
    }

    /**
     * Call job finished.
     */
    final void dispatchFinish() {
        if (started) {
            onFinish();
        }
    }

    /**
     * Call job canceled.
     */
    final void dispatchCancel() {
        if (started) {
            onCancel();
        }
    }

    /**
     * An implement interface for jobs. This method should implement the job action.
     *
     * @throws InterruptedException running current job was interrupted. This interruption will stop the latch await.
     * @return The job's status, see {@link Status}
     * <p>
     * <strong>Note:</strong> All of assignments to member param must be volatile as assume assignments will invoke in another thread.
     * </p>
     */
    protected abstract Status onStart() throws InterruptedException;

    /**
     * Call back when job finished.
     */
    protected void onFinish() {

    }

    /**
     * Call back when job canceled.
     */
    protected void onCancel() {

    }

    /**
     * Get current job result after job finished.
     * @return The result value. usually used {@link Job#JOB_RESULT_SUCCESS} or {@link Job#JOB_RESULT_FAILED}.
     */
    public int getJobResult() {
        return jobResult;
    }

    /**
     * Set a new job result.
     * @param jobResult Current job's result, could be customize. <p>
     * <strong>Note:</strong> this method could invoke in any thread, see {@link Job}.
     * </p>
     */
    public void setJobResult(final int jobResult) {
        this.jobResult = jobResult;
    }

    /**
     * Notify job to finish now. it will call when all of things are done now.
     *
     * @throws IllegalStateException latch is {@code null}.
     */
    public final void finishJob() throws IllegalStateException {
        // Can be called from any thread. Calling it again after the count is zero has no further
        // effect.
        final CountDownLatch latch = this.latch;
        if (latch == null) {
            throw new IllegalStateException("Cannot finish job: the job has not been prepared.");
        }
        latch.countDown();
    }

    /**
     * Base class of foreground jobs.
     */
    public static abstract class ForegroundJob extends Job {

    }

    /**
     * Base class of background jobs.
     */
    public static abstract class BackgroundJob extends Job {

    }

}
