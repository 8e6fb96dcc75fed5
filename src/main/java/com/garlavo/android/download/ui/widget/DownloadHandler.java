/*
 * Callback for an item being clicked or deleted, given that item's entity.
 */
package com.garlavo.android.download.ui.widget;

public interface DownloadHandler<T> {

    void onItemClick(T entity);

    void onItemDelete(T entity);

}
