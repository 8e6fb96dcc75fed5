/*
 * Keeps the personalization cache in PersonalManager in step with the server. Changes to
 * favorites, playlists and watch history go through PersonalizationDAO with a PersonalCallBack. On
 * success it merges the changes into PersonalManager and reports success; otherwise it reports
 * failure. The load methods call the server only when APIManager reports an authenticated user,
 * merge each successful list into PersonalManager through a converter, then forward the response
 * to the caller's listener.
 */
package com.garlavo.app.core.presenter;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.PersonalManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.bean.PersonalChangeInfo;
import com.garlavo.app.core.bean.UserPersonalization;
import com.garlavo.app.core.dao.PersonalizationDAO;
import com.garlavo.services.personalize.bean.NLSPUserHistory;
import com.garlavo.services.personalize.bean.NLSPUserPersonalization;
import com.garlavo.services.personalize.bean.NLSPUserRecord;
import com.garlavo.services.personalize.request.NLSPDeleteFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPDeletePlaylistRequest;
import com.garlavo.services.personalize.request.NLSPListContentRequest;
import com.garlavo.services.personalize.request.NLSPListFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPListWatchHistoryRequest;
import com.garlavo.services.personalize.request.NLSPSetFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPSetPlaylistRequest;
import com.garlavo.services.personalize.request.NLSPSetWatchHistoryRequest;
import com.garlavo.services.personalize.response.NLSPGetPlaylistResponse;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.personalize.response.NLSPListFavoriteResponse;
import com.garlavo.services.personalize.response.NLSPListWatchHistoryResponse;
import com.garlavo.services.personalize.response.NLSPersonalizeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw BasePresenter, so mView is untyped, and the no-argument constructor binds no
 * view. The inherited TAG still tags requests queued through addRequestQueue.
 */
public class PersonalPresenter extends BasePresenter {

    /**
     * This presenter's own DAO, whose requests destroy cancels along with the presenter's.
     */
    private PersonalizationDAO personalizationDAO;

    public PersonalPresenter() {
        personalizationDAO = new PersonalizationDAO();
    }

    /**
     * The request goes to the server. changeInfoList is what success writes into the cache and
     * what PersonalManager's notifications carry.
     */
    public void addFavorite(NLSPSetFavoriteRequest request, List<PersonalChangeInfo> changeInfoList) {
        personalizationDAO.addFavorite(request, new PersonalCallBack(changeInfoList));
    }

    public void addPlaylist(NLSPSetPlaylistRequest request, List<PersonalChangeInfo> changeInfoList) {
        personalizationDAO.addPlaylist(request, new PersonalCallBack(changeInfoList));
    }

    /**
     * Deletes reuse the same callback. Whether an item is cleared locally depends on each change's
     * isAdd flag, not on which method was called.
     */
    public void deletePlaylist(NLSPDeletePlaylistRequest request, final List<PersonalChangeInfo> changeInfoList) {
        personalizationDAO.deletePlaylist(request, new PersonalCallBack(changeInfoList));
    }

    public void deleteFavorite(NLSPDeleteFavoriteRequest request, final List<PersonalChangeInfo> changeInfoList) {
        personalizationDAO.deleteFavorite(request, new PersonalCallBack(changeInfoList));
    }

    /**
     * Watch-history updates take the same path; a change of type 2 carries the position that
     * success stores.
     */
    public void addHistory(NLSPSetWatchHistoryRequest request, List<PersonalChangeInfo> changeInfoList) {
        personalizationDAO.addHistory(request, new PersonalCallBack(changeInfoList));
    }

    /**
     * One instance per change call, tied to the change list given at that call.
     */
    public class PersonalCallBack implements VolleyListener<NLSPersonalizeResponse> {

        private List<PersonalChangeInfo> changeInfoList;

        /**
         * The list reference is kept and read only when a response arrives, so edits made to it
         * meanwhile affect what gets applied.
         */
        PersonalCallBack(List<PersonalChangeInfo> changeInfos) {
            this.changeInfoList = changeInfos;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network errors pass the VolleyError on, while a server-side failure below passes
            // null, so listeners can tell the two apart.
            PersonalManager.getDefault().notifyPersonalChangeFailed(changeInfoList, error);
        }

        @Override
        public void onResponse(NLSPersonalizeResponse nlspPersonalizeResponse) {
            // A null response is treated like an unsuccessful one: failure is reported with a null
            // error and the cache is untouched.
            if (nlspPersonalizeResponse != null){
                if (nlspPersonalizeResponse.isSuccess()){
                    // Merges before notifying, so the cache already holds the change when success
                    // is reported.
                    PersonalManager.getDefault().addAllUserPersonal(changesToPersonalizations(changeInfoList));
                    PersonalManager.getDefault().notifyPersonalChangeSuccess(changeInfoList);
                }else{
                    PersonalManager.getDefault().notifyPersonalChangeFailed(changeInfoList, null);
                }
            }else{
                PersonalManager.getDefault().notifyPersonalChangeFailed(changeInfoList, null);
            }
        }
    }

    public void loadContents(NLSPListContentRequest request, final VolleyListener<NLSPListContentResponse> listener) {
        // Without an authenticated user no request is sent, and the listener gets an
        // AuthFailureError synchronously on the calling thread.
        if (!APIManager.getDefault().isAuthenticated()) {
            if (listener != null) {
                // AuthFailureError is a Volley error, so listeners handle it through the same
                // onErrorResponse path as network failures.
                listener.onErrorResponse(new AuthFailureError("unauthorized"));
            }
            return;
        }

        personalizationDAO.loadContents(request, new VolleyListener<NLSPListContentResponse>() {
            @Override
            public void onResponse(NLSPListContentResponse nlspListContentResponse) {
                handleContentResponse(nlspListContentResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // DAO errors are forwarded unchanged and leave the cache as it was.
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }

            public void handleContentResponse(NLSPListContentResponse response) {

                // Only a successful response updates the cache, but the listener receives every
                // response, including null or unsuccessful ones.
                if (response != null && response.isSuccess() && response.isSuccess()) {
                    PersonalManager.getDefault().addAllUserPersonal(toUserPersonalizations(response.getContents()));
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
    }

    public void loadFavorites(NLSPListFavoriteRequest request, final VolleyListener<NLSPListFavoriteResponse> listener) {
        if (!APIManager.getDefault().isAuthenticated()) {
            if (listener != null) {
                listener.onErrorResponse(new AuthFailureError("unauthorized"));
            }
            return;
        }

        // Same flow as loadContents, with favorite records converted by
        // favoritesToPersonalizations.
        personalizationDAO.loadFavorites(request, new VolleyListener<NLSPListFavoriteResponse>() {
            @Override
            public void onResponse(NLSPListFavoriteResponse nlspListFavoriteResponse) {
                handleFavoritesResponse(nlspListFavoriteResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }

            public void handleFavoritesResponse(NLSPListFavoriteResponse response) {
                if (response != null && response.isSuccess() && response.isSuccess()) {
                    PersonalManager.getDefault().addAllUserPersonal(favoritesToPersonalizations(response.getContents()));
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });

    }

    public void loadHistories(NLSPListWatchHistoryRequest request, final VolleyListener<NLSPListWatchHistoryResponse> listener) {
        if (!APIManager.getDefault().isAuthenticated()) {
            if (listener != null) {
                listener.onErrorResponse(new AuthFailureError("unauthorized"));
            }
            return;
        }

        // Same flow again; history records carry playback positions.
        personalizationDAO.loadHistories(request, new VolleyListener<NLSPListWatchHistoryResponse>() {

            @Override
            public void onResponse(NLSPListWatchHistoryResponse nlspListWatchHistoryResponse) {
                handleHistoriesResponse(nlspListWatchHistoryResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }

            public void handleHistoriesResponse(NLSPListWatchHistoryResponse response) {
                if (response != null && response.isSuccess() && response.isSuccess()) {
                    PersonalManager.getDefault().addAllUserPersonal(historiesToPersonalizations(response.getContents()));
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });

    }

    public void loadPlaylist(String name, final VolleyListener<NLSPGetPlaylistResponse> listener) {
        if (!APIManager.getDefault().isAuthenticated()) {
            if (listener != null) {
                listener.onErrorResponse(new AuthFailureError("unauthorized"));
            }
            return;
        }

        // The playlist is requested by name rather than with a request object.
        personalizationDAO.loadPlaylist(name, new VolleyListener<NLSPGetPlaylistResponse>() {
            @Override
            public void onResponse(NLSPGetPlaylistResponse nlspGetPlaylistResponse) {
                handlePlaylistResponse(nlspGetPlaylistResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }

            public void handlePlaylistResponse(NLSPGetPlaylistResponse response) {

                if (response != null && response.isSuccess() && response.isSuccess()) {
                    PersonalManager.getDefault().addAllUserPersonal(playlistToPersonalizations(response.getContents()));
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Cancels both the DAO's requests and any queued through this presenter; there is no view
        // to unbind.
        personalizationDAO.cancelAllRequest();
        cancelAllRequest();
    }

    /**
     * Server content records win here: id, favorite, playlist and position are all overwritten.
     * Type is set only on new entries, so an existing entry keeps its cached type.
     */
    private List<UserPersonalization> toUserPersonalizations(List<NLSPUserPersonalization> userPersonalizationList){
        List<UserPersonalization> contentPersonalList = new ArrayList<>();
        for (NLSPUserPersonalization personalItem : userPersonalizationList) {
            // Reuses the entry PersonalManager returns for this id, so fields not set below keep
            // their cached values.
            UserPersonalization userPersonal = PersonalManager.getDefault().getUserPersonal(personalItem.getId());
            if (userPersonal == null){
                userPersonal = new UserPersonalization();
                userPersonal.setType(personalItem.getType());
            }
            // The id is rewritten even on a cached entry, keeping it equal to the server record's
            // id.
            userPersonal.setId(personalItem.getId());
            userPersonal.setFavorite(personalItem.isFavorite());
            userPersonal.setPlayList(personalItem.isPlaylist());
            userPersonal.setPosition(personalItem.getPosition());
            contentPersonalList.add(userPersonal);
        }
        return contentPersonalList;
    }

    /**
     * Being in the favorites list only sets favorite to true. Items missing from the list are not
     * touched, so a favorite removed elsewhere is not cleared here.
     */
    private List<UserPersonalization> favoritesToPersonalizations(List<NLSPUserRecord> userPersonalizationList){
        List<UserPersonalization> contentPersonalList = new ArrayList<>();
        for (NLSPUserRecord personalItem : userPersonalizationList) {
            UserPersonalization userPersonal = PersonalManager.getDefault().getUserPersonal(personalItem.getId());
            if (userPersonal == null){
                userPersonal = new UserPersonalization();
                userPersonal.setId(personalItem.getId());
                userPersonal.setType(personalItem.getType());
            }
            userPersonal.setFavorite(true);
            contentPersonalList.add(userPersonal);
        }
        return contentPersonalList;
    }

    /**
     * Only position is taken from history records; an existing entry keeps its favorite and
     * playlist flags.
     */
    private List<UserPersonalization> historiesToPersonalizations(List<NLSPUserHistory> userPersonalizationList){
        List<UserPersonalization> contentPersonalList = new ArrayList<>();
        for (NLSPUserHistory personalItem : userPersonalizationList) {
            UserPersonalization userPersonal = PersonalManager.getDefault().getUserPersonal(personalItem.getId());
            if (userPersonal == null){
                userPersonal = new UserPersonalization();
                userPersonal.setId(personalItem.getId());
                userPersonal.setType(personalItem.getType());
            }
            userPersonal.setPosition(personalItem.getPosition());
            contentPersonalList.add(userPersonal);
        }
        return contentPersonalList;
    }

    /**
     * Works like favoritesToPersonalizations but for the playlist flag: listed items become true,
     * and unlisted ones stay as they are.
     */
    private List<UserPersonalization> playlistToPersonalizations(List<NLSPUserRecord> userPersonalizationList){
        List<UserPersonalization> contentPersonalList = new ArrayList<>();
        for (NLSPUserRecord personalItem : userPersonalizationList) {
            UserPersonalization userPersonal = PersonalManager.getDefault().getUserPersonal(personalItem.getId());
            if (userPersonal == null){
                userPersonal = new UserPersonalization();
                userPersonal.setId(personalItem.getId());
                userPersonal.setType(personalItem.getType());
            }
            userPersonal.setPlayList(true);
            contentPersonalList.add(userPersonal);
        }
        return contentPersonalList;
    }

    /**
     * Applies each local change to its cached or new entry. The entry keeps its other flags, so
     * one change alters a single field.
     */
    private List<UserPersonalization> changesToPersonalizations(List<PersonalChangeInfo> changeInfoList){
        List<UserPersonalization> contentPersonalList = new ArrayList<>();
        for (PersonalChangeInfo item : changeInfoList) {
            // Each change carries its content type in getDataType, while getType selects which
            // field the change affects.
            UserPersonalization userPersonal = PersonalManager.getDefault().getUserPersonal(item.getId());
            if (userPersonal == null){
                userPersonal = new UserPersonalization();
                userPersonal.setType(item.getDataType());
                userPersonal.setId(item.getId());
            }
            // 0: playlist, 1: favorite, 2: position
            switch (item.getType()){
                case 0:
                    userPersonal.setPlayList(item.isAdd());
                    break;
                case 1:
                    userPersonal.setFavorite(item.isAdd());
                    break;
                case 2:
                    userPersonal.setPosition(item.getPosition());
                    break;
            }
            contentPersonalList.add(userPersonal);
        }
        return contentPersonalList;
    }

}
