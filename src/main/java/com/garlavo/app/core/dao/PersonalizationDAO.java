/*
 * Sends personalization service requests for watch history, playlists, favorites, content lists
 * and recommendations, and reports results through Volley-style listeners. Every personalization
 * call goes through tryPersonalization and execute, which wrap the request in a
 * BaseNLServiceRequest and hand it to the inherited request queue. Recommendations take two steps:
 * the recommended-content request returns content IDs, and those IDs are then passed to
 * loadPrograms, whose program response reaches the caller's listener. destroy cancels queued
 * requests through the inherited cancelAllRequest.
 */
package com.garlavo.app.core.dao;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.garlavo.app.core.assist.ContentEmptyError;
import com.garlavo.app.core.assist.PersonalizeServiceError;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.services.personalize.request.NLSPDeleteFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPDeletePlaylistRequest;
import com.garlavo.services.personalize.request.NLSPDeleteWatchHistoryRequest;
import com.garlavo.services.personalize.request.NLSPGetPlaylistRequest;
import com.garlavo.services.personalize.request.NLSPListContentRequest;
import com.garlavo.services.personalize.request.NLSPListFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPListPlaylistRequest;
import com.garlavo.services.personalize.request.NLSPListRecommendedRequest;
import com.garlavo.services.personalize.request.NLSPListWatchHistoryRequest;
import com.garlavo.services.personalize.request.NLSPSetFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPSetPlaylistRequest;
import com.garlavo.services.personalize.request.NLSPSetWatchHistoryRequest;
import com.garlavo.services.personalize.request.NLSPersonalizeRequest;
import com.garlavo.services.personalize.response.NLSPGetPlaylistResponse;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.personalize.response.NLSPListFavoriteResponse;
import com.garlavo.services.personalize.response.NLSPListPlaylistResponse;
import com.garlavo.services.personalize.response.NLSPListRecommendedResponse;
import com.garlavo.services.personalize.response.NLSPListWatchHistoryResponse;
import com.garlavo.services.personalize.response.NLSPersonalizeResponse;
import com.garlavo.services.request.NLSProgramsRequest;
import com.garlavo.services.response.NLSProgramsResponse;

import java.util.List;

public class PersonalizationDAO extends BaseDAO
{
    /**
     * The listener is a raw VolleyListener, so each public method can pass a listener typed for
     * its own response class even though execute declares one for NLSPersonalizeResponse.
     */
    protected void tryPersonalization(final NLSPersonalizeRequest request, final VolleyListener realListener)
    {
        execute(request, realListener);
    }

    /**
     * One listener object serves as both the success and the error callback of the wrapped
     * request, so a single caller object receives either outcome.
     */
    protected void execute(NLSPersonalizeRequest request, VolleyListener<NLSPersonalizeResponse> realListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSPersonalizeResponse>(request, realListener, realListener));
    }

    public void loadRequest(NLSPersonalizeRequest request, final VolleyListener realListener)
    {
        tryPersonalization(request, realListener);
    }

    public void loadContents(NLSPListContentRequest request, final VolleyListener<NLSPListContentResponse> realListener)
    {
        tryPersonalization(request, realListener);
    }

    public void loadHistories(NLSPListWatchHistoryRequest request, final VolleyListener<NLSPListWatchHistoryResponse> realListener)
    {
        tryPersonalization(request, realListener);
    }

    public void addHistory(NLSPSetWatchHistoryRequest request, final VolleyListener<NLSPersonalizeResponse> realListener)
    {
        tryPersonalization(request, realListener);
    }

    public void deleteHistory(NLSPDeleteWatchHistoryRequest request, final VolleyListener<NLSPersonalizeResponse> realListener)
    {
        tryPersonalization(request, realListener);
    }

    /**
     * Takes no request from the caller: a fresh NLSPListPlaylistRequest with no fields set is
     * sent.
     */
    public void loadPlaylists(final VolleyListener<NLSPListPlaylistResponse> realListener)
    {
        tryPersonalization(new NLSPListPlaylistRequest(), realListener);
    }

    /**
     * A null or empty name leaves the request's name unset rather than setting it to an empty
     * value, because TextUtils.isEmpty treats both cases the same.
     */
    public void loadPlaylist(String name, final VolleyListener<NLSPGetPlaylistResponse> realListener)
    {
        NLSPGetPlaylistRequest request = new NLSPGetPlaylistRequest();
        if (!TextUtils.isEmpty(name))
        {
            request.setName(name);
        }
        tryPersonalization(request, realListener);
    }

    public void addPlaylist(NLSPSetPlaylistRequest request, final VolleyListener<NLSPersonalizeResponse> realListener)
    {
        tryPersonalization(request, realListener);
    }

    public void deletePlaylist(NLSPDeletePlaylistRequest request, final VolleyListener<NLSPersonalizeResponse> realListener)
    {
        tryPersonalization(request, realListener);
    }

    public void loadFavorites(NLSPListFavoriteRequest request, VolleyListener<NLSPListFavoriteResponse> realListener)
    {
        tryPersonalization(request, realListener);
    }

    public void addFavorite(NLSPSetFavoriteRequest request, final VolleyListener<NLSPersonalizeResponse> realListener)
    {
        tryPersonalization(request, realListener);
    }

    public void deleteFavorite(NLSPDeleteFavoriteRequest request, final VolleyListener<NLSPersonalizeResponse> realListener)
    {
        tryPersonalization(request, realListener);
    }

    /**
     * Convenience form that builds the recommended request from widgetId, copies ps onto it with
     * setPs, and then goes through the same two-step chain as the request-based overload.
     */
    public void loadRecommendedPrograms(String widgetId, int ps, VolleyListener<NLSProgramsResponse> realListener)
    {
        NLSPListRecommendedRequest request = new NLSPListRecommendedRequest(widgetId);
        request.setPs(ps);
        loadRecommendedPrograms(request, realListener);
    }

    /**
     * The caller's listener is not given to the first request. An anonymous listener receives the
     * recommendation response, and only a successful, non-empty list of content IDs leads to a
     * second request whose result reaches realListener.
     */
    public void loadRecommendedPrograms(NLSPListRecommendedRequest request, final VolleyListener<NLSProgramsResponse> realListener)
    {
        tryPersonalization(request, new VolleyListener()
        {
            @Override
            public void onResponse(Object response)
            {
                // The anonymous listener is raw, so the response arrives as Object and is cast to
                // the recommendation response type expected from NLSPListRecommendedRequest.
                handleResponse((NLSPListRecommendedResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Transport errors from the recommendation call are forwarded unchanged. A null
                // realListener is skipped, so a call without a listener still runs silently.
                if (realListener != null)
                    realListener.onErrorResponse(error);
            }

            private void handleResponse(NLSPListRecommendedResponse response)
            {
                // A response that is not marked successful becomes a PersonalizeServiceError that
                // wraps the response, so callers see the failure through onErrorResponse and not
                // as data.
                if (response.isSuccess())
                {
                    List<String> pids = response.getContentIDs();
                    // A null or empty ID list is reported as ContentEmptyError, and no program
                    // request is made. For example, two returned IDs lead to a single loadPrograms
                    // call with a two-element array.
                    if (pids != null && !pids.isEmpty())
                    {
                        // loadPrograms takes an array, so the list is copied into a String[] of
                        // the same size.
                        String[] array = pids.toArray(new String[pids.size()]);
                        loadPrograms(array, realListener);
                    } else
                    {
                        if (realListener != null)
                            realListener.onErrorResponse(new ContentEmptyError());
                    }
                } else
                {
                    if (realListener != null)
                        realListener.onErrorResponse(new PersonalizeServiceError(response));
                }
            }
        });
    }

    /**
     * Shared by the recommendation chain and by direct callers. The listener is passed on as
     * given, without the null check used in the recommendation callbacks.
     */
    public void loadPrograms(String[] pids, VolleyListener<NLSProgramsResponse> realListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSProgramsResponse>(new NLSProgramsRequest(pids), realListener, realListener));
    }

    /**
     * Cancels requests queued by this DAO, including a pending second step of a recommendation
     * chain.
     */
    public void destroy()
    {
        cancelAllRequest();
    }
}
