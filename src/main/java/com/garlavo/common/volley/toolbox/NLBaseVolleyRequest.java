/*
 * Wraps a Volley request so that the raw NetworkResponse is kept on the request and can be read
 * later through getters for status, headers and the not-modified flag. Volley calls the final
 * parseNetworkResponse, which records the response and then hands it to the subclass hook
 * onParseNetworkResponse. Errors record the error's response in the same field, then report the
 * URL and status to the optional NLVolley exception tracker. GET and POST bodies are built by
 * URL-encoding the parameter map into key=value pairs joined by '&'.
 */
package com.garlavo.common.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garlavo.common.volley.NLExceptionTracker;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.common.volley.NLVolleyNetwork;
import com.garlavo.common.volley.NLVolleyRequestPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base class for {@link com.android.volley.Request} with {@link com.android.volley.Response.Listener} support
 *
 * @param <T> see {@link #onParseNetworkResponse(com.android.volley.NetworkResponse)}
 */
public abstract class NLBaseVolleyRequest<T> extends Request<T> implements NLVolleyRequestPlugin {

    /**
     * May be null, in which case successful results are parsed but delivered to no one.
     */
    private final Response.Listener<T> listener;
    /**
     * Written by parseNetworkResponse on success and by deliverError on failure, so it holds
     * whichever of the two happened last.
     */
    private NetworkResponse networkResponse;
    private int cacheMode = NLVolleyNetwork.s_CACHE_MODE_DEFAULT;

    public NLBaseVolleyRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Timeout of 15000 ms with one retry and Volley's default backoff multiplier, replacing
        // whatever policy the superclass constructor set.
        setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.listener = listener;
    }

    /**
     * 此方法不可复写.
     * 如果需要对数据进行解析, 重写 {@link #onParseNetworkResponse(com.android.volley.NetworkResponse)} 方法吧.
     */
    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        // Stored before the subclass parses, so the getters below still see status and headers
        // even if parsing returns an error.
        this.networkResponse = response;
        return onParseNetworkResponse(response);
    }

    protected abstract Response<T> onParseNetworkResponse(NetworkResponse response);

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error listener runs before networkResponse is updated and before the tracker is
        // told.
        super.deliverError(error);
        // Null when no HTTP response arrived, for example on a timeout; the tracker then receives
        // status 0.
        networkResponse = error.networkResponse;
        NLExceptionTracker exceptionTracker = NLVolley.getExceptionTracker();
        if (exceptionTracker != null) {
            exceptionTracker.networkingException(getUrl(), error, networkResponse != null ? networkResponse.statusCode : 0);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // A null or empty map yields a null body, which also keeps encodeParams from reading
        // entrys[0] of an empty array.
        return params != null && params.size() > 0 ? encodeParams(params, getParamsEncoding()) : null;
    }

    @Override
    public byte[] getPostBody() throws AuthFailureError {
        Map<String, String> params = getPostParams();
        return params != null && params.size() > 0 ? encodeParams(params, getPostParamsEncoding()) : null;
    }

    /**
     * Requires a non-empty map of String keys and values; pair order follows the map's entry
     * iteration order. Example: {a=1, b="x y"} with UTF-8 gives "a=1&b=x+y", since URLEncoder
     * encodes a space as '+'.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            Map.Entry[] entrys = new Map.Entry[params.size()];
            entrys = params.entrySet().toArray(entrys);
            encodedParams.append(URLEncoder.encode((String) entrys[0].getKey(), paramsEncoding));
            encodedParams.append('=');
            encodedParams.append(URLEncoder.encode((String) entrys[0].getValue(), paramsEncoding));
            for (int i = 1; i < entrys.length; i++) {
                encodedParams.append('&');
                encodedParams.append(URLEncoder.encode((String) entrys[i].getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode((String) entrys[i].getValue(), paramsEncoding));
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Turns the checked encoding exception into an unchecked one, so an unknown charset
            // name surfaces as a RuntimeException.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public void setRequestCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    @Override
    public int getRequestCacheMode() {
        return this.cacheMode;
    }

    /**
     * 返回请求响应对象
     */
    public NetworkResponse getNetworkResponse() {
        return networkResponse;
    }

    /**
     * 响应的状态码
     */
    public int getStatusCode() {
        // 0 means no response has been recorded yet, or the last error had none.
        return networkResponse != null ? networkResponse.statusCode : 0;
    }

    /**
     * 返回响应的头部信息
     */
    public Map<String, String> getResponseHeaders() {
        // Null until a response has been recorded.
        return networkResponse != null ? networkResponse.headers : null;
    }

    /**
     * 返回数据是否没有被修改. 如果是{@code true}, 则表示数据没有被修改, 可以继续使用 {@link com.android.volley.Cache#get(String)}
     */
    public boolean isNotModified() {
        return networkResponse != null && networkResponse.notModified;
    }

    /**
     * A static method to convert {@link com.android.volley.NetworkResponse#data} to {@link String}
     */
    public static String toString(NetworkResponse networkResponse) {
        String parsed;
        try {
            // Takes the charset from the Content-Type header and falls back to UTF-8 when none is
            // declared.
            String charset = HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8");
            parsed = stripBom(new String(networkResponse.data, charset), charset);
        } catch (UnsupportedEncodingException e) {
            // If the header names a charset the platform lacks, the bytes are decoded with the
            // platform default charset instead.
            parsed = new String(networkResponse.data);
        }
        return parsed;
    }

    private static String stripBom(String data, String encoding) {
        // Removes a leading U+FEFF only when decoding as UTF-8; for other charsets the text is
        // returned unchanged.
        return "UTF-8".equalsIgnoreCase(encoding) && data.startsWith("\ufeff") ? data.substring(1) : data;
    }

}
