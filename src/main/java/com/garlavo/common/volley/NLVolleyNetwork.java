/*
 * Volley network layer that can answer a failed request from its cache entry. resolveCacheMode
 * picks a mode from the request's own setting or the global one, and performRequest uses it to
 * choose which errors fall back to the cached body and headers.
 */
package com.garlavo.common.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

/**
 * Allow override of the default cache mode in order to help application function when the network is down.
 */
public class NLVolleyNetwork extends BasicNetwork {
    /**
     * 0 rethrows every error, 1 falls back on any VolleyError, 2 falls back only on NetworkError.
     */
    public static final int s_CACHE_MODE_DEFAULT    = 0;
    public static final int s_CACHE_MODE_ALL_ERROR  = s_CACHE_MODE_DEFAULT + 1;
    public static final int s_CACHE_MODE_OFFLINE    = s_CACHE_MODE_ALL_ERROR + 1;

    static private int cacheMode = s_CACHE_MODE_DEFAULT;
    static public int getGlobalCacheMode() {
        return cacheMode;
    }
    static public void setGlobalCacheMode(int cacheMode) {
        NLVolleyNetwork.cacheMode = cacheMode;
    }

    public NLVolleyNetwork(HttpStack httpStack) {
        super(httpStack);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        NetworkResponse response = null;
        switch (resolveCacheMode(request)) {
            // Any VolleyError, including server errors and timeouts, is answered from the cache.
            case s_CACHE_MODE_ALL_ERROR : {
                try {
                    response = super.performRequest(request);
                } catch (VolleyError error) {
                    Cache.Entry entry = request.getCacheEntry();
                    // The entry is non-null here because resolveCacheMode only picks a fallback
                    // mode when a cache entry exists.
                    response = new NetworkResponse(entry.data, entry.responseHeaders);
                }
                break;
            }
            case s_CACHE_MODE_OFFLINE: {
                try {
                    response = super.performRequest(request);
                } catch (NetworkError error) {
                    Cache.Entry entry = request.getCacheEntry();
                    response = new NetworkResponse(entry.data, entry.responseHeaders);
                }
                break;
            }
            default: response = super.performRequest(request); break;
        }
        return response;
    }

    private int resolveCacheMode(Request<?> request) {
        int resolvedModel = s_CACHE_MODE_DEFAULT;
        // Without caching or a cache entry there is nothing to fall back to, so the default mode
        // applies.
        if (request.shouldCache() && (request.getCacheEntry() != null)) {
            if ((request instanceof NLVolleyRequestPlugin) &&
                    (((NLVolleyRequestPlugin) request).getRequestCacheMode() != s_CACHE_MODE_DEFAULT)) {
                resolvedModel = ((NLVolleyRequestPlugin)request).getRequestCacheMode();
            } else {
                resolvedModel = cacheMode;
            }
        }
        return resolvedModel;
    }
}
