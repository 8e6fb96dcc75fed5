/*
 * Runs a playback concurrency session against a remote service. start posts a start request, and
 * the pid in its response builds the heartbeat and stop requests. Two Handler timers then race:
 * the heartbeat fires one offset before the TTL ends and, on success, restarts both timers from
 * the returned TTL, while the conflict timer fires one offset after it and ends the session as a
 * policy conflict. HTTP error codes map to listener callbacks, and release cancels the timers,
 * pending tagged requests and all session state.
 */
package com.garlavo.app.core.application.manager;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.common.volley.toolbox.NLBaseVolleyRequest;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.request.NLSPCMHeartbeatRequest;
import com.garlavo.services.request.NLSPCMRequest;
import com.garlavo.services.request.NLSPCMStartRequest;
import com.garlavo.services.request.NLSPCMStopRequest;
import com.garlavo.services.response.NLSPCMResponse;
import com.garlavo.services.util.NLSUtil;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.Map;
import java.util.UUID;

public class PCMManager extends BaseManager {

    public static interface OnPCMChangedListener {
        void onPolicyConflict();

        void onError(Throwable throwable);

        void onTokenInvalid();

        void onInvalidPID();
    }

    /**
     * Leaves onPolicyConflict and onTokenInvalid abstract, so subclasses must handle those two,
     * while invalid PID and error callbacks default to doing nothing.
     */
    public static abstract class SimpleOnPCMChangedListener implements OnPCMChangedListener {

        @Override
        public void onInvalidPID() {
        }

        @Override
        public void onError(Throwable throwable) {
        }
    }

    public static PCMManager getDefault() {
        return (PCMManager) NLManagers.getManager("lib.manager.pcm");
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the manager, and both timers run there.
     */
    private Handler handler = new Handler();
    private String concurrencyId;
    private OnPCMChangedListener listener;
    private long pcmOffsetMillis;
    private NLSPCMHeartbeatRequest heartbeatRequest;
    private NLSPCMStopRequest stopRequest;
    /**
     * Last positive TTL in seconds, used for timer delays and error retries; clearState resets it
     * to 300.
     */
    private int ttlSeconds = 300;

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

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        String deviceId = NLSUtil.getDeviceId(application);
        // Falls back to a random UUID when no device id is available; that UUID is made once per
        // onCreate, so it holds only for that process.
        concurrencyId = TextUtils.isEmpty(deviceId) ? UUID.randomUUID().toString() : deviceId;
        // The configured value is multiplied by 1000, so it is read as seconds; for example 15
        // becomes 15000 ms.
        pcmOffsetMillis = ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "pcmOffset"), 10) * 1000L;
    }

    public String getPlaybackConcurrencyID() {
        return concurrencyId;
    }

    /**
     * Replaces any earlier listener without ending an earlier session; the session becomes active
     * only once startListener receives a pid.
     */
    public void start(String token, OnPCMChangedListener listener) {
        this.listener = listener;
        RequestQueue requestQueue = NLVolley.getRequestQueue();
        requestQueue.add(new BasePCMRequest(new NLSPCMStartRequest(token), startListener));
    }

    public void stop() {
        // stopRequest is set only by a successful start. Before that, stop drops the listener and
        // timers, and handleStartResponse then stops the session the late response reports.
        if (stopRequest != null) {
            // Kept in a local because release clears the field; the stop is queued after
            // cancelAll, so that call does not cancel it, and its result is ignored.
            NLSPCMStopRequest stopRequest = this.stopRequest;
            release();
            RequestQueue requestQueue = NLVolley.getRequestQueue();
            requestQueue.add(new BasePCMRequest(stopRequest, new VolleyListener<NLSPCMResponse>() {
                @Override
                public void onResponse(NLSPCMResponse response) {
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }));
        } else {
            handler.removeCallbacks(policyConflictTask);
            handler.removeCallbacks(heartbeatTask);
            clearState();
        }
    }

    private void release() {
        handler.removeCallbacks(policyConflictTask);
        handler.removeCallbacks(heartbeatTask);
        // Cancels every queued or in-flight request tagged lib.manager.pcm, so a pending start or
        // heartbeat cannot deliver a callback after the session ends.
        NLVolley.getRequestQueue().cancelAll("lib.manager.pcm");
        clearState();
    }

    private void clearState() {
        listener = null;
        heartbeatRequest = null;
        stopRequest = null;
        ttlSeconds = 300;
    }

    private void sendHeartbeat() {
        // The conflict timer is dropped while the heartbeat is in flight. scheduleTimers sets it
        // again when the heartbeat ends, unless a 401, 404 or 409 ends the session.
        handler.removeCallbacks(policyConflictTask);
        if (heartbeatRequest != null) {
            NLVolley.getRequestQueue().add(new BasePCMRequest(heartbeatRequest, heartbeatListener));
        }
    }

    private void handleStartResponse(NLSPCMResponse response) {
        // Set before the listener check so that stop() takes its first branch and sends a stop for
        // this pid when start was abandoned.
        stopRequest = new NLSPCMStopRequest(response.getPid());
        if (listener == null) {
            stop();
            return;
        }
        heartbeatRequest = new NLSPCMHeartbeatRequest(response.getPid());
        scheduleTimers(response.getTtl());
    }

    private void scheduleTimers(int ttl) {
        // A TTL of 0 or less keeps the last positive ttlSeconds (300 at first) for the delays.
        // Example: ttl 300 with a 10 s offset sends the heartbeat at 290 s and flags a conflict at
        // 310 s.
        if (ttl > 0) ttlSeconds = ttl;
        // Both timers are removed before posting, so repeated calls never leave duplicate
        // callbacks queued.
        handler.removeCallbacks(heartbeatTask);
        handler.removeCallbacks(policyConflictTask);
        handler.postDelayed(heartbeatTask, ttlSeconds * 1000L - pcmOffsetMillis);
        handler.postDelayed(policyConflictTask, ttlSeconds * 1000L + pcmOffsetMillis);
    }

    private void handlePolicyConflict() {
        // The listener is called before release, because release nulls it.
        if (listener != null)
            listener.onPolicyConflict();
        release();
    }

    private void handleError(VolleyError e) {
        if (listener != null && e != null) {
            // No HTTP response, such as a timeout or parse error, reports onError. A heartbeat
            // then retries using the last positive TTL; a failed start schedules nothing.
            if (e.networkResponse == null) {
                listener.onError(e);
                if (heartbeatRequest != null) scheduleTimers(ttlSeconds);
            } else {
                // 401 and 404 end the session with their own callbacks, 409 is handled as a policy
                // conflict, and any other status reports onError and reschedules using the last
                // TTL.
                switch (e.networkResponse.statusCode) {
                    case 401:
                        listener.onTokenInvalid();
                        release();
                        break;
                    case 404:
                        listener.onInvalidPID();
                        release();
                        break;
                    case 409:
                        handlePolicyConflict();
                        break;
                    default:
                        listener.onError(e);
                        scheduleTimers(ttlSeconds);
                }
            }
        }
    }

    private final VolleyListener<NLSPCMResponse> startListener = new VolleyListener<NLSPCMResponse>() {
        @Override
        public void onResponse(NLSPCMResponse response) {
            handleStartResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            PCMManager.this.handleError(error);
        }
    };

    private final VolleyListener<NLSPCMResponse> heartbeatListener = new VolleyListener<NLSPCMResponse>() {
        @Override
        public void onResponse(NLSPCMResponse response) {
            // A successful heartbeat keeps the session alive by restarting both timers from the
            // TTL it returns.
            scheduleTimers(response.getTtl());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            PCMManager.this.handleError(error);
        }
    };

    private class BasePCMRequest extends NLBaseVolleyRequest<NLSPCMResponse> {
        private final NLSPCMRequest request;

        public BasePCMRequest(NLSPCMRequest request, VolleyListener<NLSPCMResponse> listener) {
            // Every operation posts to the configured nl.service.app.pcm URL with the wrapped
            // request's method name appended, and its form params come from that request.
            super(Request.Method.POST, ConfigurationManager.NLConfigurations.getUrl("nl.service.app.pcm") + request.getMethodName(), listener, listener);
            this.request = request;
            // This shared tag is what lets release cancel all PCM calls in one step.
            setTag("lib.manager.pcm");
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return request.getRequestParams();
        }

        @Override
        protected Response<NLSPCMResponse> onParseNetworkResponse(NetworkResponse response) {
            String data = toString(response);
            Response<NLSPCMResponse> result;
            try {
                // A parser failure becomes a Volley ParseError with no network response, so
                // handleError reports it through onError.
                result = Response.success(request.parseResponse(data), HttpHeaderParser.parseCacheHeaders(response));
            } catch (ParserException e) {
                VolleyError error = new ParseError(e);
                result = Response.error(error);
            }
            return result;
        }
    }
}
