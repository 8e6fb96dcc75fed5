package com.garlavo.toolkit.assist.job;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler for foreground job.
 *
 * @see JobExecutor
 */
public abstract class JobHandler {

    protected static final int EVENT_START = 1;// the event for started.
    protected static final int EVENT_FINISH = 2;// the event for finished.
    protected static final int EVENT_CANCEL = 3;// the event for canceled.

    protected abstract void sendJob(final int event, final Job job);

    protected abstract void removeJobs(final int event);

    /**
     * Returns false when onStart was interrupted or the event is unknown, so the message counts as
     * unhandled. The latch is left untouched, and the job's own thread is still waiting on it.
     */
    protected static boolean dispatchJob(final int event, final Job job) {
        switch (event) {
            case EVENT_START:
                try {
                    job.start();
                } catch (final InterruptedException ignored) {
                    return false;
                }
                break;
            case EVENT_FINISH:
                job.dispatchFinish();
                break;
            case EVENT_CANCEL:
                job.dispatchCancel();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Default JobHandler
     */
    public static final class DefaultJobHandler extends JobHandler implements Handler.Callback {

        private Handler handler;

        /**
         * Post the job to the main thread with an event sign.
         *
         * @param event event sign
         * @param job job instance
         */
        @Override
        public void sendJob(final int event, final Job job) {
            final Handler handler = getHandler(true);
            handler.sendMessage(handler.obtainMessage(event, job));
        }

        /**
         * Remove all jobs which are send before.
         *
         * @param event event sign.
         */
        @Override
        public void removeJobs(final int event) {
            // Does not create a handler. If none exists, no message can have been sent, so there
            // is nothing to remove.
            final Handler handler = getHandler(false);
            if (handler != null) {
                handler.removeMessages(event);
            }
        }

        /**
         * Dispatch job on the main thread.
         *
         * @param msg message instance.
         * @return if handled when return true.
         */
        @Override
        public boolean handleMessage(final Message msg) {
            // A message whose obj is not a Job is reported as unhandled and never dispatched.
            return (msg.obj instanceof Job) && dispatchJob(msg.what, (Job) msg.obj);
        }

        /**
         * Get the main thread handler.
         *
         * @param create should auto create when the handler is null.
         * @return the main thread handler.
         */
        private synchronized Handler getHandler(final boolean create) {
            Handler handler = this.handler;
            if (create && handler == null) {
                handler = new Handler(Looper.getMainLooper(), this);
                this.handler = handler;
            }
            return handler;
        }

    }

}
