/*
 * Tracks the lifecycle stage of every live activity so callers can find the one now in the
 * foreground. The constructor registers the object with the Application as its lifecycle
 * callbacks. Each callback then overwrites that activity's stage in a synchronized map, and
 * destroy drops the entry. findResumedActivity scans the map under its lock.
 */
package com.garlavo.iap.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class ActivityManager implements Application.ActivityLifecycleCallbacks {

    // 0 = created/stopped, 1 = started/paused, 2 = resumed
    private final Map<Activity, Integer> activityStates;

    ActivityManager(Context context) {
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(this);
        this.activityStates = Collections.synchronizedMap(new HashMap<Activity, Integer>());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activityStates.put(activity, 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStates.put(activity, 1);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityStates.put(activity, 2);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityStates.put(activity, 1);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStates.put(activity, 0);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry on destroy keeps the map from holding on to finished activities and
        // from reporting them later.
        activityStates.remove(activity);
    }

    public Activity findResumedActivity() {
        // Iterating a view of a synchronizedMap needs the map's own lock; without it, a put from
        // another thread could throw ConcurrentModificationException mid-scan.
        synchronized (activityStates) {
            Set<Map.Entry<Activity, Integer>> activities = activityStates.entrySet();
            if (activities != null) {
                for (Map.Entry<Activity, Integer> activityEntry : activities) {
                    // Returns the first resumed entry in HashMap order, which is unspecified if
                    // more than one is marked 2; returns null when none is resumed.
                    if (2 == activityEntry.getValue()) {
                        return activityEntry.getKey();
                    }
                }
            }
        }
        return null;
    }
}
