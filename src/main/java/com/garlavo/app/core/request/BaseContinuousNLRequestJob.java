/*
 * Runs a fixed array of service requests one after another on top of BaseNLRequestJob's loop. The
 * chain stops at the first step for which shouldContinue returns false, or after the last request.
 * By default it goes on only while each request produced a response.
 */
package com.garlavo.app.core.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.NLSResponse;

/**
 * Request 连续执行工作，前项request的结果，可决定是否执行下一个request。
 *
 */

public class BaseContinuousNLRequestJob extends BaseNLRequestJob {

    /**
     * Index into mRequsts of the request now running. It starts at 0, matching the
     * super(requests[0]) call.
     */
    protected int mExecutingRequestIndex;
    protected NLSRequest[] mRequsts;

    public BaseContinuousNLRequestJob(@NonNull NLSRequest[] requests) {
        // An empty array throws ArrayIndexOutOfBoundsException here.
        super(requests[0]);
        this.mRequsts = requests;
    }

    @Override
    protected NLSRequest whatNextStep(NLSRequest executingRequest, @Nullable NLSResponse response, VolleyError error) {
        if(shouldContinue(executingRequest, response, error)) {
            mExecutingRequestIndex++;
            // With three requests, finishing index 2 raises the index to 3, and the job ends by
            // returning null.
            if(mExecutingRequestIndex < mRequsts.length) {
                return mRequsts[mExecutingRequestIndex];
            }
        }
        return null;
    }

    /**
     * Subclasses override this to inspect the response before the next request runs. Returning
     * false ends the job.
     */
    protected boolean shouldContinue(NLSRequest executingRequest, @Nullable NLSResponse response, VolleyError error) {
        return response != null;
    }
}
