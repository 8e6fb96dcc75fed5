/*
 * Binds the fragment's RecyclerView field by id from the inflated view, and fails if that view is
 * missing; unbind clears the field. A second unbind throws IllegalStateException because the first
 * call sets the target to null.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class RedZonePagerFragment_ViewBinding implements Unbinder {
  private RedZonePagerFragment target;

  @UiThread
  public RedZonePagerFragment_ViewBinding(RedZonePagerFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.redzone_pager_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedZonePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
