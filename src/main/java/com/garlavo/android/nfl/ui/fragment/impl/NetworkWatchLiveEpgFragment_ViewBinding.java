/*
 * Looks up the recycler view by its id in the given root view, checks that it is a RecyclerView,
 * and stores it in the fragment's mRecyclerView field. unbind later clears that field so the
 * fragment no longer holds the view.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class NetworkWatchLiveEpgFragment_ViewBinding implements Unbinder {
  private NetworkWatchLiveEpgFragment target;

  @UiThread
  public NetworkWatchLiveEpgFragment_ViewBinding(NetworkWatchLiveEpgFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.watch_live_pager_recycler,
        "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkWatchLiveEpgFragment target = this.target;
    // unbind works only once: the first call nulls the target, so any later call throws here
    // instead of touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
