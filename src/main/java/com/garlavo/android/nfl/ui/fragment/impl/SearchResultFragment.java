/*
 * Shows paged search results, either for plays or for play-by-play, and reloads them when filters
 * change. The arguments choose the mode, and initViews wires up the paging list. A
 * SearchResultPresenter then fetches pages by offset and reports back through onSearchResult,
 * onError or onNoConnectionError. These callbacks share resultOffset and loadingMore: paging adds
 * 10 to the offset, a failed page load takes the 10 back, and a failed first page shows an error
 * panel instead of a toast. A local broadcast receiver is registered in onActivityCreated and
 * removed in onDestroyView; each broadcast restarts loading from offset 0 with an empty list.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.presenter.SearchResultPresenter;
import com.garlavo.android.nfl.tracking.NLTrackingHelper;
import com.garlavo.android.nfl.ui.activity.impl.PlaysFilterActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.android.nfl.ui.passiveview.SearchResultPassiveView;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.ExpandItemAnimator;
import com.garlavo.android.nfl.ui.widget.adapter.SearchResultAdapter;
import com.garlavo.android.nfl.ui.widget.holder.SearchResultHolder;
import com.garlavo.android.nfl.util.SearchUtil;
import com.garlavo.android.nlwidgetkit.customrecyclerview.INLPagingLayout;
import com.garlavo.android.nlwidgetkit.customrecyclerview.NLPagingRecyclerView;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.ArrayList;
import java.util.List;

@PageTracking(pageName = "search", pageDetail = "results")
public class SearchResultFragment extends NFLBaseFragment implements SearchResultPassiveView, SearchResultHolder.SearchResultItemCallBack, INLPagingLayout.OnPagingRequestedListener {

    /**
     * Bundle keys for the two flags that newInstance stores and initViews reads back.
     */
    private static final String KEY_EXTRA_SEARCH_IS_SEARCH_PLAYS = "nfl.app.key.extra.KEY_EXTRA_SEARCH_IS_SEARCH_PLAYS";
    private static final String KEY_EXTRA_SEARCH_IS_SEARCH = "nfl.app.key.extra.KEY_EXTRA_SEARCH_IS_SEARCH";
    @BindView(R.id.empty_panel)
    View emptyPanel;
    @BindView(R.id.search_title)
    NLTextView searchTitle;
    @BindView(R.id.search_description)
    NLTextView searchDescription;
    @BindView(R.id.search_result_panel)
    View searchResultPanel;
    @BindView(R.id.search_filter_table)
    NLTextView mSearchFilter;
    @BindView(R.id.search_result_top_panel)
    View mSearchResultTopPanel;
    @BindView(R.id.list_search_result)
    NLPagingRecyclerView mRecyclerView;
    @BindView(R.id.result_count)
    TextView mResultCount;
    @BindView(R.id.search_tag)
    TextView mSearchTag;

    private SearchResultAdapter resultAdapter;

    private SearchHelper searchHelper;
    /**
     * Holds every page received since the last reset: onSearchResult appends to it, and resetView
     * and filterReceiver clear it.
     */
    private List<UIDoc> docList = new ArrayList<>();

    /**
     * True for plays mode and false for play-by-play; it picks the tracking category, the filter
     * button visibility and the sort description text.
     */
    private boolean searchPlays;
    /**
     * Offset of the most recently requested page, moved in steps of 10.
     */
    private int resultOffset;
    /**
     * True when the latest request is for a next page; it chooses a toast over the error panel and
     * skips the count refresh.
     */
    private boolean loadingMore;
    /**
     * When the arguments set this, onActivityCreated starts loading at once; otherwise the empty
     * panel stays visible.
     */
    private boolean isSearch;
    private NLTrackingBasicParams trackingParams;
    private SearchResultPresenter presenter;

    /**
     * The flags go through the arguments Bundle so the framework can restore them when it
     * re-creates the fragment.
     */
    public static SearchResultFragment newInstance(boolean isSearchPlays, boolean isSearch) {
        SearchResultFragment fragment = new SearchResultFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_EXTRA_SEARCH_IS_SEARCH_PLAYS, isSearchPlays);
        args.putBoolean(KEY_EXTRA_SEARCH_IS_SEARCH, isSearch);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the isSearch check, because initViews reads both flags from the
        // arguments and creates searchHelper, which loadSearchResults uses.
        initViews();
        if (isSearch) {
            emptyPanel.setVisibility(View.GONE);
            searchResultPanel.setVisibility(View.VISIBLE);
            loadSearchResults();
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filterReceiver, new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_ACTION_SEARCH_RESULT"));
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
        }
        // Pairs with the registration in onActivityCreated, so broadcasts stop reaching this
        // fragment once its views are gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
        super.onDestroyView();
    }

    /**
     * Builds the category entry only once and caches the params object, but refreshes
     * favorites_list on every call; updateResultCount merges this same object into its own params.
     */
    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
            trackingParams.put("_trackCategory",
                    searchPlays ? "search plays" : "create play by play");
        }
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        return trackingParams;
    }

    /**
     * Loads from the current resultOffset, which is 0 on a new instance. bindView comes before
     * loadSearchResult so the presenter has this view to report back to.
     */
    private void loadSearchResults() {
        loadingMore = false;
        searchHelper.setDocList(null);
        if(presenter == null)
            presenter = new SearchResultPresenter();
        presenter.bindView(this);
        presenter.loadSearchResult(resultOffset, searchPlays);
    }

    private void initViews() {
        searchPlays = getArguments().getBoolean(KEY_EXTRA_SEARCH_IS_SEARCH_PLAYS);
        isSearch = getArguments().getBoolean(KEY_EXTRA_SEARCH_IS_SEARCH);
        mRecyclerView.setPagingEnabled(true);
        mRecyclerView.setOnPagingRequestedListener(this);
        mRecyclerView.setIndicator(R.layout.search_more_loading);

        // Passes 0 on phones and 1 on other devices as the adapter's third argument.
        resultAdapter = new SearchResultAdapter(getActivity(), mRecyclerView, DeviceManager.getDefault().isPhone() ? 0 : 1, this);

        final CStickyRecyclerHeadersDecoration headersDecoration = new CStickyRecyclerHeadersDecoration(resultAdapter);

        // Every full data-set change invalidates the sticky headers, so they are rebuilt for the
        // new items.
        resultAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });

        mRecyclerView.addItemDecoration(headersDecoration);
        mRecyclerView.setAdapter(resultAdapter);
        mRecyclerView.setItemAnimator(new ExpandItemAnimator());
        searchHelper = SearchHelper.getInstance();

        searchTitle.setLocalizationText("nl.p.search.searchplayers.description");
        searchDescription.setLocalizationText("nl.p.search.result.empty.subtitle");
        mSearchFilter.setLocalizationText("nl.p.search.result.filterplays");

        // On phones the filter button is always hidden; on other devices it shows only in plays
        // mode.
        if (DeviceManager.getDefault().isPhone()) {
            mSearchFilter.setVisibility(View.GONE);
        } else {
            mSearchFilter.setVisibility(searchPlays ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts a new search from offset 0, possibly in the other mode. It shows the loading cover,
     * empties the stored results, and swaps the empty panel for the results panel before issuing
     * the first-page request.
     */
    public void resetView(boolean isSearchPlays) {
        showLoadingCoverView();
        docList.clear();
        searchHelper.setDocList(null);
        isSearch = true;
        searchPlays = isSearchPlays;
        mSearchFilter.setVisibility(searchPlays ? View.VISIBLE : View.GONE);

        mSearchFilter.setVisibility(searchPlays ? View.VISIBLE : View.GONE);
        emptyPanel.setVisibility(View.GONE);
        searchResultPanel.setVisibility(View.VISIBLE);
        resultOffset = 0;

        if(presenter == null)
            presenter = new SearchResultPresenter();
        presenter.bindView(this);
        presenter.loadSearchResult(resultOffset, searchPlays);

        loadingMore = false;
    }

    /**
     * A failed first page shows the no-data panel. A failed next page only shows a toast and moves
     * resultOffset back by 10, so the next paging request asks for the same page again; for
     * example, a failure at 20 resets the offset to 10, and the next paging request sends 20
     * again.
     */
    @Override
    public void onError(Exception error) {
        mRecyclerView.setLoading(false);
        if (!loadingMore) {
            showErrorMessage("nl.message.nodatamessage");
        } else {
            resultOffset -= 10;
            Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handled exactly like onError: an error panel for a first page, or a toast and a 10-step
     * rollback for a next page.
     */
    @Override
    public void onNoConnectionError(String errorMessage) {
        mRecyclerView.setLoading(false);
        if (!loadingMore) {
            showErrorMessage("nl.message.nodatamessage");
        } else {
            resultOffset -= 10;
            Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the loading indicator and sets the paging "more" state from hasMoreResults. It
     * refreshes the count and tracking only for a first page. A null list shows the no-content
     * message; otherwise the page is appended and the whole accumulated list is passed to the
     * adapter and to SearchHelper.
     */
    @Override
    public void onSearchResult(List<UIDoc> list) {
        mRecyclerView.setLoading(false);
        mRecyclerView.setMore(hasMoreResults());
        hideLoadingCoverView();
        if (!loadingMore) {
            updateResultCount();
        }
        if (list == null) {
            showErrorMessage("nl.p.search.result.nocontent");
        } else {
            docList.addAll(list);
            SearchHelper.getInstance().setDocList(docList);
            resultAdapter.setDocList(docList);
            SearchHelper.getInstance().setSearchResultDocs(docList);
        }
    }

    /**
     * Advances to the next page of 10 and sets loadingMore, so the reply is handled as an appended
     * page.
     */
    @Override
    public void onPagingRequested() {
        resultOffset += 10;
        if(presenter == null)
            presenter = new SearchResultPresenter();
        loadingMore = true;
        presenter.loadSearchResult(resultOffset, searchPlays);
    }

    @OnClick(R.id.search_filter_table)
    public void searchFilterTable() {
        PlaysFilterActivity.startActivityForResult(getActivity());
    }

    @Override
    public void onFullReplay(UIDoc doc) {
        openPlayer(doc, UIBroadcastOption.BroadcastOption.newFullReplay());
    }

    @Override
    public void onCoachesFilm(UIDoc doc) {
        openPlayer(doc, UIBroadcastOption.BroadcastOption.newSingleCoachFilm());
    }

    /**
     * Ignores a null doc; the two item callbacks differ only in the broadcast option they pass,
     * and both tag the request with "search".
     */
    private void openPlayer(UIDoc doc, UIBroadcastOption.BroadcastOption broadcastOption) {
        if (doc != null) {
            openFullScreenPlayer(getActivity(), MediaRequestHelper.makeMediaRequest(getActivity(), doc, broadcastOption, "search"));
        }
    }

    /**
     * Reports whether another page exists after the current offset. For example, at offset 20 with
     * 35 results found, 30 < 35, so more remain; with 30 found, 30 < 30 is false and paging stops.
     */
    private boolean hasMoreResults() {
        return resultOffset + 10 < SearchHelper.getInstance().getSearchResultFoundNum();
    }

    /**
     * Shows the found count, capped for display: 742 appears as "500+", while 500 appears as
     * "500". The search tag and the tracked search term use the sort/filter description for the
     * current mode. composeCustomTrackingParams is called to create and refresh trackingParams,
     * whose entries are then merged into the click params.
     */
    private void updateResultCount() {
        int num = SearchHelper.getInstance().getSearchResultFoundNum();
        String foundNum = String.valueOf(num);
        mResultCount.setText(num > 500 ? "500+" : foundNum);
        if (searchPlays) {
            mSearchTag.setText(SearchUtil.getSortFilterDescription());
        } else {
            mSearchTag.setText(SearchUtil.getSortFilterDescriptionPbp());
        }
        NLTrackingBasicParams params = new NLTrackingBasicParams();
        params.put("search_term", searchPlays ? SearchUtil.getSortFilterDescription() : SearchUtil.getSortFilterDescriptionPbp());
        params.put("search_results", num);

        if(composeCustomTrackingParams() != null) {
            params.putAll(trackingParams);
        }

        NLTrackingHelper.tryTrackPageClick(SearchResultFragment.class, params);
    }

    /**
     * Logs the chosen sort order, then restarts at offset 0 with an empty list. It clears
     * loadingMore so the reply is handled as a first page.
     */
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NLTrackingBasicParams params = new NLTrackingBasicParams();
            params.put("name", SearchHelper.getInstance().isNewToOld() ? "new to old" : "old to new");
            NLTrackingHelper.trackClickEvent("SEARCH_FILTER", params);
            resultOffset = 0;
            docList.clear();
            if(presenter == null)
                presenter = new SearchResultPresenter();
            presenter.loadSearchResult(resultOffset, searchPlays);
            loadingMore = false;
        }
    };
}
