/*
 * Keeps one process-wide Volley RequestQueue and ImageLoader, built on an OkHttp client, behind
 * static accessors. The init overloads chain down: a user agent and trust flag become a default
 * OkHttp builder, the built client becomes a started queue with a disk cache, and that queue is
 * wrapped in a new instance that also owns the ImageLoader. Calling init again stops the previous
 * queue and replaces the instance. The queue, image loader and client accessors throw until init
 * has run, while the cookie manager and exception tracker are plain statics that stay null until
 * something sets them.
 */
package com.garlavo.common.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.garlavo.common.volley.toolbox.OkHttpStack;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NLVolley {
    private static CookieManager cookieManager;
    private static NLVolley instance;
    private static OkHttpClient okHttpClient;
    private static NLExceptionTracker exceptionTracker;
    /**
     * 15 * 1000 = 15000 ms, applied alike to connect, read and write timeouts of the default
     * builder.
     */
    public static final int DEFAULT_NETWORK_TIMEOUT = 15 * 1000;

    public static void init(Context context, String userAgent, boolean shouldTrustAll) {
        // Uses 7 as the thread pool size passed to the RequestQueue.
        init(context, 7, userAgent, shouldTrustAll);
    }

    public static void init(Context context, int poolSize, String userAgent, boolean shouldTrustAll) {
        init(context, poolSize, newDefaultOkHttpBuilder(userAgent, shouldTrustAll).build());
    }

    public static void init(Context context, int poolSize, OkHttpClient okHttpClient) {
       init(context, createRequestQueue(context, poolSize, okHttpClient));
    }

    /**
     * A queue passed in here is used as is and not started by this class, and the static OkHttp
     * client is only set by createRequestQueue, so after this overload alone getOkHttpClient
     * returns whatever an earlier init stored, or null.
     */
    public static void init(Context context, RequestQueue requestQueue) {
        // Stops the old queue's dispatchers before replacing it, so two queues don't run side by
        // side after a re-init.
        if (instance != null)
            instance.requestQueue.stop();
        // Keeps the application context because the instance is held statically and outlives any
        // single Activity.
        instance = new NLVolley(context.getApplicationContext(), requestQueue);
    }

    public static RequestQueue getRequestQueue() {
        checkInitialized();
        return instance.requestQueue;
    }

    public static ImageLoader getImageLoader() {
        checkInitialized();
        return instance.imageLoader;
    }

    public static OkHttpClient getOkHttpClient(){
        checkInitialized();
        return okHttpClient;
    }

    /**
     * No init check here: this is null until newDefaultOkHttpBuilder has run, and it reflects only
     * the most recent call.
     */
    public static CookieManager getCookieManager() {
        return cookieManager;
    }

    public static NLExceptionTracker getExceptionTracker() {
        return exceptionTracker;
    }

    public static void setExceptionTracker(NLExceptionTracker exceptionTracker) {
        NLVolley.exceptionTracker = exceptionTracker;
    }

    public static OkHttpClient.Builder newDefaultOkHttpBuilder(String userAgent, boolean shouldTrustAll) {

        // Each call makes a new in-memory, accept-all CookieManager and installs it as the
        // JVM-wide default handler, so a later call swaps the default and the static field while
        // earlier clients keep their own manager.
        cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_NETWORK_TIMEOUT, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new UserAgentInterceptor(userAgent))
                .cookieJar(new JavaNetCookieJar(cookieManager));
        if (shouldTrustAll)
            trustAllSites(builder);
        return builder;
    }

    private static void checkInitialized() {
        if (instance == null) {
            // Fails fast with a message instead of a bare null dereference in the getters.
            throw new NullPointerException("Must call init().");
        }
    }

    private static RequestQueue createRequestQueue(Context context, int poolSize, OkHttpClient okHttpClient) {
        // Responses are cached on disk under the app's cache directory, which the system may
        // clear.
        DiskBasedCache cache = new DiskBasedCache(context.getCacheDir());

        NLVolley.okHttpClient = okHttpClient;
        NLVolleyNetwork network = new NLVolleyNetwork(new OkHttpStack(NLVolley.okHttpClient));
        RequestQueue requestQueue = new RequestQueue(cache, network, poolSize);
        // Started here so every queue built through the OkHttp overloads is running before init
        // wraps it.
        requestQueue.start();
        return requestQueue;
    }

    private static void trustAllSites(OkHttpClient.Builder builder) {
        final X509TrustManager trustManager = platformTrustManager();
        // When no X509 trust manager can be found, the builder keeps OkHttp's default socket
        // factory.
        if (trustManager != null)
            builder.sslSocketFactory(createTrustAllSocketFactory(trustManager), trustManager);
    }

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default certificate store.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                // Returns the first X509 trust manager the factory offers; null if there is none
                // or the lookup threw.
                if (tm instanceof X509TrustManager)
                    return (X509TrustManager) tm;
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SSLSocketFactory createTrustAllSocketFactory(X509TrustManager trustManager) {
        TrustManager[] trustAllCerts = new TrustManager[]{trustManager};

        // Install the given trust manager
        SSLSocketFactory ssfFactory;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented.
            sc.init(null, trustAllCerts, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            // On failure it falls back to the JVM default socket factory.
            ssfFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }

        return ssfFactory;
    }

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private NLVolley(Context context, RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        // The ImageLoader shares the same queue, so image loads use the same threads, disk cache
        // and OkHttp client.
        LruBitmapCache cache = new LruBitmapCache(context);
        this.imageLoader = new ImageLoader(this.requestQueue, cache);
    }

    private static class UserAgentInterceptor implements Interceptor {
        /**
         * Defaults to the platform's http.agent property.
         */
        private String userAgent = System.getProperty("http.agent");

        UserAgentInterceptor(String userAgent) {
            // Overrides only with a non-empty value, so passing null or "" keeps the http.agent
            // value.
            if (!TextUtils.isEmpty(userAgent))
                this.userAgent = userAgent;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }

}
