/*
 * Fills the search fragment's tab layout and view pager fields from an inflated view and later
 * sets them to null. unbind may run only once; a second call finds the fragment reference cleared
 * and throws.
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

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment fragment;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    fragment.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", NLTabLayout.class);
    fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NLViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mTabLayout = null;
    fragment.mViewPager = null;
  }
}
