/*
 * Binds PlaysFilterActivity's title and apply views from a root view and sends taps on apply to
 * its apply method through a debouncing listener. The back and cancel views are not bound here;
 * the activity finds those itself. unbind clears the fields and the listener once and throws if it
 * is called again.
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

public class PlaysFilterActivity_ViewBinding implements Unbinder {
  private PlaysFilterActivity target;

  private View viewApply;

  @UiThread
  public PlaysFilterActivity_ViewBinding(PlaysFilterActivity target) {
    // The window's decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaysFilterActivity_ViewBinding(final PlaysFilterActivity target, View source) {
    this.target = target;

    View view;
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", NLTextView.class);
    // This required lookup fails with the given description if the layout has no apply view.
    view = Utils.findRequiredView(source, R.id.apply, "field 'mApply' and method 'apply'");
    target.mApply = Utils.castView(view, R.id.apply, "field 'mApply'", NLTextView.class);
    viewApply = view;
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
    PlaysFilterActivity target = this.target;
    // Nulling target before the fields are cleared makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTitle = null;
    target.mApply = null;

    // Removes the listener that captured target, so the view no longer holds the activity.
    viewApply.setOnClickListener(null);
    viewApply = null;
  }
}
