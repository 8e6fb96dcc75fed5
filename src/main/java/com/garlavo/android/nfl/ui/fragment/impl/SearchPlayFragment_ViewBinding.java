/*
 * Fills SearchPlayFragment's seven view fields from its inflated layout and connects the Go and
 * Clear all views to the fragment's search and clearAll methods. The two clickable views are kept
 * here so unbind can detach their listeners after setting the fragment's fields to null. unbind
 * may run only once; a second call throws because the fragment reference is already cleared.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class SearchPlayFragment_ViewBinding implements Unbinder {
  private SearchPlayFragment fragment;

  private View searchGoView;

  private View clearAllView;

  @UiThread
  public SearchPlayFragment_ViewBinding(final SearchPlayFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mListSearch = Utils.findRequiredViewAsType(source, R.id.list_search, "field 'mListSearch'", RecyclerView.class);
    // Go is found as a plain View first, so one reference serves the field cast, the stored copy
    // and the listener; the description names both uses in any missing-view error.
    View view = Utils.findRequiredView(source, R.id.search_go, "field 'mSearchGo' and method 'search'");
    fragment.mSearchGo = Utils.castView(view, R.id.search_go, "field 'mSearchGo'", NLTextView.class);
    searchGoView = view;
    // The debouncing listener ignores a second click that comes in quick succession, so a fast
    // double tap runs search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.search();
      }
    });
    fragment.mSelectedPanel = Utils.findRequiredView(source, R.id.selected_panel, "field 'mSelectedPanel'");
    fragment.mListSelected = Utils.findRequiredViewAsType(source, R.id.list_type_selected, "field 'mListSelected'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear_all, "field 'mClearAll' and method 'clearAll'");
    fragment.mClearAll = Utils.castView(view, R.id.clear_all, "field 'mClearAll'", NLTextView.class);
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.clearAll();
      }
    });
    fragment.mSelected = Utils.findRequiredViewAsType(source, R.id.selected, "field 'mSelected'", NLTextView.class);
    fragment.mSearchTitle = Utils.findRequiredViewAsType(source, R.id.search_play_title, "field 'mSearchTitle'", NLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPlayFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mListSearch = null;
    fragment.mSearchGo = null;
    fragment.mSelectedPanel = null;
    fragment.mListSelected = null;
    fragment.mClearAll = null;
    fragment.mSelected = null;
    fragment.mSearchTitle = null;

    // Clearing the listeners stops the views from holding the fragment through the anonymous
    // listeners.
    searchGoView.setOnClickListener(null);
    searchGoView = null;
    clearAllView.setOnClickListener(null);
    clearAllView = null;
  }
}
