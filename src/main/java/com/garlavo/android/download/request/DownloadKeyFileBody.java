/*
 * Request body that sends one key string as raw bytes labelled form-urlencoded. contentLength and
 * writeTo share one writer, which either measures the bytes in a throwaway buffer or appends them
 * to the sink's buffer.
 */
package com.garlavo.android.download.request;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

 class DownloadKeyFileBody extends RequestBody {
    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");
    private final String aesRsaKey;

    DownloadKeyFileBody(String aesRsaKey) {
        this.aesRsaKey = aesRsaKey;
    }

    @Override
    public MediaType contentType() {
        return formMediaType;
    }

    @Override
    public long contentLength() {
        return writeKey(null, true);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        writeKey(sink, false);
    }


    /**
     * When counting, the bytes go into a new Buffer that is cleared once its size is read, so
     * nothing is sent. When writing, the returned count stays 0. getBytes uses the platform
     * default charset, so the length and the bytes written always come from the same encoding.
     */
    private long writeKey(@Nullable BufferedSink sink, boolean countBytes) {
        long byteCount = 0L;

        Buffer buffer;
        if (sink != null && !countBytes) {
            buffer = sink.buffer();
        } else {
            buffer = new Buffer();
        }
        buffer.write(aesRsaKey.getBytes());

        if (countBytes) {
            byteCount = buffer.size();
            buffer.clear();
        }
        return byteCount;
    }
}
