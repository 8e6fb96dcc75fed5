/*
 * OkGo POST request whose body is the key string alone, with caching turned off and the caller's
 * tag attached.
 */
package com.garlavo.android.download.request;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import okhttp3.RequestBody;

public class DownloadKeyFileRequest<T> extends PostRequest<T> {
    private final String aesRsaKey;

    public DownloadKeyFileRequest(String tag,  String fileUrl, String aesRsaKey) {
        super(fileUrl);
        this.aesRsaKey = aesRsaKey;
        cacheMode(CacheMode.NO_CACHE);
        tag(tag);
    }

    @Override
    public RequestBody generateRequestBody() {
        // The body is built from the stored key each time it is asked for.
        return new DownloadKeyFileBody(aesRsaKey);
    }
}
