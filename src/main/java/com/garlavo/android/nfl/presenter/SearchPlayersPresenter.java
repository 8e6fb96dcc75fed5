/*
 * Builds a player search URL from the configuration key "nl.feed.search.players" and the keyword,
 * then queues a SearchPlayersResult. On success, only the ints of the second list entry reach the
 * view. General errors reach the view as onError(null), and no-connection errors pass their
 * message.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.bean.SearchPlayersList;
import com.garlavo.android.nfl.request.SearchPlayersResult;
import com.garlavo.android.nfl.ui.passiveview.SearchPlayersPassiveView;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.engine.application.manager.ConfigurationManager;

/**
 * The presenter for {@link com.garlavo.android.nfl.ui.passiveview.SearchPlayersPassiveView}. Present the data from
 * {@link com.garlavo.android.nfl.request.SearchPlayersResult} on searching player.
 *
 */
public class SearchPlayersPresenter extends BasePresenter<SearchPlayersPassiveView> {

    public void loadPlayerResult(final String keyWord) {
        BaseRequestListener<SearchPlayersList> requestListener = new BaseRequestListener<SearchPlayersList>() {

            @Override
            public void onResponse(SearchPlayersList response) {
                deliverPlayers(response);
            }

            @Override
            public void onError(VolleyError error) {
                if (mView != null) {
                    // The VolleyError is not passed on; the view always gets null here.
                    mView.onError(null);
                }
            }

            @Override
            public void onNoConnectionError(String message) {
                if (mView != null) {
                    mView.onNoConnectionError(message);
                }
            }

            public void deliverPlayers(SearchPlayersList response) {
                if (mView == null) {
                    return;
                }
                // The size check is what allows index 1 to be read; a list with a single entry
                // produces no view call at all.
                if (response != null && response.getLst() != null && !response.getLst().isEmpty() && response.getLst().size() > 1) {
                    mView.onSearchPlayer(response.getLst().get(1).getInts());
                }
            }

        };

        SearchPlayersResult result = new SearchPlayersResult(buildSearchUrl(keyWord), requestListener, requestListener);
        addRequestQueue(result);
    }

    /**
     * The keyword is put under the "keyWords" parameter, and ConfigurationManager inserts it into
     * the configured URL.
     */
    private String buildSearchUrl(String searchKey) {
        ConfigurationManager.ConfigurationParams paramsProvider = new ConfigurationManager.ConfigurationParams();
        paramsProvider.put("keyWords", searchKey);
        return ConfigurationManager.NLConfigurations.getUrl("nl.feed.search.players", paramsProvider);
    }
}
