/*
 * Sends tracking results as form POSTs on a shared thread pool, so callers never wait on the
 * network. Keys of the form "(name)...]" are sent as "name". Four named keys whose values hold "|"
 * are split into repeated fields. In debug mode, the request is logged as a query string when it
 * is queued, and the response body is logged with its duration.
 */
package com.garlavo.android.tracking.qos;

import android.text.TextUtils;

import com.garlavo.android.tracking.core.assist.NLTHttpUtil;
import com.garlavo.android.tracking.core.tracker.NLTrackerLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class QoSHttpConnection {

    /**
     * A cached pool creates threads on demand and reuses idle ones; it has no bound.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    static void send(String server, Map<String, String> params) {
        executor.execute(new QosRunnable(server, params));
    }

    private static class QosRunnable implements Runnable {

        private String serverUrl;

        private Map<String, String> params;

        QosRunnable(String server, Map<String, String> params) {
            this.serverUrl = server;
            this.params = params;
            // Logging runs on the caller's thread at construction, before the request is queued.
            logRequest(server, params);
        }

        @Override
        public void run() {
            // An empty URL or empty params means nothing is sent; logRequest has already reported
            // it.
            if (TextUtils.isEmpty(serverUrl) || params == null || params.size() == 0) return;
            long t = System.currentTimeMillis();
            Request.Builder builder = new Request.Builder();
            builder.url(serverUrl);
            builder.post(buildRequestBody(params));
            Call call = NLTHttpUtil.getOkHttpClient().newCall(builder.build());

            try {
                // Blocking call on the pool thread.
                Response resp = call.execute();
                logResponse(resp, t);
            } catch (IOException e) {
                // Failures are only printed; there is no retry.
                e.printStackTrace();
            }
        }

        private RequestBody buildRequestBody(Map<String, String> params) {
            FormBody.Builder body = new FormBody.Builder();
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String realKey = stripKeyPrefix(entry.getKey());
                String value = entry.getValue();
                // Null or empty values are left out of the body.
                if (!TextUtils.isEmpty(value)) {
                    if (isMultiValue(realKey, value)) {
                        // For example, "_bufferTime" = "120|340" becomes two fields,
                        // _bufferTime=120 and _bufferTime=340.
                        String[] values = value.split("\\|");
                        for (String v : values) {
                            body.add(realKey, v);
                        }
                    } else {
                        body.add(realKey, value);
                    }
                }
            }
            return body.build();
        }

        private boolean isMultiValue(String key, String value) {
            boolean isMultiValue = TextUtils.equals(key, "_bufferTime") ||
                    TextUtils.equals(key, "cdnName") ||
                    TextUtils.equals(key, "bytesLoaded") ||
                    TextUtils.equals(key, "bytesLoadedDelta");
            // Splits only when the key is one of the four and the value contains "|".
            return isMultiValue && value != null && value.contains("|");
        }

        // "(name)...]" keys are sent as "name"
        private String stripKeyPrefix(String key) {
            // "(cdnName)x]" has ")" at index 8, so it becomes "cdnName". A key with no ")" is kept
            // unchanged.
            if (!TextUtils.isEmpty(key) && key.startsWith("(") && key.endsWith("]")) {
                int index = key.indexOf(")");
                if (index > 0) return key.substring(1, index);
            }
            return key;
        }

        private void logRequest(String url, Map<String, String> params) {
            if (NLTrackerLog.isDebugMode()) {
                if (TextUtils.isEmpty(url) || params == null || params.size() == 0) {
                    NLTrackerLog.d("QoS_HttpConnection", "qos track server and params can not be NULL!");
                } else {
                    StringBuilder sb = new StringBuilder("\n");
                    // Logged without encoding and with raw keys, and multi-value checks here use
                    // the raw key, not the stripped one.
                    sb.append(url).append("?").append(buildQueryString(params, false));
                    NLTrackerLog.i("QoS_HttpConnection", sb.toString());
                }
            }
        }

        private void logResponse(Response resp, long sendTime) throws IOException {
            if (NLTrackerLog.isDebugMode()) {
                // Whole seconds, so any reply under a second shows as 0s.
                long duration = (System.currentTimeMillis() - sendTime) / 1000;
                StringBuilder sb = new StringBuilder();
                // Reading the body as a string also closes it, so both branches release the
                // response.
                sb.append("[").append(resp.body().string()).append("]").append("[")
                        .append(duration).append("s]");
                NLTrackerLog.i("QoS_HttpConnection", sb.toString());
            } else {
                resp.body().close();
            }
        }

        private String buildQueryString(Map<String, String> params, boolean encode) {
            String result = "";
            if (params != null && params.size() != 0) {
                StringBuilder sb = new StringBuilder();
                Set<String> keySet = params.keySet();
                String[] keys = keySet.toArray(new String[keySet.size()]);
                int count = keys.length;
                for (int i = 0; i < count; i++) {
                    String key = keys[i];
                    String value = params.get(key);
                    if (!isMultiValue(key, value)) {
                        appendParam(sb, key, value, encode);
                    } else {
                        appendValues(sb, key, value.split("\\|"), encode);
                    }
                    if (i < count - 1) sb.append("&");
                }
                result = sb.toString();
            }
            return result;
        }

        private void appendValues(StringBuilder sb, String key, String[] values, boolean encode) {
            if (values == null || values.length == 0) return;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                String v = values[i];
                appendParam(sb, key, v, encode);
                // A separator is added only after a non-null value that is not the last one.
                if (v != null && i < length - 1) {
                    sb.append("&");
                }
            }
        }

        private void appendParam(StringBuilder sb, String key, String v, boolean encode) {
            if (v != null) {
                if (encode) {
                    try {
                        // If encoding fails, the raw value is appended.
                        v = URLEncoder.encode(v, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                sb.append(key).append("=").append(v);
            }
        }

    }



}
