/*
 * Binds the tab layout, view pager, container and score message of GameTabsFragment by id into its
 * fields, and sets them back to null on unbind.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.layout.NLTabLayout;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;
import com.garlavo.app.core.ui.widget.NLTextView;

public class GameTabsFragment_ViewBinding implements Unbinder {
  private GameTabsFragment target;

  @UiThread
  public GameTabsFragment_ViewBinding(GameTabsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has a different
    // type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", NLTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NLViewPager.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mContainer'", FrameLayout.class);
    target.scoreMessage = Utils.findRequiredViewAsType(source, R.id.score_off_message, "field 'scoreMessage'", NLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameTabsFragment target = this.target;
    // Unbinding twice throws. The target is cleared before the fields, so any later unbind call
    // fails right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mContainer = null;
    target.scoreMessage = null;
  }
}
