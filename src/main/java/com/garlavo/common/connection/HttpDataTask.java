/*
 * Holds the settings for one HTTP fetch, which HttpDataService turns into a Volley request: URI,
 * optional charset, request mode, form parameters, headers and cache mode. Instances come from the
 * static obtain factories, and each one builds on another. Every variant starts from obtain(uri),
 * which splits a bracketed charset prefix off the URI, and then sets one more field. Fields left
 * null fall back to the service's defaults.
 */
package com.garlavo.common.connection;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Deprecated
public final class HttpDataTask {
	public String uri = null;
	public String charset;

	public enum CacheMode {
		/**
		 * Use network.
		 */
		READ_NETWORK_ONLY(false, true, false, false),
		/**
		 * Read cache and network, store the result in the cache.
		 */
		READ_CACHE_IF_NEEDED(true, true, false, true);
		
		/**
		 * HttpDataService decides about caching by comparing the mode with READ_NETWORK_ONLY, not
		 * by reading these flags.
		 */
		public final boolean readCache;
		public final boolean readNetwork;
		public final boolean readCacheOnError;
		public final boolean storeCache;

		CacheMode(boolean readCache, boolean readNetwork, boolean readCacheOnError, boolean storeCache) {
			this.readCache = readCache;
			this.readNetwork = readNetwork;
			this.readCacheOnError = readCacheOnError;
			this.storeCache = storeCache;
		}
	}

	/**
	 * Null leaves Volley's own caching in place, the same as READ_CACHE_IF_NEEDED.
	 */
	public CacheMode cacheMode = null;

    public enum RequestMode {
        AUTO,
        POST
    }
    /**
     * Only POST is tested by the service, so null acts the same as AUTO.
     */
    public RequestMode requestMode = null;

	public List<NameValuePair> parameters = null;
	public Header[] requestHeaders = null;

	private HttpDataTask() {
	}

	public static HttpDataTask obtain() {
		return new HttpDataTask();
	}

    /**
     * An optional charset may precede the uri in square brackets, e.g. "[UTF-8]http://...".
     */
    public static HttpDataTask obtain(String uri) {
        HttpDataTask task = obtain();
        if (uri != null) {
            // The URI is trimmed first, so leading spaces before a bracket do not hide the charset
            // prefix.
            task.uri = uri = uri.trim();
            if (uri.length() >= 2 && uri.charAt(0) == '[') {
                final int i = uri.indexOf(']', 1);
                if (i != -1) {
                    task.uri = uri.substring(i + 1);
                    if (i > 1) {
                        task.charset = uri.substring(1, i);
                    }
                }
            }
        }
        return task;
    }

    /**
     * @param mode
     *            indicate whether to POST
     */
    public static HttpDataTask obtain(String uri, RequestMode mode) {
        HttpDataTask task = HttpDataTask.obtain(uri);
        task.requestMode = mode;
        return task;
    }

    /**
     * @param isPost
     *            indicate whether to POST
     */
    public static HttpDataTask obtain(String uri, boolean isPost) {
        // false maps to AUTO rather than forcing GET, so the request still becomes POST if
        // parameters are added later.
        return HttpDataTask.obtain(uri, isPost ? RequestMode.POST : RequestMode.AUTO);
    }

	/**
	 * @param parameters
	 *            parameters to post into server, POST method
	 */
	public static HttpDataTask obtain(String uri, List<NameValuePair> parameters) {
		HttpDataTask task = HttpDataTask.obtain(uri);
		// Setting a non-empty list makes the service send a POST, whatever the request mode.
		task.parameters = parameters;
		return task;
	}

	public static HttpDataTask obtain(String uri, List<NameValuePair> parameters,CacheMode cacheMode) {
		HttpDataTask task = HttpDataTask.obtain(uri,parameters);
		task.cacheMode = cacheMode;
		return task;
	}

}
