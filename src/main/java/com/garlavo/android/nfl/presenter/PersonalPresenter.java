/*
 * Sends personalization calls (favorites, playlists, watch history and content lists) through one
 * Volley request path. Each public method passes its request to one of two adapters, which wrap
 * the caller's listener and hand it to execute. execute builds a BaseNLServiceRequest and queues
 * it through addRequestQueue. tryPersonalization forwards success and error to a VolleyListener,
 * while tryTeamPersonalization turns them into FavoriteTeamCallBack calls that carry the caller's
 * id. destroy cancels what was queued through cancelAllRequest.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.services.personalize.request.NLSPDeleteFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPDeletePlaylistRequest;
import com.garlavo.services.personalize.request.NLSPListContentRequest;
import com.garlavo.services.personalize.request.NLSPListFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPListWatchHistoryRequest;
import com.garlavo.services.personalize.request.NLSPSetFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPSetPlaylistRequest;
import com.garlavo.services.personalize.request.NLSPSetWatchHistoryRequest;
import com.garlavo.services.personalize.request.NLSPersonalizeRequest;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.personalize.response.NLSPListFavoriteResponse;
import com.garlavo.services.personalize.response.NLSPListWatchHistoryResponse;
import com.garlavo.services.personalize.response.NLSPersonalizeResponse;

public class PersonalPresenter extends BasePresenter {

    /**
     * Callback for favorite add and delete; the id given to the call is handed back unchanged on
     * both outcomes, so one callback can tell several pending calls apart.
     */
    public static interface FavoriteTeamCallBack<T>{
        public void onSuccess(T response, String id);
        public void onFailed(String id);
    }

    /**
     * realListener is a raw VolleyListener, so the typed listeners of the load methods are
     * accepted here and receive whatever response object the request produces. If realListener is
     * null, both outcomes are dropped without notice.
     */
    protected void tryPersonalization(final NLSPersonalizeRequest request, final VolleyListener realListener){
        execute(request, new VolleyListener<NLSPersonalizeResponse>() {
            @Override
            public void onResponse(NLSPersonalizeResponse response) {
                deliverResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is passed through unchanged.
                if (realListener != null) {
                    realListener.onErrorResponse(error);
                }
            }

            public void deliverResponse(NLSPersonalizeResponse response) {
                if (realListener != null) {
                    realListener.onResponse(response);
                }
            }
        });
    }

    /**
     * Same flow as tryPersonalization, but outcomes become onSuccess(response, id) or
     * onFailed(id), so the VolleyError itself never reaches the caller.
     */
    protected void tryTeamPersonalization(final NLSPersonalizeRequest request, final FavoriteTeamCallBack realListener, final String id){
         execute(request, new VolleyListener<NLSPersonalizeResponse>() {
            @Override
            public void onResponse(NLSPersonalizeResponse response) {
                deliverResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (realListener != null) {
                    realListener.onFailed(id);
                }
            }

            public void deliverResponse(NLSPersonalizeResponse response) {
                if (realListener != null) {
                    realListener.onSuccess(response, id);
                }
            }
        });
    }

    /**
     * The same listener object serves as both the success and the error listener of the queued
     * request.
     */
    protected void execute(NLSPersonalizeRequest request, VolleyListener<NLSPersonalizeResponse> listener) {
        BaseNLServiceRequest<NLSPersonalizeResponse> personalRequest = new BaseNLServiceRequest<NLSPersonalizeResponse>(request, listener, listener);
        addRequestQueue(personalRequest);
    }

    /**
     * Favorites use the id-carrying callback; the plain list and playlist calls below use
     * VolleyListener.
     */
    public void addFavorite(NLSPSetFavoriteRequest request, FavoriteTeamCallBack<NLSPersonalizeResponse> listener, String id) {
        tryTeamPersonalization(request, listener, id);
    }

    public void addPlaylist(NLSPSetPlaylistRequest request, VolleyListener<NLSPersonalizeResponse> listener) {
        tryPersonalization(request, listener);
    }

    public void deletePlaylist(NLSPDeletePlaylistRequest request, VolleyListener<NLSPersonalizeResponse> listener) {
        tryPersonalization(request, listener);
    }

    /**
     * Deletion reports through the same callback shape as addFavorite, so callers can share one
     * handler keyed by id.
     */
    public void deleteFavorite(NLSPDeleteFavoriteRequest request, FavoriteTeamCallBack<NLSPersonalizeResponse> listener, String id) {
        tryTeamPersonalization(request, listener, id);
    }

    public void loadContents(NLSPListContentRequest request, VolleyListener<NLSPListContentResponse> listener) {
        tryPersonalization(request, listener);
    }

    public void loadFavorites(NLSPListFavoriteRequest request, VolleyListener<NLSPListFavoriteResponse> listener) {
        tryPersonalization(request, listener);
    }

    public void loadHistories(NLSPListWatchHistoryRequest request, VolleyListener<NLSPListWatchHistoryResponse> listener) {
        tryPersonalization(request, listener);
    }

    /**
     * Only pending requests are cancelled; no view reference is held or cleared here.
     */
    @Override
    public void destroy() {
        cancelAllRequest();
    }

    public void addHistory(NLSPSetWatchHistoryRequest request, VolleyListener<NLSPersonalizeResponse> listener) {
        tryPersonalization(request, listener);
    }

}
