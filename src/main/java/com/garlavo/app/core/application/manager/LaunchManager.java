/*
 * Runs the app launch as a background job task. The task follows the dynamic configuration
 * redirect chain, fetches optional testings and localization, and applies the configuration. It
 * then reports progress to listeners and loads and applies the menu. Launch modes are bit flags
 * ORed into launchModeMask; a task is created only when none is running, and it is destroyed once
 * stop clears the whole mask. Every completion clears the mask, notifies completion listeners and
 * posts a delayed soft relaunch. A soft launch also starts when the UI starts and either that
 * delay has passed or a relaunch came due while in the background. Start, stop and listener
 * registration must happen on the main thread.
 */
package com.garlavo.app.core.application.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.garlavo.app.core.request.AppconfigRequest;
import com.garlavo.app.core.request.LocalizationRequest;
import com.garlavo.app.core.request.MenuRequest;
import com.garlavo.app.core.request.TestingsRequest;
import com.garlavo.common.TextsProvider;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.compat.ApplicationCompat;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.application.manager.ApplicationManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.toolkit.assist.job.Job;
import com.garlavo.toolkit.assist.job.JobExecutor;
import com.garlavo.toolkit.assist.job.JobInterruptedException;
import com.garlavo.toolkit.assist.task.TaskError;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LaunchManager extends BaseManager {

    public static final String TAG = "LaunchManager";

    /**
     * Bit flags that can be combined in launchModeMask; a launch runs as long as at least one bit
     * stays set.
     */
    public static final int LAUNCH_MODE_SPLASH = 1 << 0;
    public static final int LAUNCH_MODE_SOFT = 1 << 1;
    public static final int LAUNCH_MODE_WIDGET = 1 << 2;

    public static final int LAUNCH_RESULT_SUCCESS = 0;
    public static final int LAUNCH_RESULT_FAILED = 1;
    public static final int LAUNCH_RESULT_CANCELED = 2;
    public static final int LAUNCH_RESULT_FAILED_GEO = 3;

    public static final int LAUNCH_PROGRESS_IDLE;
    public static final int LAUNCH_PROGRESS_CONFIGURATION_LOADED;

    public static final int COUNT_LAUNCH_PROGRESSES;

    /**
     * Counter used only by the static block to number the progress stages in order.
     */
    private static int progressCounter = -1;

    static {
        // Gives IDLE = -1, CONFIGURATION_LOADED = 0 and COUNT_LAUNCH_PROGRESSES = 1, the number of
        // stages after idle.
        LAUNCH_PROGRESS_IDLE = progressCounter;
        LAUNCH_PROGRESS_CONFIGURATION_LOADED = ++progressCounter;
        COUNT_LAUNCH_PROGRESSES = ++progressCounter;
    }

    /**
     * One minute in milliseconds; the lower clamp for a configured relaunch interval.
     */
    private static final long minLaunchInterval = Long.parseLong("60000");
    /**
     * Thirty minutes in milliseconds; used until a completed launch reads a configured interval.
     */
    private static final long defaultLaunchInterval = Long.parseLong("1800000");

    /**
     * Delay in ms before a soft relaunch; a value of -1 or lower would turn off the time check in
     * onApplicationUIStarted.
     */
    private long launchInterval = defaultLaunchInterval;
    private final Object lock = new Object();
    /**
     * Guarded by lock, since getCurrentLaunchMode may be called from any thread.
     */
    private int launchModeMask;
    /**
     * Uptime of the last successful launch; it stays 0 before one, so the first time check sees
     * the full uptime as elapsed.
     */
    private long lastLaunchTime;
    /**
     * Stays 0 until notifySplashShown, which keeps isSplashRequested true.
     */
    private long splashShownTime;
    private boolean inForeground;
    /**
     * Set when the delayed relaunch fired while no UI was in the foreground, so the next UI start
     * launches without waiting on the interval.
     */
    private boolean splashPending;
    private LaunchTask launchTask;
    private Logger logger = LoggerFactory.getLogger(TAG);

    private final ApplicationCompat.ApplicationUILifecycleCallbacks uiLifecycleCallbacks = new ApplicationCompat.ApplicationUILifecycleCallbacks() {

        @Override
        public void onApplicationUIStarted(Activity activity) {
            inForeground = true;
            ApplicationManager applicationManager = ApplicationManager.getDefault();
            if (applicationManager.isApplicationInitialized()) {
                // Launches only after initialization: immediately if a relaunch is pending,
                // otherwise when the interval has passed.
                boolean startLaunch = splashPending;
                if (!startLaunch) {
                    if (launchInterval > -1) {
                        // Example: last launch at 1,000,000 ms and now 2,900,000 ms gives
                        // 1,900,000 ms, which is at least the default 1,800,000, so a soft launch
                        // starts.
                        final long timePassed = SystemClock.uptimeMillis() - lastLaunchTime;
                        startLaunch = timePassed >= launchInterval;
                    }
                }

                if (startLaunch) {
                    startLaunchApplication(LAUNCH_MODE_SOFT);
                }
            }
        }


        @Override
        public void onApplicationUIDestroyed(Activity activity) {
            inForeground = false;
            // Clears the splash and soft bits; a running task survives only if the widget bit is
            // still set.
            stopLaunchApplication(LAUNCH_MODE_SPLASH | LAUNCH_MODE_SOFT);
        }

    };

    /**
     * Posted after each completed launch; it relaunches now if in the foreground, or defers the
     * relaunch to the next UI start.
     */
    private final Runnable delayedLaunchTask = new Runnable() {

        @Override
        public void run() {
            if (inForeground) {
                splashPending = false;
                startLaunchApplication(LAUNCH_MODE_SOFT);
            } else {
                splashPending = true;
            }
        }

    };

    /**
     * Texts of the parts that read them through TextsProvider come from the app's localization,
     * and its observers hear of each localization loaded.
     */
    private static final TextsProvider.TextsAdapter textsAdapter = new TextsProvider.TextsAdapter() {

        @Override
        public String getText(String id) {
            // Each text id is looked up in the app localization at the moment it is asked for.
            return ConfigurationManager.NLConfigurations.NLLocalization.getString(id);
        }

    };

    public static LaunchManager getDefault() {
        return (LaunchManager) NLManagers.getManager("lib.manager.launch");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        // Hooks the UI start and destroy callbacks that drive soft relaunches.
        ApplicationCompat.registerActivityLifecycleCallbacks(application, uiLifecycleCallbacks);
        TextsProvider.getInstance().setTextsAdapter(textsAdapter);
    }

    public boolean isSplashRequested() {
        // A splash is wanted until the app is initialized and, after that, until one has been
        // shown.
        return !ApplicationManager.getDefault().isApplicationInitialized() || splashShownTime == 0;
    }

    public void notifySplashShown() {
        splashShownTime = SystemClock.uptimeMillis();
    }

    public int startLaunchApplication(int launchMode) throws IllegalStateException {
        // The main thread guard also serializes access to launchTask, which is not locked.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("startLaunchApplication can only be called in main thread.");
        }
        logger.debug("LaunchManager::startLaunchApplication({})", launchMode);
        splashPending = false;
        if ((launchMode & LAUNCH_MODE_SPLASH) != 0) {
            // A splash launch first calls stop(0), which clears the whole mask and destroys any
            // running task, so it always starts a fresh task.
            stopLaunchApplication(0);
        }
        synchronized (lock) {
            launchModeMask |= launchMode;
        }
        // A launch in progress is joined rather than restarted; its progress is read under the
        // same lock that notifyLaunchProgressChanged uses to set it.
        if (launchTask != null) {
            synchronized (progressListeners) {
                return launchTask.getProgress();
            }
        } else {
            launchTask = new LaunchTask();
            launchTask.execute();
            // A new task has reported nothing yet, so the caller gets IDLE.
            return LAUNCH_PROGRESS_IDLE;
        }
    }

    public void stopLaunchApplication(int launchMode) throws IllegalStateException {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("stopLaunchApplication can only be called in main thread.");
        }
        logger.debug("LaunchManager::stopLaunchApplication({})", launchMode);
        synchronized (lock) {
            // Zero clears every bit; otherwise only the given bits go. Example: mask SPLASH|SOFT
            // (3) and stop(SOFT) gives 3 & ~2 = 1, so the task keeps running.
            launchModeMask &= launchMode != 0 ? ~launchMode : 0;
        }
        // Any pending delayed relaunch is dropped on every stop, including the stop(0) done on
        // completion.
        getHandler().removeCallbacks(delayedLaunchTask);

        // The task is destroyed only when no launch mode still wants it.
        if (getCurrentLaunchMode() == 0 && launchTask != null) {
            launchTask.destroy();
            launchTask = null;
        }
    }

    public int getCurrentLaunchMode() {
        synchronized (lock) {
            return launchModeMask;
        }
    }

    /**
     * Also serves as the lock for the task's progress value.
     */
    private final Set<OnLaunchProgressChangedListener> progressListeners = new LinkedHashSet<OnLaunchProgressChangedListener>();

    public void registerOnLaunchProgressChangedListener(OnLaunchProgressChangedListener listener) throws IllegalStateException {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("registerOnLaunchProgressChangedListener can only be called in main thread.");
        }
        synchronized (progressListeners) {
            if (listener != null) {
                progressListeners.add(listener);
            }
        }
    }

    public void unregisterOnLaunchProgressChangedListener(OnLaunchProgressChangedListener listener) throws IllegalStateException {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("unregisterOnLaunchProgressChangedListener can only be called in main thread.");
        }
        if (listener != null) {
            synchronized (progressListeners) {
                progressListeners.remove(listener);
            }
        }
    }

    /**
     * Each snapshot listener gets its own foreground job. The result is true when there were no
     * listeners or at least one was invoked; false means every listener left the set before its
     * job started, which runLaunchSteps treats as a canceled launch.
     */
    private boolean notifyLaunchProgressChanged(LaunchTask task, JobExecutor executor, int progress) throws JobInterruptedException {
        logger.debug("LaunchManger::notifyLaunchProgressChanged({})", progress);
        boolean hadListeners = false;
        boolean hadInvokedListeners = false;
        Object[] objects = null;
        synchronized (progressListeners) {
            if (progressListeners.size() > 0) {
                objects = progressListeners.toArray();
            }
            // Progress is set inside the same lock as the snapshot, so a caller joining through
            // startLaunchApplication sees the stage being announced.
            task.setProgress(progress);
        }
        if (objects != null) {
            NotifyLaunchProgressChangedJob job;
            for (Object object : objects) {
                OnLaunchProgressChangedListener listener = (OnLaunchProgressChangedListener) object;
                // The job gets the live set so it can check, when it starts, whether the listener
                // is still registered.
                job = new NotifyLaunchProgressChangedJob(progressListeners, progress);
                job.setListener(listener);
                executor.execute(job);
                // JOB_RESULT_SUCCESS is only set by BaseListenerJob once it has got past the
                // membership check, so this marks a listener that was actually called.
                if (!hadInvokedListeners && job.getJobResult() == Job.JOB_RESULT_SUCCESS) {
                    hadInvokedListeners = true;
                }
                hadListeners = true;
            }
        }
        // Example: two listeners that both unregistered before their jobs ran give hadListeners
        // true and hadInvokedListeners false, so the result is false.
        return !hadListeners || hadInvokedListeners;
    }

    private static class NotifyLaunchProgressChangedJob extends BaseListenerJob {

        private final int launchProgress;

        public NotifyLaunchProgressChangedJob(Set<OnLaunchProgressChangedListener> listenersSet, int launchProgress) {
            super(listenersSet);
            this.launchProgress = launchProgress;
        }

        @Override
        protected Job.Status dispatch(Object listener) {
            return invokeListener((OnLaunchProgressChangedListener) listener);
        }

        protected Job.Status invokeListener(OnLaunchProgressChangedListener listener) {
            // The listener's returned status becomes the job's status, which lets a listener
            // control how its job ends.
            return listener.onLaunchProgressChanged(this, launchProgress);
        }

    }

    public static interface OnLaunchProgressChangedListener {

        public Job.Status onLaunchProgressChanged(Job.ForegroundJob job, int progress);

    }

    /**
     * Not synchronized; the main thread guards keep all access on one thread, including the copy
     * taken in notifyCompleted.
     */
    private final Set<OnLaunchCompletedListener> completedListeners = new LinkedHashSet<LaunchManager.OnLaunchCompletedListener>();

    public void registerOnLaunchCompletedListener(OnLaunchCompletedListener listener) throws IllegalStateException {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("registerOnLaunchCompletedListener can only be called in main thread.");
        }
        if (listener != null) {
            completedListeners.add(listener);
        }
    }

    public void unregisterOnLaunchCompletedListener(OnLaunchCompletedListener listener) throws IllegalStateException {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("unregisterOnLaunchCompletedListener can only be called in main thread.");
        }
        if (listener != null) {
            completedListeners.remove(listener);
        }
    }

    public static interface OnLaunchCompletedListener {

        public void onLaunchCompleted(int launchResult);

    }

    /**
     * A listener is skipped if it left the set before the job starts. A job result of
     * JOB_RESULT_SUCCESS marks that it was invoked.
     */
    abstract static class BaseListenerJob<Listener> extends Job.ForegroundJob {

        /**
         * Set through setListener before the job is executed; onStart reads it.
         */
        private Listener listener;
        /**
         * The shared live set, also used as the lock for the membership check.
         */
        private final Set<Listener> listeners;

        public BaseListenerJob(Set<Listener> listenersSet) {
            this.listeners = listenersSet;
        }

        void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        protected Job.Status onStart() throws InterruptedException {
            // Checked under the set's lock, so an unregister done before this point is always
            // seen.
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    return Job.Status.FINISHED;
                }
            }
            // Marks listener as invoked.
            setJobResult(Job.JOB_RESULT_SUCCESS);
            // The job result is set before dispatch, so a listener counts as invoked even if its
            // dispatch ends the job in another state.
            return dispatch(listener);
        }

        protected abstract Job.Status dispatch(Listener listener);

    }

    /**
     * The job result is JOB_RESULT_SUCCESS when apply succeeded and JOB_RESULT_FAILED when it
     * failed.
     */
    abstract static class BaseSetterJob extends Job.ForegroundJob {

        @Override
        protected Job.Status onStart() throws InterruptedException {
            // apply runs when the foreground job starts; its boolean becomes the job result that
            // runLaunchSteps checks.
            setJobResult(apply() ? Job.JOB_RESULT_SUCCESS : Job.JOB_RESULT_FAILED);
            return Job.Status.FINISHED;
        }

        protected abstract boolean apply();
    }

    static class RequestJob<Result> extends Job.BackgroundJob {

        /**
         * The same future is handed to the request constructor and to setRequest, so it receives
         * the response and can cancel the request.
         */
        private final RequestFuture<Result> future = RequestFuture.newFuture();
        private Request<?> request;
        private Result result;

        private RequestJob() {
        }

        static <E> RequestJob<E> create() {
            return new RequestJob<E>();
        }

        RequestJob<Result> withRequest(Request<?> request) {
            this.request = request;
            // Returns this so creating, wiring and executing can be chained in one expression.
            future.setRequest(request);
            return this;
        }

        Result getResult() {
            return result;
        }

        RequestFuture<Result> getFuture() {
            return future;
        }

        /**
         * Blocks on the Volley future. An interrupt, an execution error or a null response all
         * give JOB_RESULT_FAILED with a null result.
         */
        @Override
        protected Job.Status onStart() throws InterruptedException {
            // The request is only queued when the job starts, on the executor's background thread.
            NLVolley.getRequestQueue().add(request);
            Result result = null;
            try {
                // Blocks this background thread until the response or error arrives.
                result = future.get();
            } catch (InterruptedException e) {
                logFailure(this, e);
            } catch (ExecutionException e) {
                logFailure(this, e);
            }

            this.result = result;
            // Callers tell success from failure by the job result only; a failed request always
            // leaves getResult null.
            setJobResult(result != null ? Job.JOB_RESULT_SUCCESS : Job.JOB_RESULT_FAILED);

            return Job.Status.FINISHED;
        }

        @Override
        protected void onCancel() {
            // Cancelling the future also cancels the Volley request bound to it; the job is then
            // finished as failed.
            future.cancel(true);
            setJobResult(Job.JOB_RESULT_FAILED);
            finishJob();
        }

        private static void logFailure(Object job, Exception e) {
            String target = job.getClass().getSimpleName();
            String exception = e.getClass().getSimpleName();
            Logger logger = LoggerFactory.getLogger(TAG);
            logger.error("Failed to execute job. Target: " + target + ", Exception: " + exception);
            e.printStackTrace();
        }
    }

    private class LaunchTask extends BaseJobTask {

        private int progress;

        @Override
        protected Object doInBackground(JobExecutor executor) throws JobInterruptedException {
            return runLaunchSteps(executor);
        }

        @Override
        protected void onPostExecute(Object result, boolean afterTaskCalled) {
            // runLaunchSteps always returns one of the LAUNCH_RESULT values, so the cast holds for
            // results it produces.
            handleResult((Integer) result, afterTaskCalled);
        }

        protected Integer runLaunchSteps(JobExecutor executor) throws JobInterruptedException {
            // The redirect starts from the configuration feed URL in the current params and
            // carries the device id and app version from DeviceManager.
            ConfigurationManager.ConfigurationRedirect redirect = new ConfigurationManager.ConfigurationRedirect(ConfigurationManager.NLConfigurations.getParam("dynamic_configuration_feed"));
            redirect.setDeviceId(DeviceManager.getDefault().getDeviceId());
            redirect.setApplicationVersionName(DeviceManager.getDefault().getApplicationVersionName());
            RequestJob<DynamicConfiguration> cjob;
            RequestJob<DynamicConfiguration.Testings> tjob;
            // Each pass fetches the configuration from the current feed, and computeRedirect
            // decides whether another feed follows. A failed configuration fetch ends the launch
            // as failed at any step of the chain.
            while (!redirect.isCompleted()) {
                cjob = RequestJob.create();
                executor.execute(cjob.withRequest(new AppconfigRequest(redirect.getConfigurationFeed(), cjob.getFuture())));
                if (cjob.getJobResult() != Job.JOB_RESULT_SUCCESS) {
                    return LAUNCH_RESULT_FAILED;
                }
                redirect.setConfiguration(cjob.getResult());
                redirect.computeRedirect();
                if (redirect.hasTestings()) {
                    tjob = RequestJob.create();
                    executor.execute(tjob.withRequest(new TestingsRequest(redirect.getTestingsFeed(), tjob.getFuture())));
                    // A testings fetch that fails is ignored; the redirect then goes on with the
                    // configuration alone.
                    if (tjob.getJobResult() == Job.JOB_RESULT_SUCCESS) {
                        redirect.setTestings(tjob.getResult());
                        redirect.computeRedirect();
                    }
                }
            }

            ConfigurationManager.LocalizationProvider provider = null;
            String feed = redirect.getLocalizationFeed();
            // Without a localization feed, or when that fetch fails, the provider stays null and
            // the launch continues.
            if (feed != null) {
                RequestJob<ConfigurationManager.LocalizationProvider> ljob = RequestJob.create();
                executor.execute(ljob.withRequest(new LocalizationRequest(feed, ljob.getFuture())));
                provider = ljob.getResult();
            }

            SetConfigurationJob setConfigurationJob = new SetConfigurationJob();
            setConfigurationJob.configuration = redirect.getLastConfiguration();
            setConfigurationJob.testings = redirect.getLastTestings();
            // Both the last configuration and testings come from the redirect, not from this
            // pass's job, because the testings fetch may have failed.
            setConfigurationJob.localizationProvider = filterProvider(provider);
            executor.execute(setConfigurationJob);

            if (setConfigurationJob.getJobResult() != Job.JOB_RESULT_SUCCESS) {
                return LAUNCH_RESULT_FAILED;
            }
            // If every progress listener unregistered before being reached, the launch reports
            // CANCELED and the menu is not loaded.
            if (!notifyLaunchProgressChanged(this, executor, LAUNCH_PROGRESS_CONFIGURATION_LOADED)) {
                return LAUNCH_RESULT_CANCELED;
            }

            RequestJob<DynamicMenu> mjob = null;

            String menuFeed = ConfigurationManager.NLConfigurations.getUrl("nl.feed.menu");
            if (!TextUtils.isEmpty(menuFeed)) {
                mjob = RequestJob.create();
                // The menu request is submitted and then awaited, instead of run through execute.
                executor.submit(mjob.withRequest(new MenuRequest(menuFeed, mjob.getFuture())));
            }

            // With no menu feed, contents are still applied with a null menu; if the menu fetch
            // fails, the launch fails.
            if (mjob == null || executor.await(mjob).getJobResult() == Job.JOB_RESULT_SUCCESS) {
                SetContentsJob setContentsJob = new SetContentsJob(getApplication());
                if (mjob != null) {
                    setContentsJob.setMenu(mjob.getResult());
                }
                executor.execute(setContentsJob);
                return setContentsJob.getJobResult() == Job.JOB_RESULT_SUCCESS ? LAUNCH_RESULT_SUCCESS : LAUNCH_RESULT_FAILED;
            }

            return LAUNCH_RESULT_FAILED;
        }

        @Override
        protected void onError(TaskError error, boolean afterTaskCalled) {
            // Errors raised by the task itself are reported to listeners the same way as a failed
            // launch.
            notifyCompleted(LAUNCH_RESULT_FAILED);
        }

        protected void handleResult(Integer result, boolean afterTaskCalled) {
            notifyCompleted(result);
        }

        int getProgress() {
            return progress;
        }

        void setProgress(int progress) {
            this.progress = progress;
        }

        private void notifyCompleted(int launchResult) {
            logger.debug("LaunchManger::onLaunchCompleted({})", launchResult);

            // Clears every mode bit, drops this task and removes any pending relaunch before
            // listeners run, so a listener may start a new launch.
            stopLaunchApplication(0);
            if (launchResult == LAUNCH_RESULT_SUCCESS) {
                // Only success resets the interval clock and marks the app initialized; failures
                // and cancels leave both unchanged.
                lastLaunchTime = SystemClock.uptimeMillis();
                ApplicationManager.getDefault().notifyApplicationInitialized();
            }
            // The configured value is in seconds. Example: "900" gives 900,000 ms, which is kept;
            // "30" gives 30,000 ms, which is raised to 60,000; a missing value gives -1000 and the
            // interval stays as it was.
            long interval = ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "config"), -1) * 1000L;
            if (interval > 0) {
                if (interval > minLaunchInterval) {
                    launchInterval = interval;
                } else {
                    launchInterval = minLaunchInterval;
                }
            }
            // Iterates over a copy, so a listener that unregisters during the callback does not
            // disturb the loop.
            for (OnLaunchCompletedListener listener : completedListeners.toArray(new OnLaunchCompletedListener[0])) {
                listener.onLaunchCompleted(launchResult);
            }
            if (launchInterval > 0) {
                // The relaunch is posted after every outcome, so a failed or canceled launch is
                // retried after the same delay.
                getHandler().postDelayed(delayedLaunchTask, launchInterval);
            }
        }

        private ConfigurationManager.LocalizationProvider filterProvider(ConfigurationManager.LocalizationProvider localizationProvider) {
            // A provider with no properties counts as no localization at all.
            if (localizationProvider != null && (localizationProvider.getProperties() == null || localizationProvider.getProperties().isEmpty())) {
                localizationProvider = null;
            }
            return localizationProvider;
        }
    }

    static class SetContentsJob extends BaseSetterJob {

        private DynamicMenu menu;

        private Context context;


        public SetContentsJob(Context context) {
            this.context = context;
        }

        public void setMenu(DynamicMenu menu){
            this.menu = menu;
        }

        @Override
        protected boolean apply() {
            // Always reports success, so with a menu fetched, or no menu feed at all, the launch
            // ends as SUCCESS.
            MenuManager.getDefault().notifyMenuLoaded(menu);
            return true;
        }

    }

    static class SetConfigurationJob extends BaseSetterJob {

        DynamicConfiguration configuration;
        DynamicConfiguration.Testings testings;
        ConfigurationManager.LocalizationProvider localizationProvider;

        @Override
        protected boolean apply() {
            ConfigurationManager manager = ConfigurationManager.getDefault();
            // The localization is installed and text observers are told before configuration
            // listeners hear of the new configuration.
            manager.setLocalizationProvider(ConfigurationManager.LOCALIZATION_PROVIDER_MODE_PRIMARY, localizationProvider);
            textsAdapter.notifyDataSetChanged();
            manager.notifyConfigurationLoaded(configuration, testings);
            return true;
        }

    }
}
