/*
 * Static helpers read, add and remove cookies in the CookieStore of the cookie manager supplied by
 * NLVolley. Each call goes through a small adapter interface whose only implementation forwards
 * straight to java.net.CookieStore, so changes made here are seen by requests that use that same
 * store.
 */
package com.garlavo.common;

import com.garlavo.common.volley.NLVolley;

import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class NLCookieManager {

    public static List<HttpCookie> getCookie(URI uri) {
        return getCookieAdapter().getCookies(uri);
    }

    public static void putCookie(URI uri, HttpCookie cookie) {
        getCookieAdapter().addCookie(uri, cookie);
    }

    public static void removeCookie(URI uri, HttpCookie cookie) {
        getCookieAdapter().removeCookie(uri, cookie);
    }

    /**
     * A fresh adapter is built on every call, wrapping whatever store the Volley cookie manager
     * holds at that moment; the getDefault result is not used.
     */
    public static NLCookieAdapter getCookieAdapter() {
        CookieHandler.getDefault();
        return new CookieStoreAdapter((NLVolley.getCookieManager()).getCookieStore());
    }

    interface NLCookieAdapter {
        List<HttpCookie> getCookies(URI uri);

        void addCookie(URI uri, HttpCookie cookie);

        void removeCookie(URI uri, HttpCookie cookie);
    }

    private static class CookieStoreAdapter implements NLCookieAdapter {
        private CookieStore store;

        public CookieStoreAdapter(CookieStore store) {
            this.store = store;
        }

        @Override
        public List<HttpCookie> getCookies(URI uri) {
            // CookieStore.get returns the stored cookies that match this URI.
            return store.get(uri);
        }

        @Override
        public void addCookie(URI uri, HttpCookie cookie) {
            store.add(uri, cookie);
        }

        @Override
        public void removeCookie(URI uri, HttpCookie cookie) {
            // The boolean from CookieStore.remove, which says whether a cookie was removed, is
            // dropped.
            store.remove(uri, cookie);
        }
    }
}
