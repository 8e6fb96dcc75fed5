/*
 * Debug logging for the service layer, controlled by one global switch. While debugging is off,
 * every method except the tag getters does nothing. e, d, i, w and v prefix the tag and put a
 * version label in front of the message. url, h and content build a line in a reusable per-thread
 * buffer, starting with the version and the thread name, and log it at info level under fixed
 * tags.
 */
package com.garlavo.services.util;

import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Log util class<br />
 *
 */
public class NLSLog {

    /**
     * One buffer per thread, held softly so the garbage collector may reclaim it under memory
     * pressure. obtainBuffer recreates it when that happens.
     */
    private final static ThreadLocal<SoftReference<StringBuffer>> threadBuffers = new ThreadLocal<SoftReference<StringBuffer>>();

    /**
     * volatile, so a change made by setDebugLog on one thread is seen at once by logging calls on
     * other threads.
     */
    private static volatile boolean debugEnabled = false;

    private NLSLog() {
        // disabled
    }

    /**
     * 设置是否启用调试模式
     *
     * @param isLog boolean, 若为true则启用调试模式（输出调试数据），否则禁用调试模式
     */
    public static void setDebugLog(final boolean isLog) {
        debugEnabled = isLog;
    }

    /**
     *
     * @return 当前是否启用调试模式
     */
    public static boolean isLog() {
        return debugEnabled;
    }


    public static String getTag() {
        // Unlike getTag(String), this returns null when debugging is off rather than a fallback
        // tag.
        return debugEnabled ? "NLService_URL" : null;
    }

    public static String getTag(String extTag) {
        // With debugging on, a tag such as Player becomes NLService_Player. With it off, the tag
        // is returned unchanged.
        return debugEnabled ? prefixTag(extTag) : extTag;
    }

    public static void e(final String tag, final String message) {
        // A null message is dropped even with debugging on; the same check guards d, i, w and v.
        if (message != null && debugEnabled) {
            Log.e(prefixTag(tag), versionedMessage(message));
        }
    }

    public static void d(final String tag, final String message) {
        if (message != null && debugEnabled) {
            Log.d(prefixTag(tag), versionedMessage(message));
        }
    }

    public static void i(final String tag, final String message) {
        if (message != null && debugEnabled) {
            Log.i(prefixTag(tag), versionedMessage(message));
        }
    }

    public static void w(final String tag, final String message) {
        if (message != null && debugEnabled) {
            Log.w(prefixTag(tag), versionedMessage(message));
        }
    }

    public static void v(final String tag, final String message) {
        if (message != null && debugEnabled) {
            Log.v(prefixTag(tag), versionedMessage(message));
        }
    }

    public static void url(final String url) {
        url(url, false);
    }

    public static void url(final String url, final boolean post) {
        logUrl(url, null, post);
    }

    public static void url(final String url, final Map<String, String> params) {
        // Non-null params mark the line as POST. url(String, boolean) passes null params, so no
        // parameters appear on its lines.
        logUrl(url, params, params != null);
    }

    public static void h(final String url, Map<String, String> params) {
        if(debugEnabled) {
            final StringBuffer buffer = obtainBuffer();
            appendVersion(buffer);
            appendThreadName(buffer);
            buffer.append(url);
            if(params != null) {
                for(Map.Entry<String,String> entry : params.entrySet()) {
                    // Each header goes on its own CRLF-separated line as key: value.
                    buffer.append("\r\n");
                    buffer.append(entry.getKey());
                    buffer.append(": ");
                    buffer.append(entry.getValue());
                }
            }
            Log.i("NLService_HEADER", buffer.toString());
        }
    }

    public static void content(final String tag, final String content) {
        if (debugEnabled) {
            final StringBuffer buffer = obtainBuffer();
            appendVersion(buffer);
            appendThreadName(buffer);
            if (tag != null) {
                buffer.append('[')
                        .append(tag)
                        .append("] ");
            }
            Log.i("NLService_CONTENT", buffer
                    .append(content)
                    .toString());
        }
    }

    public static void content(final String content) {
        content(null, content);
    }

    private static void logUrl(final String url, final Map<String, String> params, final boolean post) {
        if (url != null && debugEnabled) {
            final StringBuffer buffer = obtainBuffer();
            appendVersion(buffer);
            appendThreadName(buffer);
            buffer.append(post ? "[POST] " : "[GET] ");
            buffer.append(url);
            if (params != null) {
                // The first parameter is joined with '?' only when the URL has no query yet, and
                // the rest with '&', in the map's iteration order. a/b with x=1 and y=2 logs as
                // a/b?x=1&y=2, and a/b?k=0 logs as a/b?k=0&x=1&y=2. Values are written unencoded.
                boolean questionFlag = url.contains("?") ? false : true;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry != null) {
                        if (questionFlag) {
                            buffer.append('?');
                            questionFlag = false;
                        } else {
                            buffer.append('&');
                        }

                        buffer.append(entry.getKey())
                                .append('=')
                                .append(entry.getValue());
                    }
                }
            }
            Log.i("NLService_URL", buffer.toString());

        }
    }

    private static String prefixTag(final String tag) {
        return tag != null ? "NLService_" + tag : "NLService";
    }

    private static String versionedMessage(final String message) {
        return "[4.0.0]" + message;
    }

    private static void appendVersion(final StringBuffer buffer) {
        buffer.append('[')
                .append("4.0.0")
                .append(']');
    }

    private static void appendThreadName(final StringBuffer buffer) {
        final Thread thread = Thread.currentThread();
        buffer.append("[")
                .append(thread.getName())
                .append("]");
    }

    private static StringBuffer obtainBuffer() {
        final SoftReference<StringBuffer> reference = threadBuffers.get();
        StringBuffer result = reference != null ? reference.get() : null;
        if (result == null) {
            result = new StringBuffer(64);
            threadBuffers.set(new SoftReference<StringBuffer>(result));
        }
        // Resetting the length reuses the existing capacity. Because each thread shares one
        // buffer, its contents hold only until that thread's next call, so each caller converts
        // the buffer to a String right away.
        result.setLength(0);
        return result;
    }
}
