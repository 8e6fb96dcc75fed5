/*
 * Fills RedZoneFragment's bound view fields from an inflated view and nulls them on unbind. The
 * pager is required, while the tab layout is optional and may come back null.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;

public class RedZoneFragment_ViewBinding implements Unbinder {
  private RedZoneFragment target;

  @UiThread
  public RedZoneFragment_ViewBinding(RedZoneFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.redzone_bottom_view_pager, "field 'mViewPager'", NLViewPager.class);
    target.mTabLayout = Utils.findOptionalViewAsType(source, R.id.redzone_tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedZoneFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
