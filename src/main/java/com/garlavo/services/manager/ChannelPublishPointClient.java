package com.garlavo.services.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garlavo.services.NLSException;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.services.response.NLSPublishPointResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Follows the publish point of a linear channel: it asks for it at once and again every
 * "interval" seconds of the EPG setting (60 by default), and tells the listener whenever the
 * stream path changes. Requests run on one background thread; the listener is called on the main
 * thread.
 */
class ChannelPublishPointClient {
    private static final int DEFAULT_INTERVAL_SECONDS = 60;

    private final NLSClient client;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private NLSPublishPointRequest request;
    private NLSStreamChangeListener listener;
    private String currentPath;

    /**
     * The requests go through the client, which sends them with the HTTP handler given here.
     */
    ChannelPublishPointClient(NLSClient client, HurlHandler httpHandler, NLSSetting epg) {
        this.client = client;
        int seconds = epg == null ? DEFAULT_INTERVAL_SECONDS
                : epg.getIntParam("interval", DEFAULT_INTERVAL_SECONDS);
        this.intervalMillis = (seconds > 0 ? seconds : DEFAULT_INTERVAL_SECONDS) * 1000L;
    }

    /**
     * Replaces any channel followed before.
     */
    void start(NLSPublishPointRequest request, NLSStreamChangeListener listener) {
        stop();
        this.request = request;
        this.listener = listener;
        handler.post(pollTask);
    }

    void stop() {
        handler.removeCallbacks(pollTask);
        request = null;
        listener = null;
        currentPath = null;
    }

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            final NLSPublishPointRequest pending = request;
            if (pending == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        deliver(pending, client.execute(pending), null);
                    } catch (NLSException e) {
                        deliver(pending, null, e);
                    }
                }
            });
        }
    };

    private void deliver(final NLSPublishPointRequest polled, final NLSPublishPointResponse response,
                         final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An answer for a channel that was stopped or replaced meanwhile is dropped.
                if (polled != request || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else if (response != null && !TextUtils.equals(currentPath, response.getPath())) {
                    currentPath = response.getPath();
                    listener.onStreamChanged(response);
                }
                handler.postDelayed(pollTask, intervalMillis);
            }
        });
    }
}
