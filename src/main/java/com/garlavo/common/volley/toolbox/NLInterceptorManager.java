/*
 * Process-wide registry of OkHttp interceptors keyed by string and kept in insertion order.
 */
package com.garlavo.common.volley.toolbox;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;

public class NLInterceptorManager {

    private static final Map<String, Interceptor> interceptors = new LinkedHashMap<String, Interceptor>();

    private NLInterceptorManager(){}

    public static Interceptor getInterceptor(String key) {
        return interceptors.get(key);
    }

    public static Map<String, Interceptor> getNLInterceptorList() {
        return interceptors;
    }

    /**
     * Binding a key that is already present replaces its interceptor but keeps its first position
     * in the order.
     */
    public static void bindIntercept(String key, Interceptor interceptor){
        interceptors.put(key, interceptor);
    }
}
