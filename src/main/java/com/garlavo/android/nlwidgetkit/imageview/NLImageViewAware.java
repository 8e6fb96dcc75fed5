/*
 * Declares the image-loading operations a view offers: plain fetches, fetches that drop cached
 * copies or report results, outline-cut and two-image joint fetches, and a pending-task hook.
 */
package com.garlavo.android.nlwidgetkit.imageview;

import com.garlavo.android.nlwidgetkit.imageview.config.NLImageJointConfig;

public interface NLImageViewAware {

    void fetchImage(final String url);

    void fetchImageNoDiskCache(final String url);

    void fetchImageNoCache(final String url);

    void fetchImageWithCallback(final String url, boolean memoryCache, boolean diskCache, final NLImageViewCallback callback);

    void fetchImageWithOutline(final String url, final int OutlineType, int alpha);

    void fetchJointImage(final NLImageJointConfig config);

    void hasNewTaskPending();
}
