/*
 * Pages through search results. It builds the URL from SearchHelper for a start offset and a sort
 * choice, queues a SearchResultRequest, and converts each Doc into a UIDoc for the view.
 * SearchHelper holds search state that is read when the URL is built and written with the found
 * count on a non-empty result.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.bean.Doc;
import com.garlavo.android.nfl.bean.Result;
import com.garlavo.android.nfl.request.SearchResultRequest;
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.android.nfl.ui.passiveview.SearchResultPassiveView;
import com.garlavo.app.core.assist.BaseRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter for {@link com.garlavo.android.nfl.ui.passiveview.SearchResultPassiveView}. Present the data from
 * {@link com.garlavo.android.nfl.request.SearchResultRequest} on searching.
 *
 */
public class SearchResultPresenter extends BasePresenter<SearchResultPassiveView> {

    /**
     * start is the offset passed to SearchHelper's URL builders; keepSearchSort chooses between
     * the sorted URLs and the Pbp URL.
     */
    public void loadSearchResult(int start, boolean keepSearchSort) {
        BaseRequestListener<Result> requestListener = new BaseRequestListener<Result>() {

            @Override
            public void onResponse(Result response) {
                deliverResult(response);
            }

            @Override
            public void onError(VolleyError error) {
                if (mView != null) {
                    mView.onError(error);
                }
            }

            @Override
            public void onNoConnectionError(String message) {
                if (mView != null) {
                    mView.onNoConnectionError(message);
                }
            }

            public void deliverResult(Result response) {
                if (mView == null) {
                    return;
                }
                // A missing or empty result reaches the view as null rather than an empty list,
                // and the stored found count is left unchanged.
                if (response == null || response.getDoc() == null || response.getDoc().isEmpty()) {
                    mView.onSearchResult(null);
                } else {
                    List<UIDoc> uiDocs = new ArrayList<>();
                    for (Doc doc : response.getDoc()) {
                        uiDocs.add(new UIDoc(doc));
                    }
                    // The total count is stored before the view is notified, so the view reads the
                    // new total during onSearchResult.
                    SearchHelper.getInstance().setSearchResultFoundNum(response.getNumFound());
                    mView.onSearchResult(uiDocs);
                }
            }

        };

        SearchResultRequest result = new SearchResultRequest(buildSearchUrl(keepSearchSort, start), requestListener, requestListener);
        addRequestQueue(result);
    }

    private String buildSearchUrl(boolean keepSearchSort, int start) {
        // If keepSearchSort is true and isNewToOld is true, getSearchUrl is used; if
        // keepSearchSort is true and isNewToOld is false, getOldToNewSortUrl is used; if
        // keepSearchSort is false, getSearchUrlPbp is used and the sort order is ignored.
        return keepSearchSort ? (SearchHelper.getInstance().isNewToOld() ? SearchHelper.getInstance().getSearchUrl(start) : SearchHelper.getInstance().getOldToNewSortUrl(start)) : SearchHelper.getInstance().getSearchUrlPbp(start);
    }


}
