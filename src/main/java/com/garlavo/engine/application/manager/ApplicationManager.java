/*
 * Tracks a one-shot "application initialized" flag and tells registered listeners when it first
 * turns on. notifyApplicationInitialized sets the flag and calls the listeners. Further calls do
 * nothing until invalidate clears the flag, and after that the next notify calls the listeners
 * again. This object's monitor guards both the flag and the listener set.
 */
package com.garlavo.engine.application.manager;

import android.app.Application;

import com.garlavo.engine.application.BaseManager;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ApplicationManager extends BaseManager {

    /**
     * Created lazily on the first registration. LinkedHashSet calls listeners in registration
     * order and ignores a listener that is already present.
     */
    private Set<OnApplicationInitializedListener> initializedListeners;
    private boolean applicationInitialized;

    public static ApplicationManager getDefault() {
        return (ApplicationManager) BaseManager.NLManagers.getManager("lib.manager.application");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
    }

    public void registerOnApplicationInitializedListener(OnApplicationInitializedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (initializedListeners == null) {
                    initializedListeners = new LinkedHashSet<OnApplicationInitializedListener>();
                }
                initializedListeners.add(listener);
            }
        }
    }

    public void unregisterOnApplicationInitializedListener(OnApplicationInitializedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (initializedListeners != null) {
                    initializedListeners.remove(listener);
                }
            }
        }
    }

    public synchronized boolean isApplicationInitialized() {
        return applicationInitialized;
    }

    /**
     * The callbacks run while this object's monitor is still held. A listener that calls back into
     * the synchronized methods here re-enters without blocking, but other threads wait until every
     * listener has returned.
     */
    public synchronized void notifyApplicationInitialized() {
        if (!applicationInitialized) {
            applicationInitialized = true;
            onApplicationInitialized();
        }
    }

    public synchronized void invalidate() {
        applicationInitialized = false;
    }

    protected void onApplicationInitialized() {
        Object[] listeners = null;
        // The listeners are copied under the lock, so a listener may register or unregister during
        // its callback without changing the array being iterated.
        synchronized (this) {
            if (initializedListeners != null && initializedListeners.size() > 0) {
                listeners = initializedListeners.toArray();
            }
        }
        if (listeners != null) {
            for (Object listener : listeners) {
                ((OnApplicationInitializedListener)listener).onApplicationInitialized(this);
            }
        }
    }

    public interface OnApplicationInitializedListener {
        void onApplicationInitialized(ApplicationManager applicationManager);
    }
}
