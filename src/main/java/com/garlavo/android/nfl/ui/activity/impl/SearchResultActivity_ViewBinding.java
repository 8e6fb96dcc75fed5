/*
 * Binds SearchResultActivity's filter image from a root view and sends taps on it to searchFilter
 * through a debouncing listener. unbind clears the field and listener once and throws on a second
 * call.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  private View viewSearchFilter;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // The window's decor view is the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a layout without search_filter fails here, and the error names both the
    // field and the click method.
    view = Utils.findRequiredView(source, R.id.search_filter, "field 'mSearchFilter' and method 'searchFilter'");
    target.mSearchFilter = Utils.castView(view, R.id.search_filter, "field 'mSearchFilter'", ImageView.class);
    viewSearchFilter = view;
    // Debouncing keeps a quick double tap from opening the filter screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // target is nulled right after this check, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchFilter = null;

    // Detaching the listener drops the view's reference to the activity, which the anonymous class
    // holds.
    viewSearchFilter.setOnClickListener(null);
    viewSearchFilter = null;
  }
}
