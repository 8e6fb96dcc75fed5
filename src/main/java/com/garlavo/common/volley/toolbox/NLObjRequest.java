/*
 * Turns a response body into a String using NLBaseVolleyRequest.toString, which handles the
 * charset and a UTF-8 BOM, then passes it to the subclass's parseData. A parsed value becomes a
 * successful Response carrying a cache entry built from the response headers, and a ParseError
 * becomes an error Response. The shorter constructor defaults to GET.
 */
package com.garlavo.common.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * {@link NLObjRequest} 是一个简单的基类, 在 {@link NLBaseVolleyRequest} 之上添加了对字符串数据的处理, 并给出了 {@link #parseData(String)}
 * 来把已经转化为字符串的数据进行解析.
 * <p/>
 * 1. 自动处理了数据字符串编码.
 */
public abstract class NLObjRequest<T> extends NLBaseVolleyRequest<T> {

    public NLObjRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    public NLObjRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<T> onParseNetworkResponse(NetworkResponse response) {
        String data = toString(response);
        try {
            // The cache entry comes from the response headers, so whether and how long the result
            // is cached depends on the server's caching headers.
            return Response.success(parseData(data), HttpHeaderParser.parseCacheHeaders(response));
        } catch (ParseError pe) {
            // Only ParseError is caught; any other exception thrown by parseData propagates out of
            // this method.
            return Response.error(pe);
        }
    }

    protected abstract T parseData(String data) throws ParseError;

}
