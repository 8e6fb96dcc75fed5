/*
 * Receives the final outcome of a callback fetch: loaded or failed.
 */
package com.garlavo.android.nlwidgetkit.imageview;

public interface NLImageViewCallback {

    void onImageLoaded();

    void onImageLoadingFailed();
}
