/*
 * Delivers activity lifecycle events to ActivityLifecycleCallbacksCompat listeners on every
 * Android version. A static implementation is picked once by API level. On API 14 and later, each
 * callback is wrapped and registered with the platform Application. Below 14, callbacks go into a
 * shared ActivityLifecycleDispatcher, which only calls them when the app passes events to that
 * dispatcher itself. ApplicationUILifecycleCallbacks builds on these events to report when the
 * application's UI as a whole is created, started, resumed, paused, stopped or destroyed.
 */
package com.garlavo.engine.application.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public final class ApplicationCompat {
    /**
     * Set once in the static block below, so every public method of this class uses the same
     * implementation for the life of the process.
     */
    static ApplicationCompatImpl impl;
    static {
        // ICE_CREAM_SANDWICH is API 14, the first level where Application offers its own
        // registerActivityLifecycleCallbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new ICSApplicationCompatImpl();
        } else {
            impl = new BaseApplicationCompatImpl();
        }
    }

    private ApplicationCompat() {}

    /**
     * Returns the shared dispatcher below API 14 and null from API 14 on; a non-null result means
     * the caller must forward each activity's lifecycle events to it, or registered callbacks
     * never run.
     */
    public static ActivityLifecycleCallbacksCompat getSupportedLifecycleDispatcher() {
        return impl.getLifecycleDispatcher();
    }

    public static void registerActivityLifecycleCallbacks(Application application,
                                                          ActivityLifecycleCallbacksCompat callback) {
        impl.registerCallbacks(application, callback);
    }

    public static void unregisterActivityLifecycleCallbacks(Application application,
                                                            ActivityLifecycleCallbacksCompat callback) {
        impl.unregisterCallbacks(application, callback);
    }

    interface ApplicationCompatImpl {
        ActivityLifecycleDispatcher getLifecycleDispatcher();

        void registerCallbacks(Application application, ActivityLifecycleCallbacksCompat callback);

        void unregisterCallbacks(Application application, ActivityLifecycleCallbacksCompat callback);
    }

    // Dispatches callbacks manually on platforms without native lifecycle callbacks.
    static class BaseApplicationCompatImpl implements ApplicationCompatImpl {
        /**
         * One dispatcher per implementation instance; since impl is a single static instance, this
         * is shared by the whole process.
         */
        private final ActivityLifecycleDispatcher dispatcher = new ActivityLifecycleDispatcher();

        @Override
        public ActivityLifecycleDispatcher getLifecycleDispatcher() {
            return dispatcher;
        }

        @Override
        public void registerCallbacks(Application application, ActivityLifecycleCallbacksCompat callback) {
            // The application argument is not used here; adding the same callback twice makes it
            // run twice per event, and each unregister removes one occurrence.
            dispatcher.addCallback(callback);
        }

        @Override
        public void unregisterCallbacks(Application application, ActivityLifecycleCallbacksCompat callback) {
            dispatcher.removeCallback(callback);
        }
    }

    @TargetApi(14)
    static class ICSApplicationCompatImpl implements ApplicationCompatImpl {
        @Override
        public ActivityLifecycleDispatcher getLifecycleDispatcher() {
            // Null tells callers that the platform dispatches events itself, so nothing has to be
            // forwarded.
            return null;
        }

        @Override
        public void registerCallbacks(Application application, ActivityLifecycleCallbacksCompat callback) {
            // A null callback is ignored; a new wrapper is made on each call, so registering the
            // same callback twice registers two wrappers.
            if (callback != null) application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksWrapper(callback));
        }

        @Override
        public void unregisterCallbacks(Application application, ActivityLifecycleCallbacksCompat callback) {
            // The freshly made wrapper is equal to the one passed at registration, which lets the
            // platform find and remove it.
            if (callback != null) application.unregisterActivityLifecycleCallbacks(new ActivityLifecycleCallbacksWrapper(callback));
        }

        // Equality is based on the wrapped callback so that unregistering with a new wrapper works.
        static class ActivityLifecycleCallbacksWrapper implements Application.ActivityLifecycleCallbacks {
            private final ActivityLifecycleCallbacksCompat callback;

            ActivityLifecycleCallbacksWrapper(ActivityLifecycleCallbacksCompat callback) {
                this.callback = callback;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                callback.onActivityCreated(activity, bundle);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                callback.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                callback.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                callback.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                callback.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                callback.onActivitySaveInstanceState(activity, bundle);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                callback.onActivityDestroyed(activity);
            }

            @Override
            public boolean equals(Object obj) {
                // Compares the wrapped callbacks by reference, not with their equals, so two
                // distinct but equal-looking callbacks stay separate registrations.
                if (this != obj) {
                    if (!(obj instanceof ActivityLifecycleCallbacksWrapper)) return false;
                    if (((ActivityLifecycleCallbacksWrapper) obj).callback != callback) return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // Matches equals: wrappers around the same callback reference always yield the
                // same hash.
                return callback.hashCode();
            }
        }
    }

    /**
     * Mirrors the methods of Application.ActivityLifecycleCallbacks so the same listener works
     * with both implementations.
     */
    public interface ActivityLifecycleCallbacksCompat {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityDestroyed(Activity activity);
    }

    /**
     * Every method is empty, so subclasses override only the events they need.
     */
    public static class SimpleActivityLifecycleCallbacks implements ActivityLifecycleCallbacksCompat {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    // Counts activities to report when the application's UI as a whole changes state.
    public static class ApplicationUILifecycleCallbacks implements ActivityLifecycleCallbacksCompat {
        /**
         * Each counter is incremented on the opening event and decremented on the matching closing
         * event; the counts only balance if this listener is registered before any activity is
         * created, otherwise they can go negative and the zero checks never match.
         */
        private int createdCount;
        private int startedCount;
        private int resumedCount;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The hook fires before the increment, only on the 0 to 1 step; for example a second
            // activity created while one exists moves createdCount from 1 to 2 with no hook call.
            if (createdCount == 0) onApplicationUICreated(activity, savedInstanceState);
            createdCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount == 0) onApplicationUIStarted(activity);
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (resumedCount == 0) onApplicationUIResumed(activity);
            resumedCount++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pre-decrement so the hook fires on the 1 to 0 step: two resumed activities give 2,
            // the first pause gives 1 (no call), the second gives 0 and calls
            // onApplicationUIPaused.
            if (--resumedCount == 0) onApplicationUIPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedCount == 0) onApplicationUIStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The activity passed is the last one destroyed, after which no activity of this
            // application is counted as created.
            if (--createdCount == 0) onApplicationUIDestroyed(activity);
        }

        /**
         * Empty hooks meant to be overridden; each receives the activity whose event caused the
         * count to leave or reach zero.
         */
        public void onApplicationUICreated(Activity lastCreatedActivity, Bundle savedInstanceState) {}

        public void onApplicationUIStarted(Activity lastStartedActivity) {}

        public void onApplicationUIResumed(Activity lastResumedActivity) {}

        public void onApplicationUIPaused(Activity lastPausedActivity) {}

        public void onApplicationUIStopped(Activity lastStoppedActivity) {}

        public void onApplicationUIDestroyed(Activity lastDestroyedActivity) {}
    }

    public static final class ActivityLifecycleDispatcher implements ActivityLifecycleCallbacksCompat {
        /**
         * Guarded by its own monitor in add, remove and snapshot, so callbacks can be registered
         * from any thread.
         */
        private final ArrayList<ActivityLifecycleCallbacksCompat> callbacks
                = new ArrayList<ActivityLifecycleCallbacksCompat>();

        ActivityLifecycleDispatcher() {}

        void addCallback(ActivityLifecycleCallbacksCompat callback) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }

        void removeCallback(ActivityLifecycleCallbacksCompat callback) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }

        // Copy of the registered callbacks, or null when there are none.
        private Object[] snapshot() {
            synchronized (callbacks) {
                // toArray copies the list under the lock, so dispatch works on a fixed array;
                // callbacks that register or unregister during dispatch change only later events
                // and cause no ConcurrentModificationException.
                return callbacks.size() > 0 ? callbacks.toArray() : null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The loop runs outside the lock, so a slow or re-entrant callback never blocks
            // registration.
            final Object[] os = snapshot();
            if (os != null) for (Object o : os) {
                ((ActivityLifecycleCallbacksCompat) o).onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            final Object[] os = snapshot();
            if (os != null) for (Object o : os) {
                ((ActivityLifecycleCallbacksCompat) o).onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            final Object[] os = snapshot();
            if (os != null) for (Object o : os) {
                ((ActivityLifecycleCallbacksCompat) o).onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            final Object[] os = snapshot();
            if (os != null) for (Object o : os) {
                ((ActivityLifecycleCallbacksCompat) o).onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            final Object[] os = snapshot();
            if (os != null) for (Object o : os) {
                ((ActivityLifecycleCallbacksCompat) o).onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            final Object[] os = snapshot();
            if (os != null) for (Object o : os) {
                ((ActivityLifecycleCallbacksCompat) o).onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            final Object[] os = snapshot();
            if (os != null) for (Object o : os) {
                ((ActivityLifecycleCallbacksCompat) o).onActivityDestroyed(activity);
            }
        }
    }
}
