/*
 * Base for loading data in background tasks and reporting progress to a DataProviderCallback. A
 * provider owns or borrows a TaskContext, and each BaseTask subclass binds to it and implements
 * doInBackground. The task passes its pre-execute, error and post-execute stages to the callback
 * with one DataProviderStatus per task, reset and refilled on each run. destroy() tears down the
 * task context and drops both references.
 */
package com.garlavo.engine.ui.dp;

import android.content.Context;

import com.garlavo.common.connection.exception.ConnectionException;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.toolkit.assist.task.Task;
import com.garlavo.toolkit.assist.task.TaskContext;
import com.garlavo.toolkit.assist.task.TaskError;

public class DataProvider {

    protected Context       mContext;
    /**
     * Shared by every BaseTask made from this provider; destroy() sets it to null, so a task
     * created after that receives null.
     */
    protected TaskContext   mTaskContext;

    protected abstract class BaseTask<Result> extends Task<Result> {

        /**
         * One status per task, changed in place; the callback gets this same object at every
         * stage.
         */
        private DataProviderStatus              status;
        private DataProviderCallback<Result>    callback;

        public BaseTask(DataProviderCallback<Result> callback) {
            super(DataProvider.this.mTaskContext);
            status = new DataProviderStatus();
            this.callback = callback;
        }

        @Override
        protected boolean onPreExecute(boolean newTask) {
            // Clears the flags and error left by a previous run before marking whether this run is
            // a new task.
            status.reset();
            status.setRefreshing(newTask);
            if (callback != null) callback.onPreExecute(status);
            return true;
        }

        @Override
        protected boolean refreshable(Result result, TaskError error) {
            return true;
        }

        @Override
        protected abstract Result doInBackground() throws ConnectionException, ParserException;

        @Override
        protected void onError(TaskError error, boolean refreshable) {
            status.setRefreshing(refreshable);
            DataProviderStatus.Error e = DataProviderStatus.Error.UNKNOWN_ERROR;
            // Any TaskError value without a case here falls back to UNKNOWN_ERROR.
            switch (error) {
                case DATA_NOT_FOUND:
                    e = DataProviderStatus.Error.DATA_NOT_FOUND;
                    break;
                case CONNECTION_ERROR:
                    e = DataProviderStatus.Error.CONNECTION_ERROR;
                    break;
                case DATA_PARSE_ERROR:
                    e = DataProviderStatus.Error.DATA_PARSE_ERROR;
                    break;
            }
            status.setError(e);
            if (callback != null) callback.onError(status);
        }

        @Override
        protected void onPostExecute(Result result, boolean refreshable) {
            status.setRefreshing(refreshable);
            if (callback != null) callback.onPostExecute(result, status);
        }

    }


    public DataProvider(Context context, TaskContext taskContext) {
        mContext = context;
        // A supplied context is used as given; otherwise a private one is created and resumed
        // here, since nothing else in this class resumes it.
        if (taskContext != null) {
            mTaskContext = taskContext;
        } else {
            mTaskContext = new TaskContext();
            mTaskContext.resume();
        }
    }

    /**
     * Destroys the task context even when the caller supplied it.
     */
    public void destroy() {
        mTaskContext.destroy();
        mTaskContext = null;
        mContext = null;
    }

}
