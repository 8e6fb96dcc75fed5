/*
 * Binds SearchTypeActivity's title and apply views from a root view and forwards taps on apply to
 * its apply method through a debouncing listener. The back and cancel views are wired by the
 * activity, not here. unbind works once: it clears the two fields and the listener, and a second
 * call throws IllegalStateException.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class SearchTypeActivity_ViewBinding implements Unbinder {
  private SearchTypeActivity target;

  private View viewApply;

  @UiThread
  public SearchTypeActivity_ViewBinding(SearchTypeActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTypeActivity_ViewBinding(final SearchTypeActivity target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step, failing with the field description if the view is absent or of
    // another type.
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", NLTextView.class);
    view = Utils.findRequiredView(source, R.id.apply, "field 'mApply' and method 'apply'");
    target.mApply = Utils.castView(view, R.id.apply, "field 'mApply'", NLTextView.class);
    viewApply = view;
    // Debouncing stops a double tap from calling apply, and so setResult and finish, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTypeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTitle = null;
    target.mApply = null;

    // Removes the listener that captured target, so the view stops referencing the activity.
    viewApply.setOnClickListener(null);
    viewApply = null;
  }
}
