/*
 * Scheduler backend that runs jobs either on a Handler tied to the thread that created it or on a
 * thread pool one larger than the CPU core count. Each scheduled request is wrapped in a
 * ScheduledJob and kept in a list under its group tag, with untagged requests filed under a
 * default tag. Lookups match a config by identity within its current group, so the same
 * NLSchedulerConfig object must be passed back to pause, resume or cancel it. Repeating background
 * jobs use a fixed-rate executor task, while repeating main-thread jobs re-post themselves after
 * each run. One-shot jobs and jobs that reach their tick limit remove themselves through cancel.
 */
package com.garlavo.android.nlwidgetkit.scheduler.delegates;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.garlavo.android.nlwidgetkit.helper.Utils;
import com.garlavo.android.nlwidgetkit.scheduler.INLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NLNativeSchedulerDelegate implements INLScheduler {
    /**
     * Applied by schedule to any request whose group tag is null or empty.
     */
    public static final String s_DEFAULT_SCHEDULER_REQUEST_TAG = "default_scheduler_request_tag";

    /**
     * A group's entry disappears when cancel empties its list, or as a whole through cancelGroup
     * or cancelAll.
     */
    private ArrayMap<String, ArrayList<ScheduledJob>> groupJobs;
    private ScheduledThreadPoolExecutor executor;
    private Handler mainHandler;

    /**
     * future stays null for main-thread jobs, which are tracked on the Handler by their runnable
     * instead.
     */
    private class ScheduledJob {
        private Runnable runnable;
        private ScheduledFuture future;

        private boolean runInMainThread;
        /**
         * Checked by the main-thread runnable after a run, so a pause during that run stops it
         * from re-posting itself.
         */
        private boolean paused;
        private NLSchedulerConfig config;

        ScheduledJob(NLSchedulerConfig request, Runnable runnable) {
            this(request, runnable, null);
        }

        ScheduledJob(NLSchedulerConfig request, Runnable runnable, ScheduledFuture backgroundTask) {
            this.future = backgroundTask;
            this.runnable = runnable;
            this.config = request;
            this.runInMainThread = request.isRunInMainThread();
        }

        public ScheduledFuture getFuture() {
            return future;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        public boolean isRunInMainThread() {
            return runInMainThread;
        }

        public NLSchedulerConfig getConfig() {
            return config;
        }
    }

    private interface OnJobRemovingHook {
        void onJobRemoving(ScheduledJob job);
    }

    public NLNativeSchedulerDelegate() {
        executor = new ScheduledThreadPoolExecutor(Utils.getNumberOfCPUCores() + 1);
        groupJobs = new ArrayMap<>();
        // new Handler() binds to the looper of the constructing thread, which must therefore have
        // one.
        mainHandler = new Handler();
    }

    @Override
    public synchronized NLSchedulerConfig schedule(@NonNull final NLSchedulerConfig request) {
        // The tag is written onto the request itself, so later lookups through
        // request.getGroupTag() reach the same group.
        if (TextUtils.isEmpty(request.getGroupTag())) {
            request.setGroupTag(s_DEFAULT_SCHEDULER_REQUEST_TAG);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Ticking before getJob makes the first run see tickCount 1 and so report itself
                // as the initial execution.
                request.ticked();
                request.getJob().run();

                // After a run, a repeating job with tickTimes 3 is cancelled once its third run
                // ends. Background repeats need no re-post because the executor repeats them.
                if (request.getIntervalInMillis() > 0) {
                    if (request.hasAccomplished()) {
                        cancel(request);
                    } else if (request.isRunInMainThread()) {
                        ScheduledJob current = findJob(request);
                        // Re-posts only while the job is still registered and not paused, so a
                        // cancel or pause ends the chain.
                        if (current != null && !current.paused) {
                            mainHandler.postDelayed(this, request.getIntervalInMillis());
                        }
                    }
                } else {
                    // A one-shot job drops its own entry once it has run.
                    cancel(request);
                }
            }
        };

        ScheduledJob scheduledJob;
        if (request.getIntervalInMillis() > 0) {
            if (request.isRunInMainThread()) {
                mainHandler.postDelayed(runnable, request.getDelayInMillis());
                scheduledJob = new ScheduledJob(request, runnable);
            } else {
                // First run after the delay, then one every interval, counted from the start of
                // each run.
                ScheduledFuture backgroundTask = executor.scheduleAtFixedRate(runnable, request.getDelayInMillis(), request.getIntervalInMillis(), TimeUnit.MILLISECONDS);
                scheduledJob = new ScheduledJob(request, runnable, backgroundTask);
            }
        } else {
            if (request.isRunInMainThread()) {
                mainHandler.postDelayed(runnable, request.getDelayInMillis());
                scheduledJob = new ScheduledJob(request, runnable);
            } else {
                ScheduledFuture backgroundTask = executor.schedule(runnable, request.getDelayInMillis(), TimeUnit.MILLISECONDS);
                scheduledJob = new ScheduledJob(request, runnable, backgroundTask);
            }
        }

        // Starts the clock that taskPaused measures against.
        request.taskScheduled();
        addJob(request.getGroupTag(), scheduledJob);

        return request;
    }

    @Override
    public boolean pause(@NonNull NLSchedulerConfig request) {
        ScheduledJob job = findJob(request);
        if (job == null) {
            return false;
        }

        // Runs even if the job is already paused, which subtracts elapsed time from the remaining
        // wait again and returns true.
        pauseJob(job);

        return true;
    }

    @Override
    public synchronized boolean pauseGroup(@NonNull String groupTag) {
        if (groupJobs == null || !groupJobs.containsKey(groupTag)) {
            return false;
        }
        ArrayList<ScheduledJob> list = groupJobs.get(groupTag);
        if (list == null) {
            return false;
        }

        // Pauses every job in the group and returns true when the group list exists, even if that
        // list is empty.
        for (ScheduledJob job : list) {
            if (job != null) {
                pauseJob(job);
            }
        }

        return true;
    }

    @Override
    public boolean resume(@NonNull NLSchedulerConfig request) {
        ScheduledJob job = findJob(request);
        if (job == null) {
            return false;
        }

        // Returns true once the job is found, even if it was not paused.
        reschedule(job);

        return true;
    }

    @Override
    public synchronized boolean resumeGroup(@NonNull String groupTag) {
        if (groupJobs == null || !groupJobs.containsKey(groupTag)) {
            return false;
        }
        ArrayList<ScheduledJob> list = groupJobs.get(groupTag);
        if (list == null) {
            return false;
        }

        for (ScheduledJob job : list) {
            if (job != null) {
                reschedule(job);
            }
        }

        return true;
    }

    @Override
    public void cancel(@NonNull NLSchedulerConfig request) {
        removeJob(request, new OnJobRemovingHook() {
            @Override
            public void onJobRemoving(ScheduledJob job) {
                if (job.isRunInMainThread()) {
                    mainHandler.removeCallbacks(job.getRunnable());
                } else {
                    // cancel(false) lets a run already in progress finish.
                    job.getFuture().cancel(false);
                }
            }
        });
    }

    @Override
    public synchronized void cancelGroup(@NonNull String groupTag) {
        if (groupJobs == null || !groupJobs.containsKey(groupTag)) {
            return;
        }
        ArrayList<ScheduledJob> list = groupJobs.get(groupTag);
        if (list == null) {
            return;
        }

        for (ScheduledJob job : list) {
            if (job != null) {
                if (job.isRunInMainThread()) {
                    mainHandler.removeCallbacks(job.getRunnable());
                } else {
                    job.getFuture().cancel(false);
                }
            }
        }
        // The whole group entry goes once each of its jobs has been stopped.
        groupJobs.remove(groupTag);
    }

    @Override
    public synchronized void cancelAll() {
        if (groupJobs != null) {
            // cancelGroup removes entries, so iterate over a copy of the keys
            for (String key : new ArrayList<>(groupJobs.keySet())) {
                cancelGroup(key);
            }
            groupJobs.clear();
        }

        if (mainHandler != null) {
            // Drops every pending callback and message on this Handler, including any posted
            // outside the job lists.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Main-thread jobs resume after the wait recorded at pause, while background jobs restart with
     * the original delay and interval. For delay 2000, interval 1000 and a pause 300 ms after a
     * tick, a main-thread job next runs in 700 ms and a background job in 2000 ms.
     */
    private void reschedule(ScheduledJob job) {
        NLSchedulerConfig config = job.getConfig();
        // Cleared before re-posting, so the main-thread runnable can keep re-posting itself after
        // it runs.
        job.paused = false;

        if (config.getIntervalInMillis() > 0) {
            if (config.isRunInMainThread()) {
                mainHandler.postDelayed(job.getRunnable(), config.getMillisUntilNextTick());
            } else {
                job.future = executor.scheduleAtFixedRate(job.getRunnable(), config.getDelayInMillis(), config.getIntervalInMillis(), TimeUnit.MILLISECONDS);
            }
        } else {
            if (config.isRunInMainThread()) {
                mainHandler.postDelayed(job.getRunnable(), config.getMillisUntilNextTick());
            } else {
                job.future = executor.schedule(job.getRunnable(), config.getDelayInMillis(), TimeUnit.MILLISECONDS);
            }
        }
    }

    private void pauseJob(ScheduledJob job) {
        // Records the remaining wait before the job is removed from its Handler or executor.
        job.getConfig().taskPaused();
        job.paused = true;

        if (job.isRunInMainThread()) {
            mainHandler.removeCallbacks(job.getRunnable());
        } else {
            job.getFuture().cancel(false);
        }
    }

    /**
     * Appends without checking for duplicates, so scheduling one config twice leaves two entries
     * and findJob returns the first.
     */
    private synchronized void addJob(String groupTag, ScheduledJob job) {
        if (groupJobs != null) {
            if (groupJobs.containsKey(groupTag)) {
                groupJobs.get(groupTag).add(job);
            } else {
                ArrayList<ScheduledJob> list = new ArrayList<>();
                list.add(job);
                groupJobs.put(groupTag, list);
            }
        }
    }

    /**
     * Searches only the group named by the request's current tag and compares configs by
     * reference; returns null when nothing matches.
     */
    private synchronized ScheduledJob findJob(NLSchedulerConfig request) {
        ScheduledJob targetJob = null;

        if (groupJobs != null && groupJobs.containsKey(request.getGroupTag())) {
            for (ScheduledJob job : groupJobs.get(request.getGroupTag())) {
                if (job != null && job.getConfig() == request) {
                    targetJob = job;
                    break;
                }
            }
        }

        return targetJob;
    }

    /**
     * The hook runs before removal so that it can stop the job. findJob is called while the
     * monitor is already held, which Java's reentrant locks allow, and an emptied group is removed
     * from the map.
     */
    private synchronized void removeJob(NLSchedulerConfig request, OnJobRemovingHook hook) {
        if (groupJobs != null && groupJobs.containsKey(request.getGroupTag())) {
            ArrayList<ScheduledJob> list = groupJobs.get(request.getGroupTag());
            ScheduledJob targetJob = findJob(request);

            if (targetJob != null) {
                if (hook != null) {
                    hook.onJobRemoving(targetJob);
                }

                list.remove(targetJob);
            }

            if (list.isEmpty()) {
                groupJobs.remove(request.getGroupTag());
            }
        }
    }
}
