/*
 * Base type for app-wide managers kept in the static, ordered NLManagers registry. dispatchCreate
 * gives each bound manager its id, the Application, one main-looper Handler, one cached thread
 * pool and one TaskContext, all shared, and then calls onCreate. The post-create and configuration
 * hooks are then sent in registry order. The inner task classes default to the owning manager's
 * TaskContext and executor.
 */
package com.garlavo.engine.application;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garlavo.toolkit.assist.task.Task;
import com.garlavo.toolkit.assist.task.TaskContext;
import com.garlavo.toolkit.assist.task.impl.JobTask;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseManager {

    /**
     * These package-private fields are set only by NLManagers.dispatchCreate and stay null until
     * then.
     */
    String id;
    Application application;
    Handler handler;
    Executor executor;
    TaskContext taskContext;

    public final String getId() {
        return id;
    }

    public final Application getApplication() {
        return application;
    }

    /**
     * Needs dispatchCreate to have run, because application is null before that.
     */
    public final Resources getResources() {
        return application.getResources();
    }

    public final Handler getHandler() {
        return handler;
    }

    public final Executor getExecutor() {
        return executor;
    }

    public final TaskContext getTaskContext() {
        return taskContext;
    }

    protected void onCreate(Application application) {
    }

    protected void onPostCreate(Application application) {
    }

    protected void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    /**
     * An extension of {@link JobTask} which sets the executor to the {@link BaseManager#getExecutor() manager
     * executor}.
     *
     * @param <Result> The type of the result, intermediate progress results, and final result of the task.
     */
    public abstract class BaseJobTask<Result> extends JobTask<Result> {

        /**
         * As inner classes, these tasks read the outer manager's fields when constructed, so they
         * should be created only after dispatchCreate.
         */
        public BaseJobTask() {
            this(taskContext, executor);
        }

        public BaseJobTask(TaskContext taskContext, Executor executor) {
            super(taskContext);
            setExecutor(executor);
        }

        @Override
        protected boolean onPreExecute(boolean isTaskContextAttachedTo) {
            return true;
        }

    }

    /**
     * An extension of {@link Task} which sets the executor to the {@link BaseManager#getExecutor()
     * manager executor}.
     *
     * @param <Result> The type of the result, intermediate progress results, and final result of the task.
     */
    protected abstract class BaseTask<Result> extends Task<Result> {

        public BaseTask() {
            this(taskContext, executor);
        }

        public BaseTask(TaskContext taskContext, Executor executor) {
            super(taskContext);
            setExecutor(executor);
        }

        @Override
        protected boolean onPreExecute(boolean isTaskContextAttachedTo) {
            return true;
        }

    }

    public static final class NLManagers {

        /**
         * LinkedHashMap keeps bind order; binding an existing id replaces its manager but keeps
         * its original position.
         */
        private static final Map<String, BaseManager> managers = new LinkedHashMap<String, BaseManager>();

        private NLManagers() {
        }

        public static BaseManager getManager(String id) {
            return managers.get(id);
        }

        public static Map<String, BaseManager> getManagers() {
            // Returns the live registry map itself, so changes made through it affect later
            // dispatch calls.
            return managers;
        }

        public static void bindManager(String id, BaseManager manager) {
            managers.put(id, manager);
        }

        public static void dispatchCreate(Application application) {
            // One handler, pool and context are created for each call and shared by all managers,
            // so calling this twice gives managers a new thread pool.
            Handler handler = new Handler(Looper.getMainLooper());
            // A cached pool creates threads when needed and reuses idle ones; the factory only
            // sets their names.
            ExecutorService executor = Executors.newCachedThreadPool(new ApplicationBackgroundTasksThreadFactory());
            TaskContext taskContext = new TaskContext();
            for (Map.Entry<String, BaseManager> entry : managers.entrySet()) {
                String id = entry.getKey();
                BaseManager manager = entry.getValue();
                manager.id = id;
                manager.application = application;
                manager.handler = handler;
                manager.executor = executor;
                manager.taskContext = taskContext;
                // Called in bind order, each right after that manager's own fields are set, so an
                // onCreate can still see later managers uninitialized.
                manager.onCreate(application);
            }
        }

        public static void dispatchPostCreate(Application application) {
            // Runs only after every manager has finished onCreate.
            for (BaseManager manager : managers.values()) {
                manager.onPostCreate(application);
            }
        }

        public static void dispatchConfigurationChanged(Application application, Configuration newConfig) {
            for (BaseManager manager : managers.values()) {
                manager.onConfigurationChanged(application, newConfig);
            }
        }

    }

    private static class ApplicationBackgroundTasksThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, so the first thread is named "Application Background Task #1", the second
         * "#2", and so on.
         */
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "Application Background Task #" + counter.getAndIncrement());
        }

    }

}
