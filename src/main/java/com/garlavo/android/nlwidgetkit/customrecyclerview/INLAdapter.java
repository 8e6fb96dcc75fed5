package com.garlavo.android.nlwidgetkit.customrecyclerview;

import android.support.annotation.NonNull;

import com.garlavo.android.nlwidgetkit.imageview.NLImageViewAware;

/**
 * An adapter of the kit's lists that loads its rows' images and can hold them back while the
 * list scrolls.
 */
public interface INLAdapter {

    /**
     * @param isScrolling true while the list scrolls
     */
    void setScrolling(boolean isScrolling);

    /**
     * Loads url into imageView, or keeps the task until processPendingImageTasks while scrolling.
     */
    void fetchImage(@NonNull NLImageViewAware imageView, @NonNull String url);

    /**
     * Runs the image tasks kept while scrolling.
     */
    void processPendingImageTasks();

    /**
     * Called when the adapter leaves its list.
     */
    void detach();

    /**
     * Called when the adapter is given to a list again.
     */
    void attach();
}
