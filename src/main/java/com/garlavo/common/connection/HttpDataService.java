/*
 * Fetches a URL synchronously through the shared Volley request queue and returns the response
 * body as a string. Each getRemoteData overload builds an HttpDataTask and passes it to the
 * task-based version. That version wraps the task in a StringRequest, which reads its headers,
 * form parameters and parameter encoding from the task when Volley asks for them. The calling
 * thread then blocks on a RequestFuture, and any failure is rethrown as a ConnectionException.
 */
package com.garlavo.common.connection;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.garlavo.common.connection.exception.ConnectionException;
import com.garlavo.common.volley.NLVolley;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Deprecated
public final class HttpDataService {
	/**
	 * Holds static methods only, so it is never instantiated.
	 */
	private HttpDataService() {
	}

    public static String getRemoteData(String url) throws ConnectionException {
        return getRemoteData(HttpDataTask.obtain(url));
    }

    public static String getRemoteData(String url, boolean isPost) throws ConnectionException {
        return getRemoteData(HttpDataTask.obtain(url, isPost));
    }

    public static String getRemoteData(String url, List<NameValuePair> parameters) throws ConnectionException {
        return getRemoteData(HttpDataTask.obtain(url, parameters));
    }

    public static String getRemoteData(String url, List<NameValuePair> parameters,
									   HttpDataTask.CacheMode cacheMode) throws ConnectionException {
        return getRemoteData(HttpDataTask.obtain(url, parameters, cacheMode));
    }

    public static String getRemoteData(final HttpDataTask task) throws ConnectionException {
        // The future is passed as both the success listener and the error listener, so whichever
        // one Volley calls completes it and unblocks get().
        RequestFuture<String> future = RequestFuture.newFuture();
        // The overrides read the task lazily, when Volley builds the headers and body, so the task
        // must not be changed after the request is queued.
        StringRequest request = new StringRequest(getRequestMethod(task), task.uri, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return buildHeaderMap(task);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return buildParamMap(task);
            }

            @Override
            protected String getParamsEncoding() {
                return TextUtils.isEmpty(task.charset) ? super.getParamsEncoding() : task.charset;
            }
        };
        // Each attempt waits up to 30 seconds; the retry count and backoff multiplier use Volley's
        // defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley's response cache is turned off only for READ_NETWORK_ONLY; a null mode or
        // READ_CACHE_IF_NEEDED keeps Volley's default caching.
        if (task.cacheMode == HttpDataTask.CacheMode.READ_NETWORK_ONLY){
            request.setShouldCache(false);
        }
        NLVolley.getRequestQueue().add(request);
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new ConnectionException(e);
        }
    }
    private static int getRequestMethod(HttpDataTask task) {
        // POST is chosen when asked for or when there are any parameters: AUTO with two parameters
        // gives POST, and AUTO with a null or empty list gives GET.
        return (task.requestMode == HttpDataTask.RequestMode.POST || (task.parameters != null && !task.parameters.isEmpty())) ? Request.Method.POST : Request.Method.GET;
    }
    private static Map<String, String> buildHeaderMap(HttpDataTask task) {
        final Map<String, String> headerMap;
        if (task.requestHeaders == null) {
            // With no headers set, an empty map is sent instead of null.
            headerMap = Collections.emptyMap();
        } else {
            headerMap = new HashMap<String, String>();
            for (Header header : task.requestHeaders) {
                // A header name given twice keeps only its last value, because HashMap.put
                // replaces the earlier one.
                headerMap.put(header.getName(), header.getValue());
            }
        }
        return headerMap;
    }
    private static Map<String, String> buildParamMap(HttpDataTask task) {
        final Map<String, String> paramMap;
        if (task.parameters == null || task.parameters.isEmpty()) {
            // Returning null when there are no parameters leaves the request without a form body.
            paramMap = null;
        } else {
            paramMap = new HashMap<String, String>();
            for (NameValuePair pair : task.parameters) {
                // If two parameters share a name, the later value overwrites the earlier one.
                paramMap.put(pair.getName(), pair.getValue());
            }
        }
        return paramMap;
    }
}
