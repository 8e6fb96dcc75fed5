/*
 * OkHttp interceptor that hands each exchange to a hook obtained from the subclass. The hook is
 * called in a fixed order: beforeDeliverRequest, then afterDeliverRequest, which may replace the
 * request, then the chain proceeds and beforeDeliverResponse chooses how to go on. RETRY re-sends
 * the request at once, and WAIT_RETRY first blocks until the hook object is notified. Either way
 * the request is re-sent at most once, and the second response is returned without asking the
 * hook. Without a hook the request passes straight through after a warning.
 */
package com.garlavo.common.volley.toolbox;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义okhttp3 interceptor的基类
 * 使用方法：
 * 1 继承NLInterceptor
 * 2 实现getHook()方法
 * 3 使用{@link NLInterceptorManager#bindIntercept(String id, Interceptor interceptor)}方法进行注册
 */
public abstract class NLInterceptor implements Interceptor {

    protected String TAG = "NLInterceptor";
    private NLInterceptorHook interceptorHook;

    //返回拦截器的key值
    protected abstract String getInterceptorKey();

    protected abstract NLInterceptorHook getHook();

    /**
     * Caches the first non-null hook. While getHook returns null it is asked again on every call.
     */
    public NLInterceptorHook getInterceptorHook() {
        if (interceptorHook == null) {
            interceptorHook = getHook();
        }
        return interceptorHook;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        if (getInterceptorHook() == null) {
            Log.w("NLInterceptor", String.format("%s has not set hook,you can remove %s if you dont need", TAG, getInterceptorKey()));
            response = chain.proceed(chain.request());
        } else {
            //before deliver request Hook
            getInterceptorHook().beforeDeliverRequest(chain);
            Request request = chain.request();
            //after deliver request Hook
            Request afterRequest = getInterceptorHook().afterDeliverRequest(request, chain);
            // A null result from afterDeliverRequest keeps the original request.
            if (afterRequest != null) {
                request = afterRequest;
            }
            //before deliver response Hook
            response = chain.proceed(request);
            NLInterceptorHook.ProcessType processType = getInterceptorHook().beforeDeliverResponse(response, chain);
            //是否重发
            if (processType != null && !TextUtils.equals(processType.getValue(), NLInterceptorHook.ProcessType.DELIVER.getValue())) {
                if (TextUtils.equals(processType.getValue(), NLInterceptorHook.ProcessType.RETRY.getValue())) {
                    //需要重发，又不需要等待
                    Request retryRequest = getInterceptorHook().getRetryRequest(request, response);
                    // The first response is closed because it is replaced and never returned.
                    response.close();
                    response = chain.proceed(retryRequest != null ? retryRequest : request);
                } else if (TextUtils.equals(processType.getValue(), NLInterceptorHook.ProcessType.WAIT_RETRY.getValue())) {
                    //需要重发，同时需要等待
                    synchronized (getInterceptorHook()) {
                        try {
                            getInterceptorHook().wait();
                        } catch (InterruptedException e) {
                            // If the wait is interrupted, the first response is returned as is,
                            // without a retry.
                            return response;
                        }
                    }
                    Request retryRequest = getInterceptorHook().getRetryRequest(request, response);
                    response.close();
                    response = chain.proceed(retryRequest != null ? retryRequest : request);
                }
            }
        }
        return response;
    }
}
