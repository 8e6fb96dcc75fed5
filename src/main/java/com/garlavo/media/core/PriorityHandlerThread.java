package com.garlavo.media.core;

import android.os.HandlerThread;
import android.os.Process;

/**
 * A HandlerThread whose looper runs at the given android.os.Process priority.
 */
public class PriorityHandlerThread extends HandlerThread {

    private final int priority;

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        super.run();
    }
}
