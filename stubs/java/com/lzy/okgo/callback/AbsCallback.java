// Stand-in for com.lzy.okgo.callback.AbsCallback of the okgo HTTP library (not served by any
// registry): convertResponse() turns the HTTP answer into T on a background thread; onSuccess()
// (any HTTP status) or onError() (no answer, or convertResponse threw) then runs on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
