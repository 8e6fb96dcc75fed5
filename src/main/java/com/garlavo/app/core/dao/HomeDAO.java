/*
 * Loads the home response on a repeating refresh through one reused HomeHolder. From the
 * response's dynamic leads it keeps the CheckGamesHelper registration under this DAO's TAG in step
 * with the live, live-DVR and upcoming games they contain. Each response passes through
 * HomeListener, which updates that registration and then forwards to the caller. destroy stops the
 * holder, removes the registration and cancels tagged requests.
 */
package com.garlavo.app.core.dao;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.app.core.assist.CheckGamesHelper;
import com.garlavo.app.core.assist.OnCheckGamesListener;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.toolbox.NLVolleyHolder;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSDynamicLead;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.request.NLSCheckGamesRequest;
import com.garlavo.services.request.NLSHomeRequest;
import com.garlavo.services.response.NLSHomeResponse;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeDAO extends BaseDAO {

    private HomeHolder homeHolder;

    /**
     * Builds a fresh default NLSHomeRequest on each call.
     */
    public void loadHome(VolleyListener<NLSHomeResponse> listener) {
        loadHome(new NLSHomeRequest(), listener);
    }

    public void loadHome(NLSHomeRequest request, VolleyListener<NLSHomeResponse> listener) {
        if (homeHolder == null) {
            homeHolder = new HomeHolder();
        }
        // Later calls keep the holder but replace its request and listener, then call startRefresh
        // again.
        homeHolder.setRequest(request, new HomeListener(listener));
        homeHolder.startRefresh();
    }

    public void destroy() {
        if (homeHolder != null) {
            homeHolder.reset();
            homeHolder = null;
        }
        CheckGamesHelper.getInstance().removeCheckGames(TAG);
        cancelAllRequest();
    }

    /**
     * Delegates to GamesDAO's filter, so the state check in handleResponse is followed by
     * GamesDAO's date check and per-state sorting.
     */
    protected NLSCheckGamesRequest getNLSCheckGamesRequest(List<NLSGame> games) {
        return GamesDAO.createDefaultNLSCheckGamesRequest(games);
    }

    private class HomeListener implements VolleyListener<NLSHomeResponse> {
        private VolleyListener<NLSHomeResponse> listener;

        public HomeListener(VolleyListener<NLSHomeResponse> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(NLSHomeResponse response) {
            handleResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (listener != null) {
                listener.onErrorResponse(volleyError);
            }
        }

        public void handleResponse(NLSHomeResponse response) {
            // A null dynamic-lead list leaves the existing registration as it is; only a non-null
            // list can set or remove it.
            if (response.getDynamicLead() != null) {

                List<NLSGame> nlsGameList = null;
                for (NLSDynamicLead dynamicLead : response.getDynamicLead()) {
                    if (dynamicLead.isGame() && isLiveOrUpcoming(dynamicLead.getGame())) {
                        if (nlsGameList == null) {
                            nlsGameList = new ArrayList<>();
                        }
                        nlsGameList.add(dynamicLead.getGame());
                    }
                }
                // If no lead is a live or upcoming game, the registration is removed rather than
                // replaced with an empty request.
                if (nlsGameList != null) {
                    CheckGamesHelper.getInstance().setCheckGames(TAG, getNLSCheckGamesRequest(nlsGameList));
                } else {
                    CheckGamesHelper.getInstance().removeCheckGames(TAG);
                }
            }
            // The caller is told only after the registration changes, and is skipped when no
            // listener was given.
            if (listener != null) {
                listener.onResponse(response);
            }

        }

        /**
         * A null game counts as neither live nor upcoming. LIVE_DVR is accepted too, matching the
         * three states GamesDAO sorts into id lists.
         */
        private boolean isLiveOrUpcoming(NLSGame nlsGame) {
            if (nlsGame != null) {
                NLSGame.GameState gameState = nlsGame.getGameState();
                return (gameState == NLSGame.GameState.UPCOMING || gameState == NLSGame.GameState.LIVE || gameState == NLSGame.GameState.LIVE_DVR);
            }
            return false;
        }
    }

    private static class HomeHolder extends NLVolleyHolder {
        private NLSHomeRequest request;
        private VolleyListener<NLSHomeResponse> listener;
        private OnCheckGamesListener checkGamesListener = new OnCheckGamesListener() {
            @Override
            public void onGamesRefresh(List<String> checkGameIds) {
                // Restarts the home refresh with the configured interval.
                startRefresh();
            }
        };

        public void setRequest(NLSHomeRequest request, VolleyListener<NLSHomeResponse> listener) {
            this.request = request;
            this.listener = listener;
        }

        public void reset() {
            cancel();
            this.listener = null;
            this.request = null;
        }

        public void startRefresh() {
            // The dl setting is in seconds with a default of 30 * 60 = 1800, so the default
            // interval is 1800 * 1000 = 1800000 ms.
            refresh(ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "dl"), 30 * 60) * 1000);
        }

        @Override
        public Request<?> newRequest() {
            // Passes the stored HomeListener as both success and error listener.
            return new BaseNLServiceRequest<>(request, listener, listener);
        }
    }
}
