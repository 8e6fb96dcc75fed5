/*
 * Assigns NetworkFragment's annotated view fields from the inflated layout and clears them again
 * on unbind. The tab layout and pager are looked up as required views, so a missing view or wrong
 * type fails with a message naming the field. The detail root uses plain findViewById and may stay
 * null.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.layout.NLTabLayout;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;

public class NetworkFragment_ViewBinding implements Unbinder {
  private NetworkFragment target;

  @UiThread
  public NetworkFragment_ViewBinding(NetworkFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.network_tab_layout, "field 'mTabLayout'", NLTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.network_view_pager, "field 'mViewPager'", NLViewPager.class);
    target.mVideoDetailView = source.findViewById(R.id.network_video_detail_root);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkFragment target = this.target;
    // Only the first unbind succeeds. target is cleared on that call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mVideoDetailView = null;
  }
}
