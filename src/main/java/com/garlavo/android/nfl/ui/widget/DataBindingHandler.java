/*
 * Callback for a tapped item, passed the item itself.
 */
package com.garlavo.android.nfl.ui.widget;

public interface DataBindingHandler<T> {

    void onItemClick(T item);
}
