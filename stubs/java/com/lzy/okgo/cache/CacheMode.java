// Stand-in for com.lzy.okgo.cache.CacheMode of the okgo HTTP library (not served by any registry):
// this replacement keeps no response cache, so every request goes to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
