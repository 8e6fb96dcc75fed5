/*
 * Lets a request carry its own cache mode, which NLVolleyNetwork reads.
 */
package com.garlavo.common.volley;

public interface NLVolleyRequestPlugin {
    void setRequestCacheMode(int cacheMode);
    int getRequestCacheMode();
}
