package com.garlavo.toolkit.assist.job;

/**
 * This exception was thrown if the job has been canceled.
 *
 * @see JobExecutor
 * @see Job
 */
public final class JobInterruptedException extends Exception {

    private static final long serialVersionUID = -3167033755406179784L;

    /**
     * Generate an exception with a job instance.
     *
     * @param job job instance
     */
    public JobInterruptedException(final Job job) {
        // The message uses Class.toString, so a job of class a.b.MyJob gives "class a.b.MyJob has
        // been canceled."
        super(describeJob(job));
    }

    /**
     * Generate an exception with a job instance and a <em>InterruptedException</em> instance.
     *
     * @param job job instance.
     * @param throwable <em>InterruptedException</em> instance.
     */
    public JobInterruptedException(final Job job, final InterruptedException throwable) {
        super(describeJob(job), throwable);
    }

    private static String describeJob(final Job job) {
        return job.getClass() + " has been canceled.";
    }

}
