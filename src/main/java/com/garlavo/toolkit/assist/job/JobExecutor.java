package com.garlavo.toolkit.assist.job;

import android.support.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * This class is used for run jobs, and wrap all of job life cycle under management, e.g, job prepare, run, latch await, finish, and cancel.
 * <p>After acquire a pre-configured <em>JobExecutor</em>, you can use following methods to execute your jobs:
 * <ul>
 *     <li>{@link JobExecutor#execute(Job.BackgroundJob)}, execute the background job in current thread.</li>
 *     <li>{@link JobExecutor#execute(Job.ForegroundJob)}, execute the foreground job in current thread, and handle the job status in the thread initialized from constructor param - {@link JobHandler}.</li>
 *     <li>{@link JobExecutor#submit(Job.BackgroundJob)}, submit the background job to a <em>Thread Pool</em>, and run it.</li>
 *     <li>{@link JobExecutor#submit(Job.ForegroundJob)}, submit the foreground job to a <em>Thread Pool</em>, and run it in it's thread, and handle the job status in the thread initialized from constructor param - {@link JobHandler}.</li>
 * </ul>
 * you can use {@link JobExecutor#await(Job)} method to wait for a running job finished.
 * </p>
 *
 * @see Job
 */
public final class JobExecutor {

    private final JobHandler handler;
    /**
     * Once set to false by shutdown it is never set back. Every later prepare or await fails at
     * once with JobInterruptedException.
     */
    private boolean running = true;
    private volatile ExecutorService executorService;
    /**
     * Threads waiting in await. shutdown interrupts them, so none waits for a job whose start
     * message it dropped.
     */
    private final Set<Thread> waiting = new HashSet<>();

    /**
     * Create a new instance of JobExecutor with a JobHandler.
     *
     * @param jobHandler A handler for foreground job.
     * @see JobHandler
     */
    public JobExecutor(final JobHandler jobHandler) {
        this.handler = jobHandler;
    }

    /**
     * Submit a foreground job to a <em>Thread Pool</em>, and execute the job in the worker(<em>Thread Pool</em>) thread.
     *
     * @param job The foreground job instance, and this instance must implement interface {@link Job.ForegroundJob}, and instance interrupt actions.
     * @param <T> The foreground job type, and this type must extends {@link Job.ForegroundJob}.
     * @return the job with different generic type.
     * @throws JobInterruptedException The job was canceled by interrupt.
     * @throws IllegalStateException The job had already prepared.
     */
    @SuppressWarnings("UnusedReturnValue")
    public <T extends Job.ForegroundJob> T submit(final T job) throws JobInterruptedException, IllegalStateException {
        // Prepared on the caller's thread, so a second submit of the same job throws here, before
        // any worker is queued.
        prepareJob(job);
        getExecutor().submit(new ForegroundJobWorker(this, job, handler));
        return job;
    }

    /**
     * Submit a background job to a <em>Thread Pool</em>, and execute the job in the worker(<em>Thread Pool</em>) thread.
     *
     * @param job The background job instance, and this instance must implement interface {@link Job.BackgroundJob}, and instance interrupt actions.
     * @param <T> The background job type, and this type must extends {@link Job.BackgroundJob}.
     * @return the job with different generic type.
     * @throws JobInterruptedException The job was canceled by interrupt.
     * @throws IllegalStateException The job had already prepared.
     */
    @SuppressWarnings("UnusedReturnValue")
    public <T extends Job.BackgroundJob> T submit(final T job) throws JobInterruptedException, IllegalStateException {
        prepareJob(job);
        getExecutor().submit(new BackgroundJobWorker(this, job));
        return job;
    }

    /**
     * Execute a foreground job and wait for completed in current thread.
     *
     * @param job The foreground job instance, and this instance must implement interface {@link Job.ForegroundJob}, and instance interrupt actions.
     * @param <T> The foreground job type, and this type must extends {@link Job.ForegroundJob}.
     * @return the job with different generic type.
     * @throws JobInterruptedException The job was canceled by interrupt.
     * @throws IllegalStateException The job had already prepared.
     */
    @SuppressWarnings("UnusedReturnValue")
    public <T extends Job.ForegroundJob> T execute(final T job) throws JobInterruptedException, IllegalStateException {
        prepareJob(job);
        runForeground(this, job, handler);
        return job;
    }

    /**
     * Execute a background job and wait for completed in current thread.
     *
     * @param job The background job instance, and this instance must implement interface {@link Job.BackgroundJob}, and instance interrupt actions.
     * @param <T> The background job type, and this type must extends {@link Job.BackgroundJob}.
     * @return the job with different generic type.
     * @throws JobInterruptedException The job was canceled by interrupt.
     * @throws IllegalStateException The job had already prepared.
     */
    @SuppressWarnings("UnusedReturnValue")
    public <T extends Job.BackgroundJob> T execute(final T job) throws JobInterruptedException, IllegalStateException {
        prepareJob(job);
        runBackground(this, job);
        return job;
    }

    /**
     * Await a job for finish.
     *
     * @param job job should be a non-null value.
     * @param <T> Target job type.
     * @return the job with different generic type.
     * @throws JobInterruptedException The executor was shut down or the wait was interrupted.
     * @throws IllegalStateException If the job has not been prepared.
     */
    @SuppressWarnings("UnusedReturnValue")
    public <T extends Job> T await(final T job) throws JobInterruptedException, IllegalStateException {
        // The running check comes first, so waiting on a job after shutdown throws instead of
        // blocking.
        final Thread thread = Thread.currentThread();
        synchronized (waiting) {
            checkRunning(job);
            waiting.add(thread);
        }
        try {
            job.awaitFinish();
            return job;
        } catch (final InterruptedException e) {
            throw new JobInterruptedException(job, e);
        } finally {
            synchronized (waiting) {
                waiting.remove(thread);
            }
        }
    }

    /**
     * Shutdown current executor, and remove all of jobs.
     */
    public void shutdown() {
        // The order matters. The flag blocks new jobs, pending start messages are dropped so they
        // never reach onStart, and shutdownNow and the interrupts below end every thread blocked
        // in await, which turns into cancel.
        running = false;
        handler.removeJobs(JobHandler.EVENT_START);
        final ExecutorService instance = executorService;
        if (instance != null) {
            instance.shutdownNow();
        }
        synchronized (waiting) {
            for (final Thread thread : waiting) {
                thread.interrupt();
            }
        }
    }

    /**
     * Get the lazily created Executor.
     *
     * @return executor
     */
    private synchronized ExecutorService getExecutor() {
        // Created only on the first submit. Execute-only use never starts a thread pool.
        ExecutorService instance = executorService;
        if (instance == null) {
            instance = Executors.newCachedThreadPool(new WrappedThreadFactory());
            executorService = instance;
        }
        return instance;
    }

    /**
     * Prepare job before run job.
     *
     * @param job job should be a non-null instance.
     * @throws JobInterruptedException If the executor has been shut down.
     * @throws IllegalStateException   If the job was prepared already.
     */
    private void prepareJob(final Job job) throws JobInterruptedException {
        checkRunning(job);
        job.prepare();
    }

    /**
     * Check if the executor is still running.
     *
     * @param job job should be a non-null instance.
     * @throws JobInterruptedException If the executor has been shut down, this exception will throw immediately.
     */
    private void checkRunning(final Job job) throws JobInterruptedException {
        if (!running) {
            throw new JobInterruptedException(job);
        }
    }

    /**
     * Start an foreground job.
     *
     * @param executor JobExecutor instance.
     * @param job      job should be a non-null instance.
     * @param handler A handler for foreground job.
     * @throws JobInterruptedException If the job interrupted, this exception will throw.
     */
    static void runForeground(final JobExecutor executor, final Job.ForegroundJob job, final JobHandler handler) throws JobInterruptedException {
        // onStart runs on the handler's thread while this thread blocks until finishJob is called.
        // Any failure, including an interrupt, sends a cancel and then rethrows. Finish is sent
        // only after the await returns normally.
        try {
            handler.sendJob(JobHandler.EVENT_START, job);
            executor.await(job);
        } catch (final Throwable e) {
            handler.sendJob(JobHandler.EVENT_CANCEL, job);
            throw e;
        }
        handler.sendJob(JobHandler.EVENT_FINISH, job);
    }

    /**
     * Start a background job.
     *
     * @param executor JobExecutor instance.
     * @param job      job should be a non-null instance.
     * @throws JobInterruptedException If the job interrupted, this exception will throw.
     */
    static void runBackground(final JobExecutor executor, final Job.BackgroundJob job) throws JobInterruptedException {
        // Here onStart runs on the calling thread. An interrupt inside onStart is wrapped as
        // JobInterruptedException, which triggers onCancel just like an interrupted await.
        try {
            try {
                job.start();
            } catch (final InterruptedException e) {
                throw new JobInterruptedException(job, e);
            }
            executor.await(job);
        } catch (final Throwable e) {
            job.dispatchCancel();
            throw e;
        }
        // Reached only when the latch was released, never after an exception.
        job.dispatchFinish();
    }

    /**
     * Foreground job worker, submit it to Thread Pool.
     */
    private static final class ForegroundJobWorker implements Runnable {

        private final JobHandler handler;
        private final JobExecutor executor;
        private final Job.ForegroundJob job;

        ForegroundJobWorker(final JobExecutor executor, final Job.ForegroundJob job, final JobHandler handler) {
            this.handler = handler;
            this.executor = executor;
            this.job = job;
        }

        @Override
        public void run() {
            // A pooled task has no caller to receive the exception. By now cancel has already been
            // dispatched, so the exception is dropped.
            try {
                runForeground(executor, job, handler);
            } catch (final JobInterruptedException ignored) {
                //ignored
            }
        }

    }

    /**
     * Background job worker, submit it to Thread Pool.
     */
    private static final class BackgroundJobWorker implements Runnable { // Worker for thread pool.

        private final JobExecutor executor;
        private final Job.BackgroundJob job;

        BackgroundJobWorker(final JobExecutor executor, final Job.BackgroundJob job) {
            this.executor = executor;
            this.job = job;
        }

        @Override
        public void run() {
            try {
                runBackground(executor, job);
            } catch (final JobInterruptedException ignored) {
                //ignored
            }
        }

    }

    /**
     * Wrapped thread factory for processor thread name.
     */
    private static final class WrappedThreadFactory implements ThreadFactory {

        private final ThreadFactory delegate = Executors.defaultThreadFactory();

        WrappedThreadFactory() {
        }

        @Override
        public Thread newThread(@NonNull final Runnable r) {
            // Keeps the default naming and adds a prefix, for example "[JOB] pool-1-thread-1".
            final Thread t = delegate.newThread(r);
            t.setName("[JOB] " + t.getName());
            return t;
        }

    }

}
