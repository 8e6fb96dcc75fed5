/*
 * Shows search results in a SearchResultFragment and, for play searches, offers a filter button
 * that opens PlaysFilterActivity. A boolean extra chooses between plays and all results. It
 * decides both whether the filter button is shown and the first argument passed to the fragment.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.SearchResultFragment;

public class SearchResultActivity extends NFLBaseActivity {
  @BindView(R.id.search_filter) ImageView mSearchFilter;

  public static void startActivity(Context from, boolean isSearchPlays) {
    Intent searchPlayIntent = new Intent(from, SearchResultActivity.class);
    from.startActivity(
        searchPlayIntent.putExtra("nfl.app.key.extra.KEY_EXTRA_SEARCH_IS_SEARCH_PLAYS", isSearchPlays));
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_search_result;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupViews();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }



  private void setupViews() {
    boolean isSearchViewAll = getIntent()
        .getBooleanExtra("nfl.app.key.extra.KEY_EXTRA_SEARCH_IS_SEARCH_PLAYS", true);
    // GONE rather than INVISIBLE, so the button takes up no layout space when plays are not being
    // searched.
    mSearchFilter.setVisibility(isSearchViewAll ? View.VISIBLE : View.GONE);
    updateTitle("nl.p.search.result.results");
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_page,
        SearchResultFragment.newInstance(isSearchViewAll, true)).commit();
  }


  @OnClick(R.id.search_filter) public void searchFilter() {
    // PlaysFilterActivity reports apply through a local broadcast rather than a result, and
    // onActivityResult here only defers to the base class.
    PlaysFilterActivity.startActivityForResult(SearchResultActivity.this);

  }
}
