// Stand-in for com.lzy.okgo.request.base.Request of the okgo HTTP library (not served by any
// registry): a request to one URL that execute() sends through OkGo's OkHttpClient (okhttp),
// retrying OkGo's retry count of times when no answer arrives.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

/**
 * Sends the okhttp request built from the URL, method, body and tag through OkGo's client,
 * re-sends a clone after each failure with no answer until the retry count runs out, and posts
 * onSuccess or onError on the main thread.
 */
public abstract class Request<T, R extends Request> {

    private final String url;
    private Object tag;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        // In this stub cacheMode is only stored and never read, so every request goes to the
        // network; okgo's Request picks its cache policy from it.
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** The HTTP method, e.g. "GET". */
    protected abstract String getMethod();

    /** The body sent with the request; null for none. */
    public RequestBody generateRequestBody() {
        return null;
    }

    /** The okhttp request this stands for. */
    public okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(getMethod(), generateRequestBody());
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    public void execute(final AbsCallback<T> callback) {
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest());
        enqueue(call, OkGo.getInstance().getRetryCount(), callback);
    }

    private void enqueue(final Call call, final int retriesLeft, final AbsCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failedCall, IOException e) {
                if (retriesLeft > 0 && !failedCall.isCanceled()) {
                    enqueue(failedCall.clone(), retriesLeft - 1, callback);
                } else {
                    deliver(callback, Response.<T>error(-1, e), false);
                }
            }

            @Override
            public void onResponse(Call answeredCall, okhttp3.Response response) {
                try {
                    T body = callback.convertResponse(response);
                    deliver(callback, Response.success(response.code(), body), true);
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(response.code(), t), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Response<T> response, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
