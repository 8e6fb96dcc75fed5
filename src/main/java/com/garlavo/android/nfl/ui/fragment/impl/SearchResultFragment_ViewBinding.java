/*
 * Connects each of SearchResultFragment's view fields to the inflated layout by looking up its id
 * and checking its type. It also sends clicks on the filter view to searchFilterTable. unbind
 * clears every field and the click listener, and it can succeed only once: a second call throws
 * IllegalStateException. The filter view is kept in its own field so unbind can still detach the
 * listener after the fragment's field has been cleared.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.customrecyclerview.NLPagingRecyclerView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  private View searchFilterView;

  @UiThread
  public SearchResultFragment_ViewBinding(final SearchResultFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_search_result, "field 'mRecyclerView'", NLPagingRecyclerView.class);
    target.emptyPanel = Utils.findRequiredView(source, R.id.empty_panel, "field 'emptyPanel'");
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", NLTextView.class);
    target.searchDescription = Utils.findRequiredViewAsType(source, R.id.search_description, "field 'searchDescription'", NLTextView.class);
    target.searchResultPanel = Utils.findRequiredView(source, R.id.search_result_panel, "field 'searchResultPanel'");
    // This view backs both a field and a click method, so it is looked up once and then cast to
    // its type.
    view = Utils.findRequiredView(source, R.id.search_filter_table, "field 'mSearchFilter' and method 'searchFilterTable'");
    target.mSearchFilter = Utils.castView(view, R.id.search_filter_table, "field 'mSearchFilter'", NLTextView.class);
    searchFilterView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so quick double taps don't open the
    // filter screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchFilterTable();
      }
    });
    target.mSearchResultTopPanel = Utils.findRequiredView(source, R.id.search_result_top_panel, "field 'mSearchResultTopPanel'");
    target.mResultCount = Utils.findRequiredViewAsType(source, R.id.result_count, "field 'mResultCount'", TextView.class);
    target.mSearchTag = Utils.findRequiredViewAsType(source, R.id.search_tag, "field 'mSearchTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    // target is set to null before the fields are cleared, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyPanel = null;
    target.searchTitle = null;
    target.searchDescription = null;
    target.searchResultPanel = null;
    target.mSearchFilter = null;
    target.mSearchResultTopPanel = null;
    target.mResultCount = null;
    target.mSearchTag = null;

    searchFilterView.setOnClickListener(null);
    searchFilterView = null;
  }
}
