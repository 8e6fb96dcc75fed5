/*
 * Adds to DataBindingHandler a callback for an item's "more" click, receiving the clicked view and
 * its item.
 */
package com.garlavo.android.nfl.ui.widget;

import android.view.View;

public interface ProgramDataBindingHandler<T> extends DataBindingHandler<T> {

    void onMoreItemClick(View itemView, T item);

}
