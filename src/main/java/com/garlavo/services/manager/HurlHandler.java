/*
 * Each call opens a new connection, applies the timeouts, User-Agent, the caller's headers and
 * stored cookies, and writes the body if there is one. It then reads the status, stores the
 * answer's cookies, reads the body through pooled buffers and disconnects. The cookie manager and
 * byte pool are shared by every call on one handler.
 */
package com.garlavo.services.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.ByteArrayPool;
import com.garlavo.services.util.NLSLog;
import com.garlavo.services.util.NLSUtil;
import com.garlavo.services.util.PoolingByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends the service client's requests over HttpURLConnection. Parameters go as a form body
 * (POST); without parameters the request is a GET. Cookies of every answer are kept in the cookie
 * manager and sent back with later requests to the same host.
 */
public class HurlHandler {
    /**
     * Applies separately to connecting and to each read, so a slow answer can take longer than 30
     * seconds in total.
     */
    private static final int TIMEOUT_MS = 30000;
    private static final String CHARSET = "UTF-8";

    private final CookieManager cookieManager;
    private final String userAgent;
    /**
     * One pool serves every request of this handler; readBody takes its read buffer from the pool
     * and returns it after each body.
     */
    private final ByteArrayPool bytePool = new ByteArrayPool(4096 * 4);

    public HurlHandler(Context context, CookieManager cookieManager) {
        this.cookieManager = cookieManager;
        // With a null context userAgent stays null, and each request then sends
        // NLSConstant.DEFAULT_USERAGENT.
        this.userAgent = context == null ? null : NLSUtil.getNLUserAgent(context.getApplicationContext());
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    /**
     * Returns the body whatever the HTTP status; the status is only logged.
     */
    public String performRequest(String url, Map<String, String> params) throws IOException {
        // The status is dropped, so a caller cannot tell an error body from a normal one.
        return performRequest(url, params, null).second;
    }

    /**
     * Returns the HTTP status and the body (the error body for a status of 400 or above, "" when
     * there is none).
     */
    public Pair<Integer, String> performRequest(String url, Map<String, String> params,
                                                Map<String, String> headers) throws IOException {
        // Parsed only for the cookie lookup; null turns the cookie steps into no-ops.
        URI uri = toUri(url);
        // A malformed url throws MalformedURLException, an IOException, before the try, so there
        // is no connection to disconnect.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(NLSConstant.NL_HEADER_USER_AGENT,
                    TextUtils.isEmpty(userAgent) ? NLSConstant.DEFAULT_USERAGENT : userAgent);
            // Set after User-Agent, so a caller header with that name replaces it; the cookies are
            // set after this, so they in turn replace a caller's Cookie header.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            addCookies(connection, uri);

            // An empty, non-null map still gives a POST, with a zero-length body.
            if (params != null) {
                byte[] body = encodeParams(params);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + CHARSET);
                // Uses the encoded byte count, not the character count, so non-ASCII values still
                // match the declared length.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    NLSUtil.closeQuietly(out);
                }
            } else {
                connection.setRequestMethod("GET");
            }

            // This call sends the request and waits for the answer.
            int status = connection.getResponseCode();
            if (status == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // Runs before the body is read, so cookies of an error answer are kept too.
            storeCookies(connection, uri);
            String content = readBody(connection, status);
            NLSLog.d("HurlHandler", status + " " + url);
            NLSLog.content(content);
            return Pair.create(status, content);
        } finally {
            connection.disconnect();
        }
    }

    private void addCookies(HttpURLConnection connection, URI uri) throws IOException {
        if (cookieManager == null || uri == null) {
            return;
        }
        Map<String, List<String>> cookies =
                cookieManager.get(uri, Collections.<String, List<String>>emptyMap());
        for (Map.Entry<String, List<String>> entry : cookies.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                connection.setRequestProperty(entry.getKey(), TextUtils.join("; ", entry.getValue()));
            }
        }
    }

    private void storeCookies(HttpURLConnection connection, URI uri) throws IOException {
        if (cookieManager != null && uri != null) {
            cookieManager.put(uri, connection.getHeaderFields());
        }
    }

    private String readBody(HttpURLConnection connection, int status) throws IOException {
        // For a status of 400 or more, getErrorStream can be null when there is no body, which
        // gives "".
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return "";
        }
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(bytePool);
        byte[] buffer = bytePool.getBuf(1024);
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // Always decodes as UTF-8, whatever charset the answer declares.
            return bytes.toString(CHARSET);
        } finally {
            NLSUtil.closeQuietly(in);
            bytePool.returnBuf(buffer);
            NLSUtil.closeQuietly(bytes);
        }
    }

    /**
     * Pairs follow the map's iteration order; for example a map of a to "x y" and b to null
     * encodes as a=x+y&b=.
     */
    private static byte[] encodeParams(Map<String, String> params) throws IOException {
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty one rather than as the text "null".
            if (encoded.length() > 0) {
                encoded.append('&');
            }
            encoded.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
            if (entry.getValue() != null) {
                encoded.append(URLEncoder.encode(entry.getValue(), CHARSET));
            }
        }
        return encoded.toString().getBytes(CHARSET);
    }

    private static URI toUri(String url) {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            // Cookies are skipped for a URL that java.net.URI refuses; the request still goes out.
            return null;
        }
    }
}
