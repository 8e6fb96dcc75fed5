/*
 * Gives each background run a new JobExecutor with a default JobHandler, passes it to the subclass
 * and shuts it down in a finally block; an interrupted job yields null, which Task reports as
 * DATA_NOT_FOUND through onError.
 */
package com.garlavo.toolkit.assist.task.impl;

import com.garlavo.common.connection.exception.ConnectionException;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.toolkit.assist.job.JobExecutor;
import com.garlavo.toolkit.assist.job.JobHandler;
import com.garlavo.toolkit.assist.job.JobInterruptedException;
import com.garlavo.toolkit.assist.task.Task;
import com.garlavo.toolkit.assist.task.TaskContext;

public abstract class JobTask<Result> extends Task<Result> {

    public JobTask(TaskContext ctx) {
        super(ctx);
    }

    @Override
    protected final Result doInBackground() throws ConnectionException, ParserException {
        JobExecutor jobExecutor = new JobExecutor(new JobHandler.DefaultJobHandler());
        Result result = null;
        try {
            result = doInBackground(jobExecutor);
        } catch (JobInterruptedException e) {
            // Interruption is not a connection or parse failure, so it is reported the same way as
            // missing data.
            result = null;
        } finally {
            jobExecutor.shutdown();
        }
        return result;
    }

    protected abstract Result doInBackground(JobExecutor jobExecutor) throws JobInterruptedException;
}
