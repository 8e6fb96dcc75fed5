/*
 * Butter Knife binding for WatchListFragment: the constructor finds category_recycler_view in the
 * given view and stores it in the fragment, and unbind clears that field.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.customrecyclerview.NLPagingRecyclerView;

public class WatchListFragment_ViewBinding implements Unbinder {
  private WatchListFragment target;

  @UiThread
  public WatchListFragment_ViewBinding(WatchListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of another type; the field description goes into
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'mRecyclerView'", NLPagingRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchListFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
