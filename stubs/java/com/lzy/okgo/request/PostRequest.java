// Stand-in for com.lzy.okgo.request.PostRequest of the okgo HTTP library (not served by any
// registry): a POST request whose body generateRequestBody() gives (empty when not overridden).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    public RequestBody generateRequestBody() {
        return RequestBody.create(null, new byte[0]);
    }
}
