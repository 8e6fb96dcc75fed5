/*
 * Static helpers for fragment navigation: reading the top back-stack entry, offering a back press
 * to the fragment in a container, and finding a callback object. The lookup walks up from a
 * fragment through its parent fragments and then through its activities.
 */
package com.garlavo.engine.ui.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garlavo.engine.ui.activity.CommonActivityAware;
import com.garlavo.engine.ui.fragment.BaseFragmentAware;

public class NLFragments {

    private NLFragments() {

    }

    /**
     * Looks only at the top entry. A null tag accepts it whatever its name. A tag that differs
     * from the top entry's name yields null even when a deeper entry matches, and an empty back
     * stack also yields null.
     */
    public static FragmentManager.BackStackEntry getLastBackStackEntry(FragmentManager fragmentManager, String tag) {
        int entryCount = fragmentManager.getBackStackEntryCount();
        if (entryCount > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(entryCount - 1);
            if (tag == null || (tag.equals(entry.getName()))) {
                return entry;
            }
        }
        return null;
    }

    public static boolean back(FragmentManager fragmentManager, int containerId) {
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        // Returns false when the container is empty or holds a fragment that is not
        // BaseFragmentAware; otherwise returns the fragment's own answer.
        return fragment instanceof BaseFragmentAware && ((BaseFragmentAware) fragment).onBackPressed();
    }

    public static <T> T getCallback(Fragment from, Class<T> clazz) throws ClassCastException {
        T callback = null;
        if (from != null) {
            Fragment parentFragment = from.getParentFragment();
            while (parentFragment != null) {
                if (parentFragment instanceof BaseFragmentAware) {
                    callback = ((BaseFragmentAware) parentFragment).getFragmentCallback(clazz);
                    if (callback != null) {
                        break;
                    }
                }
                parentFragment = parentFragment.getParentFragment();
            }
            // Activities are searched only when no parent fragment supplied a non-null callback.
            // The nearest match wins, and null is returned when nothing matches.
            if (callback == null) {
                Activity fromActivity = from.getActivity();
                while (fromActivity != null) {
                    if (fromActivity instanceof CommonActivityAware) {
                        callback = ((CommonActivityAware) fromActivity).getFragmentCallback(clazz);
                        if (callback != null) {
                            break;
                        }
                    }
                    fromActivity = fromActivity.getParent();
                }
            }
        }
        return callback;
    }
}
