/*
 * Holds a single process-wide OkHttpClient with 100-second connect and read timeouts. A network
 * interceptor on the client sets the User-Agent header of each request. The client is built when
 * getInstance or getOkHttpClient first loads the holder class.
 */
package com.garlavo.android.tracking.core.assist;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NLTHttpUtil {
    private OkHttpClient client;

    public static NLTHttpUtil getInstance() {
        return SingletonHolder.instance;
    }

    public static OkHttpClient getOkHttpClient(){
        return getInstance().client;
    }

    private NLTHttpUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(100 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(100 * 1000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new UserAgentInterceptor(System.getProperty("http.agent")));
        client = builder.build();
    }

    /**
     * The JVM initializes this class once, on first access, so the instance is created lazily and
     * only once even across threads.
     */
    private static class SingletonHolder {
        private static final NLTHttpUtil instance = new NLTHttpUtil();
    }

    private static class UserAgentInterceptor implements Interceptor {
        /**
         * Falls back to "Android" when the http.agent system property is missing or empty.
         */
        private String userAgent = "Android";

        UserAgentInterceptor(String userAgent) {
            if (!TextUtils.isEmpty(userAgent)) this.userAgent = userAgent;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // header() replaces any User-Agent value already on the request.
            request = request.newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
            return chain.proceed(request);
        }
    }
}
