/*
 * Implements Volley's BaseHttpStack by translating each Volley request into an OkHttp call.
 * executeRequest derives a client with the request's timeout, merges the headers, lets
 * setMethodAndBody pick the verb and body through createBody and createBodyOrEmpty, runs the call
 * synchronously and converts the result into Volley's HttpResponse. hasResponseBody decides
 * whether the body stream is handed to Volley or closed at once. The shared client is never
 * changed; each call works on a copy made by newBuilder.
 */
package com.garlavo.common.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's network stack over OkHttp: every Volley request is sent by the given client (its
 * cookies, user agent and TLS settings), with the request's own timeout.
 */
public class OkHttpStack extends BaseHttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // newBuilder keeps the shared client's pool, interceptors and cookie jar while all three
        // timeouts take Volley's per-request value; a request timeout of 2500 ms sets connect,
        // read and write to 2500 ms each.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient requestClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Additional headers go in first and the request's own headers second, so on a shared name
        // the request's value wins. builder.header replaces rather than appends, and entries with
        // a null name or value are skipped because OkHttp rejects them.
        Map<String, String> headers = new HashMap<>();
        headers.putAll(additionalHeaders);
        headers.putAll(request.getHeaders());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        setMethodAndBody(builder, request);

        // execute blocks the calling thread until the response headers arrive; an IOException from
        // the call reaches Volley unchanged.
        Response response = requestClient.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        Headers okHeaders = response.headers();
        for (int i = 0; i < okHeaders.size(); i++) {
            responseHeaders.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        ResponseBody body = response.body();
        // When there is no body to read, any body object is closed so the connection is released,
        // and Volley gets a response without content.
        if (body == null || !hasResponseBody(request.getMethod(), response.code())) {
            if (body != null) {
                body.close();
            }
            return new HttpResponse(response.code(), responseHeaders);
        }
        // The int cast passes -1 through when the length is unknown; the stream stays open for
        // Volley to read.
        return new HttpResponse(response.code(), responseHeaders, (int) body.contentLength(), body.byteStream());
    }

    private static void setMethodAndBody(okhttp3.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // The legacy method value decides by body: a post body means POST with the post-body
            // content type, otherwise GET.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                } else {
                    builder.get();
                }
                break;
            }
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                // DELETE may go with or without a body, so a null from createBody sends none.
                builder.delete(createBody(request));
                break;
            case Request.Method.POST:
                builder.post(createBodyOrEmpty(request));
                break;
            case Request.Method.PUT:
                builder.put(createBodyOrEmpty(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE carry no body; method with a null body is how OkHttp sets
                // verbs it has no shortcut for.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBodyOrEmpty(request));
                break;
            default:
                // A method code not listed stops the request with an unchecked exception before
                // anything is sent.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        // MediaType.parse gives null for a malformed content type, and the body is then sent
        // without a media type.
        return body == null ? null : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    /**
     * POST, PUT and PATCH need a body in OkHttp, so an empty one is sent when the request has none.
     */
    private static RequestBody createBodyOrEmpty(Request<?> request) throws AuthFailureError {
        RequestBody body = createBody(request);
        return body != null ? body : RequestBody.create(MediaType.parse(request.getBodyContentType()), new byte[0]);
    }

    private static boolean hasResponseBody(int requestMethod, int responseCode) {
        // HEAD responses, 1xx, 204 No Content and 304 Not Modified carry no body under HTTP; a GET
        // answered with 304 therefore reports no content.
        return requestMethod != Request.Method.HEAD
                && !(100 <= responseCode && responseCode < 200)
                && responseCode != 204
                && responseCode != 304;
    }
}
