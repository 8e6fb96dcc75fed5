/*
 * Executes service requests in sequence on the calling thread, blocking on each one. Every pass
 * wraps the current request in a BaseNLServiceRequest, adds it to the shared Volley queue and
 * waits on a RequestFuture. The response or error then goes to whatNextStep, whose return value is
 * the next request to run; null ends the loop. Because future.get blocks until Volley delivers,
 * run belongs on a background thread.
 */
package com.garlavo.app.core.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.NLSResponse;

import java.util.concurrent.ExecutionException;

/**
 * 有次序的Request请求
 */

public abstract class BaseNLRequestJob implements Runnable {

    /**
     * Replaced after each step by the result of whatNextStep. It is null once the job has
     * finished.
     */
    private NLSRequest request;

    public BaseNLRequestJob(@NonNull NLSRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        do {
            NLSRequest executingRequest = request;
            RequestFuture<NLSResponse> future = RequestFuture.newFuture();
            NLVolley.getRequestQueue().add(new BaseNLServiceRequest<NLSResponse>(executingRequest, future, future));
            try {
                NLSResponse response = future.get();
                request = whatNextStep(executingRequest, response, null);
            } catch (InterruptedException | ExecutionException e) {
                // A failed request and an interrupt both reach whatNextStep with a null response
                // and the cause wrapped in a VolleyError.
                request = whatNextStep(executingRequest, null, new VolleyError(e));
                // After an interrupt the thread's flag is restored, and the loop ends whatever
                // whatNextStep returned.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                    request = null;
                }
                e.printStackTrace();
            }
        } while (request != null);
    }

    protected abstract NLSRequest whatNextStep(NLSRequest executedRequest,
                                               @Nullable NLSResponse thisResponse,
                                               VolleyError error);
}
