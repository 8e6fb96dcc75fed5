/*
 * Runs a playback concurrency session against a server, sending each request on one background
 * thread. A successful start reply yields the heartbeat and stop requests for the returned id. Two
 * main-looper timers then follow: a heartbeat fires shortly before the ttl runs out and re-arms
 * both timers on success, and a watchdog fires shortly after it and reports a policy conflict if
 * no reply arrived in time. Failures reach the listener on the main thread, chosen by status code.
 * The listener field doubles as the session-active flag: reset clears it along with the requests,
 * and scheduling and notification do nothing while it is null.
 */
package com.garlavo.services.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.request.NLSPCMHeartbeatRequest;
import com.garlavo.services.request.NLSPCMStartRequest;
import com.garlavo.services.request.NLSPCMStopRequest;
import com.garlavo.services.response.NLSPCMResponse;
import com.garlavo.services.util.NLSUtil;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PCMService {
    private OnPCMChangedListener listener;
    private NLSClient client;
    private NLSPCMHeartbeatRequest heartbeatRequest;
    private NLSPCMStopRequest stopRequest;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Heartbeat period in seconds. It is kept from the last positive ttl reply and set back to 300
     * by clearSession.
     */
    private int ttl = 300;
    private String deviceId;
    /**
     * Milliseconds read from the config, 10,000 by default. They make the heartbeat fire early and
     * the watchdog fire late.
     */
    private long pcmOffset;
    /**
     * A single worker thread, so start, heartbeat and stop requests go to the server in the order
     * they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface OnPCMChangedListener {
        void onPolicyConflict();

        void onInvalidPID();

        void onTokenInvalid();

        void onError(Throwable throwable);
    }

    /**
     * Supplies empty onInvalidPID and onError, so a subclass only has to implement
     * onPolicyConflict and onTokenInvalid.
     */
    public static abstract class SimpleOnPCMChangedListener implements OnPCMChangedListener {
        @Override
        public void onInvalidPID() {
        }

        @Override
        public void onError(Throwable throwable) {

        }
    }

    public PCMService(NLSClient client) {
        this.client = client;
        String deviceId = NLSUtil.getDeviceId(client.getAppContext());
        // Falls back to a random UUID when the platform id is empty. That fallback is fixed for
        // this instance only.
        this.deviceId = TextUtils.isEmpty(deviceId) ? UUID.randomUUID().toString() : deviceId;
        this.pcmOffset = client.getConfig().getPCMOffset();
    }

    public String getPlaybackConcurrencyID() {
        String username = getUsername();
        if (!TextUtils.isEmpty(username)) {
            // Builds username_deviceId when the user is authenticated, else just the device id.
            // The shared builder is emptied after each use so results do not pile up across calls.
            concurrencyIdBuilder.append(username).append("_");
        }
        concurrencyIdBuilder.append(deviceId);

        String result = concurrencyIdBuilder.toString();
        concurrencyIdBuilder.setLength(0);
        return result;
    }

    private String getUsername() {
        return client.isAuthenticated() ? client.getUserInfo().getTrackUsername() : null;
    }

    public void start(String token, OnPCMChangedListener listener) {
        // Setting the listener marks the session active. handleStartResponse checks it before
        // storing the requests, so a stop that clears it before the reply arrives leaves no
        // session running.
        this.listener = listener;
        final NLSPCMStartRequest request = new NLSPCMStartRequest(token);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Pair<Integer, String> result = client.executeRaw(request);
                    final int statusCode = result.first;
                    if (statusCode == 200) {
                        final String content = result.second;
                        try {
                            NLSPCMResponse response = request.parseResponse(content);
                            handleStartResponse(response);
                        } catch (ParserException e) {
                            e.printStackTrace();
                            notifyFailure(statusCode, e);
                        }
                    } else {
                        notifyFailure(statusCode, null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyFailure(-1, e);
                }
            }
        });
    }

    public void stop() {
        if (stopRequest != null) {
            // The request is copied first because reset nulls stopRequest. The timers are
            // cancelled before the stop is sent, and the stop's result is ignored.
            final NLSPCMStopRequest request = stopRequest;
            reset();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.executeRaw(request);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            reset();
        }
    }

    private void reset() {
        handler.removeCallbacks(policyConflictTask);
        handler.removeCallbacks(heartbeatTask);
        clearSession();
    }

    private void clearSession() {
        listener = null;
        heartbeatRequest = null;
        stopRequest = null;
        ttl = 300;
    }

    private final Runnable policyConflictTask = new Runnable() {
        @Override
        public void run() {
            handlePolicyConflict();
        }
    };
    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
        }
    };

    private void sendHeartbeat() {
        // The watchdog is cancelled here. It is re-armed only by scheduleHeartbeat, either after a
        // successful heartbeat or after a failure other than 409, 404 or 401.
        handler.removeCallbacks(policyConflictTask);
        if (heartbeatRequest != null) {
            final NLSPCMHeartbeatRequest request = heartbeatRequest;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Pair<Integer, String> result = client.executeRaw(request);
                        final int statusCode = result.first;
                        if (statusCode == 200) {
                            final String content = result.second;
                            try {
                                NLSPCMResponse response = request.parseResponse(content);
                                scheduleHeartbeat(response.getTtl());
                            } catch (ParserException e) {
                                e.printStackTrace();
                                notifyFailure(statusCode, e);
                            }
                        } else {
                            notifyFailure(statusCode, null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        notifyFailure(-1, e);
                    }
                }
            });
        }
    }

    private void handleStartResponse(NLSPCMResponse response) {
        if (listener != null) {
            // send interval heartbeat
            heartbeatRequest = new NLSPCMHeartbeatRequest(response.getPid());
            stopRequest = new NLSPCMStopRequest(response.getPid());
            scheduleHeartbeat(response.getTtl());
        }
    }

    private void scheduleHeartbeat(int ttl) {
        if (listener != null) {
            // A ttl of zero or less keeps the previous period.
            this.ttl = ttl > 0 ? ttl : this.ttl;
            // Both timers are removed first, so repeated calls never leave duplicate callbacks
            // queued.
            handler.removeCallbacks(heartbeatTask);
            handler.removeCallbacks(policyConflictTask);
            // Example: a ttl of 300 with an offset of 10,000 ms posts the heartbeat at 290,000 ms
            // and the watchdog at 310,000 ms, leaving a 20 s window for the reply.
            handler.postDelayed(heartbeatTask, this.ttl * 1000l - pcmOffset);
            handler.postDelayed(policyConflictTask, this.ttl * 1000l + pcmOffset);
        }
    }

    private void handlePolicyConflict() {
        if (listener != null) {
            listener.onPolicyConflict();
        }
        // Reset runs after the callback, so the listener hears about the conflict once and the
        // session then ends.
        reset();
    }

    private final StringBuilder concurrencyIdBuilder = new StringBuilder();

    private void notifyFailure(final int statusCode, final Exception error) {
        if (listener != null) {
            // Posting to the main looper delivers callbacks on the UI thread. The listener is
            // checked again there because a stop may have run in between.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    // Any exception calls onError. A heartbeat then retries after the stored ttl;
                    // a failed start schedules nothing.
                    if (error != null) {
                        listener.onError(error);
                        if (heartbeatRequest != null) scheduleHeartbeat(ttl);
                    } else {
                        switch (statusCode) {
                            // A 409 ends the session as a policy conflict. A 404 or 401 fires its
                            // own callback and ends the session. Any other code reports an error
                            // and keeps heartbeating with the stored ttl.
                            case 409:
                                handlePolicyConflict();
                                break;
                            case 404:
                                listener.onInvalidPID();
                                reset();
                                break;
                            case 401:
                                listener.onTokenInvalid();
                                reset();
                                break;
                            default:
                                listener.onError(error);
                                scheduleHeartbeat(ttl);
                                break;
                        }
                    }

                }
            });
        }

    }
}
