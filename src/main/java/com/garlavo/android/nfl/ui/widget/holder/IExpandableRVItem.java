/*
 * Views and state that expand/collapse logic needs from a row; GamePbpHolder implements it.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface IExpandableRVItem {

    View getRootView();

    TextView getExpandableTextView();

    ImageView getExpandTrigger();

    boolean isExpanded();
}
