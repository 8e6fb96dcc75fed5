/*
 * Bridges OkHttp's CookieJar to a java.net CookieHandler. saveFromResponse turns a response's
 * cookies back into Set-Cookie header lines and hands them to the handler under the URL's URI.
 * loadForRequest asks the handler for the request headers of that URI and splits their Cookie
 * lines into OkHttp cookies through decode. The handler is the only shared state: a null handler
 * makes both directions do nothing, and an IOException is printed and treated as no cookies.
 */
package com.garlavo.common.volley;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Lets OkHttp keep its cookies in a {@link CookieHandler} (NLVolley's CookieManager), so that
 * OkHttp, HttpURLConnection and NLCookieManager all see one cookie store.
 */
public class JavaNetCookieJar implements CookieJar {

    private final CookieHandler cookieHandler;

    public JavaNetCookieJar(CookieHandler cookieHandler) {
        this.cookieHandler = cookieHandler;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Returning early means the handler never receives an empty Set-Cookie list.
        if (cookieHandler == null || cookies == null || cookies.isEmpty()) {
            return;
        }
        List<String> setCookies = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            // Cookie.toString gives the Set-Cookie form with attributes such as domain, path and
            // expiry, which the handler parses again.
            setCookies.add(cookie.toString());
        }
        try {
            cookieHandler.put(url.uri(), Collections.singletonMap("Set-Cookie", setCookies));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        if (cookieHandler == null) {
            return Collections.emptyList();
        }
        Map<String, List<String>> headers;
        try {
            // The empty map stands for the request's own headers; the handler answers with the
            // headers to add for this URI.
            headers = cookieHandler.get(url.uri(), Collections.<String, List<String>>emptyMap());
        } catch (IOException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
        // Created only when a cookie is found, so a request without cookies returns the shared
        // empty list.
        List<Cookie> cookies = null;
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (!"Cookie".equalsIgnoreCase(key) && !"Cookie2".equalsIgnoreCase(key)) {
                    continue;
                }
                for (String header : entry.getValue()) {
                    // A Cookie header holds "name=value" pairs separated by ';' or ','.
                    for (String pair : header.split("[;,]")) {
                        Cookie cookie = decode(url, pair);
                        if (cookie != null) {
                            if (cookies == null) {
                                cookies = new ArrayList<>();
                            }
                            cookies.add(cookie);
                        }
                    }
                }
            }
        }
        // The caller gets a list it cannot modify.
        return cookies == null ? Collections.<Cookie>emptyList() : Collections.unmodifiableList(cookies);
    }

    /**
     * Attributes of version-1 cookies ("$Path", "$Domain") are left out, and a quoted value loses
     * its quotes.
     */
    private static Cookie decode(HttpUrl url, String pair) {
        // For the pair ' sid="abc" ' the trimmed text gives name sid and, after the quotes are
        // stripped, value abc; a pair with no '=' such as 'flag' becomes name flag with an empty
        // value.
        String trimmed = pair.trim();
        int equals = trimmed.indexOf('=');
        String name = equals < 0 ? trimmed : trimmed.substring(0, equals).trim();
        if (name.isEmpty() || name.startsWith("$")) {
            return null;
        }
        String value = equals < 0 ? "" : trimmed.substring(equals + 1).trim();
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        try {
            // The cookie is bound to the request host, because a Cookie header carries no domain;
            // a name or value OkHttp rejects makes build throw IllegalArgumentException, and that
            // pair is dropped.
            return new Cookie.Builder().name(name).value(value).domain(url.host()).build();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
