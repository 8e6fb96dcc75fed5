/*
 * Tests build a JobExecutor with the default handler and run Job.ForegroundJob instances whose
 * onStart is dispatched to the main looper. Robolectric's main looper runs posted work only when
 * idled. The first test idles it by hand so the job starts. The second never idles it, so the job
 * cannot start before shutdown.
 */
package com.garlavo.toolkit.assist.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JobExecutorTest {

    /** A foreground job starts on the main thread; the worker waits until the job reports its result. */
    @Test
    public void foregroundJobRunsOnMainThreadAndFinishes() throws Exception {
        final JobExecutor executor = new JobExecutor(new JobHandler.DefaultJobHandler());
        // One-element arrays let the anonymous job and the lambda write results that the test
        // thread reads.
        final boolean[] onMain = new boolean[1];
        final Job.ForegroundJob job = new Job.ForegroundJob() {
            @Override
            protected Status onStart() {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                // The result is set before FINISHED is returned, so it is in place when the
                // waiting side reads it.
                setJobResult(JOB_RESULT_SUCCESS);
                return Status.FINISHED;
            }
        };
        executor.submit(job);
        // Up to 200 rounds of a 10 ms sleep and an idle, about 2 seconds, for the posted start to
        // run on the main looper.
        for (int i = 0; i < 200 && !onMain[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // await then blocks until the executor has the job's result.
        executor.await(job);
        assertTrue(onMain[0]);
        assertEquals(Job.JOB_RESULT_SUCCESS, job.getJobResult());
        executor.shutdown();
    }

    /** Shutting down while a job waits for the main thread to start it ends the caller's wait. */
    @Test
    public void shutdownEndsAnExecuteWhoseJobHasNotStarted() throws Exception {
        final JobExecutor executor = new JobExecutor(new JobHandler.DefaultJobHandler());
        // Set only if execute ends with JobInterruptedException.
        final boolean[] interrupted = new boolean[1];
        final Thread caller = new Thread(() -> {
            try {
                executor.execute(new Job.ForegroundJob() {
                    @Override
                    protected Status onStart() {
                        return Status.FINISHED;
                    }
                });
            } catch (final JobInterruptedException e) {
                interrupted[0] = true;
            }
        });
        // A daemon thread cannot keep the JVM alive if execute never returns.
        caller.setDaemon(true);
        caller.start();
        // WAITING means the caller is parked inside execute; since the main looper is never idled,
        // onStart cannot run.
        while (caller.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        // shutdown must release the waiting caller with JobInterruptedException; join is capped at
        // 2 seconds, so a caller that is never released fails the assertion instead of hanging the
        // test.
        executor.shutdown();
        caller.join(2000);
        assertTrue(interrupted[0]);
    }
}
