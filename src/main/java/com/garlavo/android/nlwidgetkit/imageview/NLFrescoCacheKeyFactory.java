package com.garlavo.android.nlwidgetkit.imageview;

import android.net.Uri;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * Fresco's cache keys without the low-bandwidth marker, so an image fetched through a marked URL
 * and through the plain one shares one cache entry (and a cached image still shows in
 * low-bandwidth mode).
 */
public class NLFrescoCacheKeyFactory extends DefaultCacheKeyFactory {

    @Override
    protected Uri getCacheKeySourceUri(Uri sourceUri) {
        if (sourceUri != null) {
            String url = sourceUri.toString();
            if (url.endsWith(NLImageViewInterceptor.NLIMAGEVIEW_LOW_BANDWIDTH_URL_SUFFIX)) {
                return Uri.parse(url.substring(0, url.length() - NLImageViewInterceptor.NLIMAGEVIEW_LOW_BANDWIDTH_URL_SUFFIX.length()));
            }
        }
        return super.getCacheKeySourceUri(sourceUri);
    }
}
