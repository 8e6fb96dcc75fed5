/*
 * Sends requests built by newRequest to the NLVolley queue, either once or repeatedly on a Handler
 * at a fixed interval. Every request is tagged with the holder itself, so cancel both stops the
 * scheduled task and drops this holder's queued requests. resume and pause switch polling on and
 * off, and setLoaded only stores a flag for callers to read.
 */
package com.garlavo.common.volley.toolbox;

import android.os.Handler;

import com.android.volley.Request;
import com.garlavo.common.volley.NLVolley;

public abstract class NLVolleyHolder {

    private boolean resumed;
    private boolean loaded;

    /**
     * Polling period in milliseconds, ten minutes by default; a value of 0 or less stops the task
     * from posting itself again.
     */
    private long interval = 600000L;

    private final Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            // Tagging with the holder lets cancelAll(this) remove requests sent by this task as
            // well as those sent by execute.
            NLVolley.getRequestQueue().add(newRequest().setTag(NLVolleyHolder.this));
            if (interval > 0L) {
                handler.postDelayed(this, interval);
            }
        }
    };

    private Handler handler;

    public NLVolleyHolder(Handler handler) {
        this.handler = handler;
    }

    public NLVolleyHolder() {
        this(new Handler());
    }

    public abstract Request<?> newRequest();

    public void refresh(long interval) {
        cancel();
        // Must be set after cancel, because cancel resets interval to 0.
        this.interval = interval;
        handler.post(refreshTask);
    }

    public void execute() {
        cancel();
        NLVolley.getRequestQueue().add(newRequest().setTag(this));
    }

    public void cancel() {
        // Zeroing interval stops a task that is already running from posting itself again.
        interval = 0L;
        handler.removeCallbacks(refreshTask);
        NLVolley.getRequestQueue().cancelAll(this);
    }

    public final NLVolleyHolder resume(boolean delayed) {
        // The flag turns repeated resume calls into no-ops, so the task is never posted twice.
        if (!resumed) {
            resumed = true;
            onActiveChanged(true, delayed);
        }
        return this;
    }

    public final NLVolleyHolder pause() {
        if (resumed) {
            resumed = false;
            onActiveChanged(false, false);
        }
        return this;
    }

    public NLVolleyHolder setLoaded(boolean loaded) {
        this.loaded = loaded;
        return this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected void onActiveChanged(boolean active, boolean delayed) {
        handler.removeCallbacks(refreshTask);
        if (active) {
            if (delayed) {
                // After cancel the interval is 0, so a delayed resume sends one request right away
                // and does not repeat.
                this.handler.postDelayed(refreshTask, interval);
            } else {
                this.handler.post(refreshTask);
            }
        }
    }

}
