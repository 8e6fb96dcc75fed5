/*
 * Volley retry policy that raises the timeout after each failure by currentTimeout times the
 * multiplier, and stops once the retry count passes maxRetries. With the defaults, the first
 * failure takes the count to 1 and the timeout from 2500 to 5000 ms and allows a retry. The second
 * failure takes them to 2 and 10000 ms and rethrows the error.
 */
package com.garlavo.common.volley.toolbox;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class NLRetryPolicy implements RetryPolicy {
    /**
     * 请求超时时间
     */
    public static final int DEFAULT_TIMEOUT_MS = 2500;

    /**
     * 默认重试次数
     */
    public static final int DEFAULT_MAX_RETRIES = 1;

    /**
     * 默认退避乘数
     */
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private int currentTimeout;

    private int retryCount;

    private final int maxRetries;

    private final float backoffMultiplier;

    public NLRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    public NLRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        currentTimeout = initialTimeoutMs;
        maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    public float getBackoffMultiplier(){
        return backoffMultiplier;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // A 401 response is never retried. The loop runs the count and timeout past their limit,
        // e.g. the count goes from 0 to 2 with the defaults, so the policy reads as exhausted, and
        // then the error is thrown.
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
            while (hasAttemptRemaining()){
                retryCount++;
                currentTimeout = (int) (currentTimeout + currentTimeout * backoffMultiplier);
            }
            throw error;
        } else {
            retryCount++;
            currentTimeout += (currentTimeout * backoffMultiplier);
            if (!hasAttemptRemaining()) {
                throw error;
            }
        }
    }

    /**
     * True while retryCount is at most maxRetries, so maxRetries counts the retries after the
     * first attempt.
     */
    protected boolean hasAttemptRemaining(){
        return retryCount <= maxRetries;
    }
}
