/*
 * Holds the paused and destroyed flags, the handler and the set of refreshing tasks shared by
 * every Task built on it; destroy stops all registered tasks.
 */
package com.garlavo.toolkit.assist.task;

import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;

public class TaskContext {
    boolean destroyed;
    boolean paused;
    Handler handler;
    HashSet<Task<?>> tasks;

    public TaskContext() {
        create();
    }

    public void create() {
        destroyed = false;
        paused = false;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        destroyed = true;
        if (tasks != null) {
            final Iterator<Task<?>> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                // Passing false keeps cancelTask from removing from the set while it is being
                // iterated; the set is cleared afterwards instead.
                iterator.next().cancelTask(false);
            }
            tasks.clear();
        }
    }
}
