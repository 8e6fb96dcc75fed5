/*
 * Fills CategoryFragment's three bound view fields by looking up their ids in the given root view,
 * failing when a view is missing or has the wrong type, and clears them on unbind.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.widget.NFLLoadingLayout;
import com.garlavo.android.nlwidgetkit.customrecyclerview.NLPagingRecyclerView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    target.mSeasonSpinner = Utils.findRequiredViewAsType(source, R.id.season_spinner, "field 'mSeasonSpinner'", Spinner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'mRecyclerView'", NLPagingRecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.nfl_global_loading_layout, "field 'mLoadingLayout'", NFLLoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // Unbind works once: the first call drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeasonSpinner = null;
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
  }
}
