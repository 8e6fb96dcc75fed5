/*
 * Finds the required pager by id and stores it in mViewPager, and looks up the detail root without
 * requiring it. unbind nulls both fields and rejects a second call.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;

public class NetworkWatchLiveFragment_ViewBinding implements Unbinder {
  private NetworkWatchLiveFragment target;

  @UiThread
  public NetworkWatchLiveFragment_ViewBinding(NetworkWatchLiveFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.watch_live_bottom_view_pager,
        "field 'mViewPager'", NLViewPager.class);
    // Unlike the pager, a missing detail root is allowed: the field is simply left null, which is
    // why the fragment checks it before building the detail holder.
    target.mVideoDetailView = source.findViewById(R.id.network_video_detail_root);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkWatchLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mVideoDetailView = null;
  }
}
