/*
 * Assigns NetworkShowsFragment's recycler view field from the inflated layout, failing with a
 * message naming the field when the view is missing or of the wrong type. unbind clears the field
 * and the target; a second unbind throws.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class NetworkShowsFragment_ViewBinding implements Unbinder {
  private NetworkShowsFragment target;

  @UiThread
  public NetworkShowsFragment_ViewBinding(NetworkShowsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.network_shows_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkShowsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
