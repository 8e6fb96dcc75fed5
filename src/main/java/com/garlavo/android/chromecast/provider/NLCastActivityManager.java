/*
 * Tracks the lifecycle state of each created activity through application lifecycle callbacks, so
 * cast code can find the activity currently in front and the cast menu item it set up. Each
 * activity maps to a Param holding bit flags and an optional Menu; an entry appears on create and
 * is removed on destroy. A menu can be stored through setActivityMenuItem only after the
 * activity's create callback, and the visible-activity lookups read the resumed flag from that
 * map.
 */
package com.garlavo.android.chromecast.provider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.garlavo.android.chromecast.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>Description  : Save the info of Activities, help to manage the Activity.</p>
 */
public class NLCastActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * The synchronized wrapper makes single get, put and remove calls atomic, but iterating its
     * entry set requires holding the map's own lock, as getVisibleActivity does.
     */
    private final Map<Activity, Param> activities = Collections.synchronizedMap(new HashMap<Activity, Param>());

    private class Param {
        // Bit flags: 1 created, 2 started, 4 resumed.
        int state;
        Menu menu;

        public Param(int state) {
            this.state = state;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.put(activity, new Param(1));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Param param = activities.get(activity);
        if (param != null) {
            // Replaces the whole state with created and started (3) instead of OR-ing into it, so
            // any leftover resumed bit is cleared.
            param.state = 1 | 2;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Param param = activities.get(activity);
        if (param != null) {
            // All three bits set gives the value 7.
            param.state = 1 | 2 | 4;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Param param = activities.get(activity);
        if (param != null) {
            // Clears only the resumed bit, e.g. 7 becomes 3.
            param.state = param.state & ~4;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Param param = activities.get(activity);
        if (param != null) {
            // Clears the started and resumed bits, e.g. 3 becomes 1, so the entry remains as
            // created until destroyed.
            param.state = (param.state & ~2) & ~4;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Returns false for an activity with no entry, for example one created before these callbacks
     * were registered, and then stores nothing.
     */
    public boolean setActivityMenuItem(Activity activity, Menu menu) {
        Param param = activities.get(activity);
        if (param == null) {
            return false;
        }
        param.menu = menu;
        return true;
    }

    /**
     * Returns the first entry whose resumed bit is set, or null if none is; HashMap order is
     * unspecified, so if several are marked resumed, which one is returned is arbitrary.
     */
    public Activity getVisibleActivity() {
        synchronized (activities) {
            Set<Map.Entry<Activity, Param>> entries = activities.entrySet();
            if (entries != null) {
                for (Map.Entry<Activity, Param> entry : entries) {
                    Param param = entry.getValue();
                    if ((param.state & 4) > 0) {
                        return entry.getKey();
                    }
                }
            }
        }

        return null;
    }

    public Menu getVisibleActivityMenu() {
        Activity activity = getVisibleActivity();
        if (activity == null) {
            return null;
        }

        // The menu is still null if setActivityMenuItem was never called for this activity.
        return activities.get(activity).menu;
    }

    public MenuItem getVisibleActivityCastMenu() {
        Menu menu = getVisibleActivityMenu();
        if (menu == null) {
            return null;
        }

        // Menu.findItem returns null when the stored menu has no media route item.
        return menu.findItem(R.id.media_route_menu_item);
    }
}
