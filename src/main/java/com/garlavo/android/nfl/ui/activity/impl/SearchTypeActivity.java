/*
 * Edits the selected filters of one search group, which arrives as a Searches.SearchGroup extra.
 * SearchTypeFragment shows the list, and the selection itself lives in the shared SearchHelper. On
 * open the activity snapshots the group's current filters. Each item click reported through
 * SearchTypeHolder's callback recomputes the added and removed filters against that snapshot and
 * enables apply only when either list is non-empty. Apply returns result code 10 and keeps the
 * changes, while the back and cancel views undo them by removing each added filter and re-adding
 * each removed one before closing.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.SearchTypeFragment;
import com.garlavo.android.nfl.ui.widget.holder.SearchTypeHolder;
import com.garlavo.android.nfl.util.SearchUtil;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.ui.widget.NLTextView;

import java.util.List;

@PageTracking(pageName = "search",
    category = "search plays")
public class SearchTypeActivity extends NFLBaseActivity
    implements View.OnClickListener, SearchTypeHolder.SearchTypeItemCallBack {

  @BindView(R.id.search_title) NLTextView searchTitle;
  @BindView(R.id.apply) NLTextView mApply;
  View backView;
  NLTextView cancelView;
  /**
   * Null when the extra is missing, in which case searchType and initialFilters stay null as well.
   */
  private Searches.SearchGroup searchGroup;
  /**
   * Snapshot of the group's filters taken when the screen opened; it is the baseline both for
   * enabling apply and for reverting.
   */
  private List<SearchFilter> initialFilters;
  /**
   * Re-read from SearchUtil before each comparison, so it always reflects the selection at that
   * moment.
   */
  private List<SearchFilter> currentFilters;
  private String searchType;



  public static void startActivityForResult(Activity from, Searches.SearchGroup searchGroup) {
    Intent intent = new Intent(from, SearchTypeActivity.class);
    intent.putExtra("nfl.app.key.extra.KEY_EXTRA_SEARCH_GROUP", searchGroup);
    // Uses request code 10; apply also returns 10 as its result code.
    from.startActivityForResult(intent, 10);
  }



  @Override protected int getLayoutId() {
    return R.layout.activity_search_type;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupViews();
  }

  @Override protected NLTrackingBasicParams composeCustomTrackingParams() {
    NLTrackingBasicParams customParams = new NLTrackingBasicParams();
    // Uses searchGroup without a check, so the group extra must be present whenever tracking
    // parameters are composed.
    customParams.put("page_detail", "filter:" + searchGroup.getType());
    customParams.put("favorites_list",
        PersonalManager.getDefault().getFavoriteStringForTracking());
    return customParams;
  }

  private void setupViews() {
    mApply.setLocalizationText("nl.p.search.filter.apply");

    backView = findViewById(R.id.back);
    if (backView != null) {
      backView.setOnClickListener(this);
    }
    cancelView = (NLTextView) findViewById(R.id.cancel);
    if (cancelView != null) {
      cancelView.setOnClickListener(this);
      cancelView.setLocalizationText("nl.p.search.filter.cancel");
    }
    // Without this extra, the title, type and snapshot are all left unset, but the fragment is
    // still added.
    searchGroup = (Searches.SearchGroup) getIntent()
        .getSerializableExtra("nfl.app.key.extra.KEY_EXTRA_SEARCH_GROUP");
    if (searchGroup != null) {
      searchTitle.setLocalizationText(searchGroup.getLocalizedGroupNameKey());
      searchType = searchGroup.getType();
      // Starts disabled because nothing differs from the snapshot yet.
      mApply.setEnabled(false);
      // Taken before the fragment is added, so it captures the selection before any edit made on
      // this screen.
      initialFilters = SearchUtil.getSearchFilterByType(searchType);
    }

    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_page, SearchTypeFragment.newInstance(searchGroup)).commit();
  }

  @OnClick(R.id.apply) public void apply() {
    // 10 is a custom result code rather than RESULT_OK; the selection stays as edited in
    // SearchHelper.
    setResult(10);
    finish();
  }



  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel:
      case R.id.back:
        // Revert the selection to the state it had when the screen opened
        currentFilters = SearchUtil.getSearchFilterByType(searchType);
        // The snapshot is passed first and the current selection second. If, for example, the
        // add-diff yields {C} and the delete-diff yields {A}, the loops below remove C and re-add
        // A.
        List<SearchFilter> addSelectedFilter = SearchUtil.getAddSelectedFilter(initialFilters,
                currentFilters);
        // Either diff may be null or empty, so each is guarded before its loop.
        if (addSelectedFilter != null && !addSelectedFilter.isEmpty()) {
          for (SearchFilter filter : addSelectedFilter) {
            SearchHelper.getInstance().removeSelection(filter);
          }
        }
        List<SearchFilter> deleteSelectedFilter = SearchUtil.getDeleteSelectedFilter(initialFilters,
            currentFilters);
        if (deleteSelectedFilter != null && !deleteSelectedFilter.isEmpty()) {
          for (SearchFilter filter : deleteSelectedFilter) {
            SearchHelper.getInstance().addSelection(filter);
          }
        }
        // Closes without calling setResult, so the caller receives the default cancelled result.
        finish();
        break;
    }
  }

  @Override public void onSearchTypeItemClick() {

    // Without a group there is no snapshot to compare against, so apply keeps its current state.
    if (searchGroup != null) {
      currentFilters = SearchUtil.getSearchFilterByType(searchType);
      List<SearchFilter> addSelectedFilter = SearchUtil.getAddSelectedFilter(initialFilters,
              currentFilters);
      List<SearchFilter> deleteSelectedFilter = SearchUtil.getDeleteSelectedFilter(initialFilters,
              currentFilters);
      // Apply is enabled when either diff has entries; if both come back empty, it is disabled
      // again.
      if ((addSelectedFilter != null && !addSelectedFilter.isEmpty())
          || (deleteSelectedFilter != null && !deleteSelectedFilter.isEmpty())) {
        mApply.setEnabled(true);

      } else {
        mApply.setEnabled(false);

      }
    }



  }
}
