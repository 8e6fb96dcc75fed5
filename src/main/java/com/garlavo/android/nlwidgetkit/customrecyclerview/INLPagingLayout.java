package com.garlavo.android.nlwidgetkit.customrecyclerview;

/**
 * A list that loads its content page by page: it asks its listener for the next page while more
 * pages exist and none is loading.
 */
public interface INLPagingLayout {

    void setOnPagingRequestedListener(OnPagingRequestedListener listener);

    /**
     * @param more whether another page can be requested
     */
    void setMore(boolean more);

    boolean hasMore();

    /**
     * @param loading true while a requested page has not arrived; the owner sets it back to false
     */
    void setLoading(boolean loading);

    boolean isLoading();

    interface OnPagingRequestedListener {

        /**
         * Asks for the next page. The layout is marked loading before this is called.
         */
        void onPagingRequested();
    }
}
