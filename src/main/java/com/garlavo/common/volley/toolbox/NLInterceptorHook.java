/*
 * Callbacks that NLInterceptor calls around one request, plus the ProcessType values it reads to
 * decide whether to send the request again.
 */
package com.garlavo.common.volley.toolbox;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface NLInterceptorHook {

    /**
     * NLInterceptor compares these by their string values rather than by identity.
     */
    enum ProcessType {
        /**
         * 添加Interceptor后，重试请求
         */
        RETRY("1"),
        /**
         * 添加Interceptor后，等待处理，然后重试请求
         */
        WAIT_RETRY("2"),
        /**
         * 添加Interceptor后，直接提交请求
         */
        DELIVER("3");

        private String value;

        ProcessType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    Request afterDeliverRequest(Request request, Interceptor.Chain chain);

    boolean beforeDeliverRequest(Interceptor.Chain chain);

    ProcessType beforeDeliverResponse(Response response, Interceptor.Chain chain);

    /**
     * Called only for RETRY and WAIT_RETRY. Returning null re-sends the same request.
     */
    Request getRetryRequest(Request request, Response response);
}
