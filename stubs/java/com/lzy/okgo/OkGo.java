// Stand-in for com.lzy.okgo.OkGo of the okgo HTTP library (not served by any registry): holds the
// application context, the OkHttpClient (okhttp, served) that every request is sent through, and
// the retry count; get() starts a GET request.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo instance = new OkGo();

    private Context context;
    private OkHttpClient okHttpClient;
    private int retryCount;

    public static OkGo getInstance() {
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    private OkGo() {
    }

    public OkGo init(Application application) {
        this.context = application;
        return this;
    }

    /** The context given to init(); requests and the download database need it. */
    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("OkGo.getInstance().init(application) must be called first");
        }
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** How often a request that failed to reach the server is sent again. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
