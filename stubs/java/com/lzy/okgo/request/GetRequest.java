// Stand-in for com.lzy.okgo.request.GetRequest of the okgo HTTP library (not served by any
// registry): a GET request (see Request).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
