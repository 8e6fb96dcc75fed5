/*
 * Binds CategoryActivity's image view and collapsing toolbar by id from a root view and clears
 * them on unbind. Both lookups are optional, so a layout without those views leaves the fields
 * null.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // The window's decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
    this.target = target;

      target.mImageView = Utils.findOptionalViewAsType(source, R.id.category_image, "field 'mImageView'",
              NLImageView.class);
      target.mCollapsingToolbar = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar,
              "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mCollapsingToolbar = null;
  }
}
