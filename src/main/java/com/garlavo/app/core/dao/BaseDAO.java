/*
 * Tags each request a DAO queues with a per-instance TAG built from class name and hash code, so
 * cancelAllRequest cancels only that DAO's requests on the shared NLVolley queue.
 */
package com.garlavo.app.core.dao;

import com.android.volley.Request;
import com.garlavo.common.volley.NLVolley;

public class BaseDAO {
    protected final String TAG = getClass().getName() + "@" + Integer.toHexString(hashCode());

    public Request<?> addRequestQueue(Request<?> request) {
        request.setTag(TAG);
        return NLVolley.getRequestQueue().add(request);
    }

    public void cancelAllRequest() {
        NLVolley.getRequestQueue().cancelAll(TAG);
    }
}
