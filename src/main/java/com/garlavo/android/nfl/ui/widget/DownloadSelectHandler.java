/*
 * Callback for a tapped item, with its position and an int type code.
 */
package com.garlavo.android.nfl.ui.widget;

public interface DownloadSelectHandler<T> {

    void onItemClick(T item, int position, int type);
}
