/*
 * Hosts PlayFilterFragment as a filter screen whose only setting is a new-to-old ordering kept in
 * the shared SearchHelper. The ordering is snapshotted on creation, and the fragment reports each
 * change through onPlayFilterItemClick, which enables apply only while the ordering differs from
 * that snapshot. Apply sends a local broadcast and closes, keeping the change. The cancel view,
 * back view and back key all write the snapshot back before closing.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.PlayFilterFragment;
import com.garlavo.app.core.ui.widget.NLTextView;

public class PlaysFilterActivity extends NFLBaseActivity
    implements View.OnClickListener, PlayFilterFragment.PlayFilterCallBack {

  @BindView(R.id.search_title) NLTextView searchTitle;
  @BindView(R.id.apply) NLTextView mApply;
  View backView;
  private NLTextView cancelView;

  /**
   * Ordering read from SearchHelper when the screen opened; this is the value that cancel and back
   * restore.
   */
  private boolean initialFilterState;

  public static void startActivityForResult(Activity from) {
    Intent intent = new Intent(from, PlaysFilterActivity.class);
    // Uses request code 10, the same code SearchTypeActivity uses. This screen never calls
    // setResult, so the caller receives the default cancelled result.
    from.startActivityForResult(intent, 10);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_plays_filter;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupViews();
    // Taken before the user can act, so it is the baseline for both enabling apply and reverting.
    initialFilterState = SearchHelper.getInstance().isNewToOld();
  }

  private void setupViews() {
    mApply.setLocalizationText("nl.p.search.filter.apply");

    // Back and cancel are looked up by hand and may be absent from the layout, so each is
    // null-checked; both route to onClick below.
    backView = findViewById(R.id.back);
    if (backView != null) {
      backView.setOnClickListener(this);
    }

    cancelView = (NLTextView) findViewById(R.id.cancel);
    if (cancelView != null) {
      cancelView.setOnClickListener(this);
      cancelView.setLocalizationText("nl.p.search.filter.cancel");
    }
    searchTitle.setLocalizationText("nl.p.search.result.filterplays");
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_page, PlayFilterFragment.newInstance()).commit();
  }

  @OnClick(R.id.apply) public void apply() {
    // The intent carries no data, because the new ordering is already stored in SearchHelper;
    // receivers must read it from there.
    LocalBroadcastManager.getInstance(this)
        .sendBroadcast(new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_SEARCH_RESULT"));
    finish();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel:
      case R.id.back:
        // Both views fall through to the same revert, which discards any change made in the
        // fragment.
        SearchHelper.getInstance().setSearchResultFilter(initialFilterState);
        finish();
        break;
    }
  }

  @Override public void onBackPressed() {
    // The system back key takes the same revert path as the back and cancel views.
    SearchHelper.getInstance().setSearchResultFilter(initialFilterState);
    super.onBackPressed();
  }

  @Override public void onPlayFilterItemClick() {
    boolean newToOld = SearchHelper.getInstance().isNewToOld();
    // Apply is enabled only while the ordering differs from the snapshot; toggling the ordering
    // twice disables it again.
    if (initialFilterState != newToOld) {
      mApply.setEnabled(true);
    } else {
      mApply.setEnabled(false);
    }
  }
}
