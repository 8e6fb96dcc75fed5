/*
 * Sends a user's playlist, favorite and watch-history changes, reports the outcome to registered
 * callbacks, and caches personalization records per media item. Each change method turns its ids
 * into PersonalChangeInfo entries. When APIManager reports no login, it fails them at once with an
 * AuthFailureError; otherwise it builds a service request and passes it with the entries to
 * PersonalPresenter. The notify methods are public, so results can be fed back and passed to every
 * callback. onCreate must run first: it creates the presenter and the cache and hooks logout to
 * clear the cache.
 */
package com.garlavo.app.core.application.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.garlavo.app.core.bean.PersonalChangeInfo;
import com.garlavo.app.core.bean.UserPersonalization;
import com.garlavo.app.core.presenter.PersonalPresenter;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.services.personalize.request.NLSPDeleteFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPDeletePlaylistRequest;
import com.garlavo.services.personalize.request.NLSPSetFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPSetPlaylistRequest;
import com.garlavo.services.personalize.request.NLSPSetWatchHistoryRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
* Personal Manager, used to monitor and responsible to the
* add/delete favorite, add history, add/delete playlist
* */
public class PersonalManager extends BaseManager {

    /**
     * Keyed by media id; with default entry sizing it holds up to 1024 records and evicts the
     * least recently used.
     */
    private LruCache<String, UserPersonalization> personalizationCache;

    private PersonalPresenter presenter;
    /**
     * Copy-on-write, so notify loops iterate a snapshot and a callback may unregister itself
     * during dispatch.
     */
    private CopyOnWriteArrayList<PersonalChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    public static PersonalManager getDefault() {
        return (PersonalManager) NLManagers.getManager("lib.manager.personal");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        presenter = new PersonalPresenter();
        personalizationCache = new LruCache<>(1024);

        APIManager.getDefault().registerNLAPIListener(new APIManager.NLAPIListener() {
            @Override
            public void onAccessToken(String freshToken, boolean anonymous) {

            }

            @Override
            public void onAuthenticate(boolean isAuthenticated) {
                // On logout the cached personalization belongs to the previous user, so it is
                // dropped; a login does nothing here.
                if (!isAuthenticated)
                    clearPersonalizationMap();
            }
        });
    }

    public void addPlayList(String mediaId, String dataType, String playListName) {
        List<PersonalChangeInfo> personalChangeList = new ArrayList<>();
        // The entry is built before the auth check so the failure callback can report which item
        // was rejected.
        personalChangeList.add(createChangeInfo(mediaId, 0, dataType, true));

        if (APIManager.getDefault().isAuthenticated() == false) {
            notifyPersonalChangeFailed(personalChangeList, new AuthFailureError("unauthorized"));
        } else {
            NLSPSetPlaylistRequest addPlaylistRequest = new NLSPSetPlaylistRequest(dataType, mediaId, playListName);
            presenter.addPlaylist(addPlaylistRequest, personalChangeList);
        }
    }

    public void deletePlayList(String mediaId, String dataType, String playListName) {
        List<PersonalChangeInfo> personalChangeList = new ArrayList<>();
        personalChangeList.add(createChangeInfo(mediaId, 0, dataType, false));

        if (APIManager.getDefault().isAuthenticated() == false) {
            notifyPersonalChangeFailed(personalChangeList, new AuthFailureError("unauthorized"));
        } else {
            // The single id is wrapped in an array for the delete request, while adding a playlist
            // item sends it as a plain string.
            NLSPDeletePlaylistRequest deletePlaylistRequest = new NLSPDeletePlaylistRequest(dataType, new String[]{mediaId}, playListName);
            presenter.deletePlaylist(deletePlaylistRequest, personalChangeList);
        }
    }

    public void addFavorite(String[] mediaId, String dataType) {
        List<PersonalChangeInfo> personalChangeList = new ArrayList<>();
        // One change entry per id, but a single request carries all ids; an empty array still
        // sends a request when logged in.
        for (String s : mediaId) {
            personalChangeList.add(createChangeInfo(s, 1, dataType, true));
        }
        if (APIManager.getDefault().isAuthenticated() == false) {
            notifyPersonalChangeFailed(personalChangeList, new AuthFailureError("unauthorized"));
        } else {
            NLSPSetFavoriteRequest addFavoriteRequest = new NLSPSetFavoriteRequest(dataType, mediaId);
            presenter.addFavorite(addFavoriteRequest, personalChangeList);
        }
    }

    public void addFavorite(String mediaId, String dataType) {
        addFavorite(new String[]{mediaId}, dataType);
    }

    public void deleteFavorite(String mediaId, String dataType) {
        deleteFavorite(new String[]{mediaId}, dataType);
    }

    public void deleteFavorite(String[] mediaId, String dataType) {
        List<PersonalChangeInfo> personalChangeList = new ArrayList<>();
        for (String s : mediaId) {
            personalChangeList.add(createChangeInfo(s, 1, dataType, false));
        }
        if (APIManager.getDefault().isAuthenticated() == false) {
            notifyPersonalChangeFailed(personalChangeList, new AuthFailureError("unauthorized"));
        } else {
            NLSPDeleteFavoriteRequest deleteFavoriteRequest = new NLSPDeleteFavoriteRequest(dataType, mediaId);
            presenter.deleteFavorite(deleteFavoriteRequest, personalChangeList);
        }
    }

    public void addWatchHistory(String mediaId, boolean complete, long currentDuration, String dataType) {
        List<PersonalChangeInfo> personalChangeList = new ArrayList<>();
        personalChangeList.add(createChangeInfo(mediaId, 2, dataType, true));

        if (APIManager.getDefault().isAuthenticated() == false) {
            notifyPersonalChangeFailed(personalChangeList, new AuthFailureError("unauthorized"));
        } else {
            // The position is sent as decimal text, so 90000 becomes "90000".
            NLSPSetWatchHistoryRequest watchHistoryRequest = new NLSPSetWatchHistoryRequest(dataType, mediaId, complete, String.valueOf(currentDuration));
            presenter.addHistory(watchHistoryRequest, personalChangeList);
        }
    }

    /**
     * Calls callbacks on the calling thread, in registration order.
     */
    public void notifyPersonalChangeSuccess(List<PersonalChangeInfo> personalChangeInfoList) {
        if (callbacks != null && !callbacks.isEmpty()) {
            for (PersonalChangedCallback callback : callbacks) {
                callback.onPersonalChangeSuccess(personalChangeInfoList);
            }
        }
    }

    public void notifyPersonalChangeFailed(List<PersonalChangeInfo> personalChangeInfoList, VolleyError ex) {
        if (callbacks != null && !callbacks.isEmpty()) {
            for (PersonalChangedCallback callback : callbacks) {
                callback.onPersonalChangeFailed(personalChangeInfoList, ex);
            }
        }
    }

    public void registerPersonalChangeCallback(PersonalChangedCallback personalChangedCallback) {
        if (personalChangedCallback != null) {
            // Locking makes the contains check and the add one step, so concurrent registrations
            // cannot add the same callback twice.
            synchronized (PersonalManager.this) {
                if (callbacks != null && !callbacks.contains(personalChangedCallback)) {
                    callbacks.add(personalChangedCallback);
                }
            }
        }
    }

    public void unregisterPersonalChangeCallback(PersonalChangedCallback personalChangedCallback) {
        if (personalChangedCallback != null) {
            synchronized (PersonalManager.this) {
                if (callbacks != null) {
                    // Removing a callback that was never registered does nothing.
                    callbacks.remove(personalChangedCallback);
                }
            }
        }
    }

    public void addUserPersonal(UserPersonalization userPersonalization) {
        // Null records and empty ids are skipped; a record with an existing id replaces the cached
        // one and becomes most recently used.
        if (userPersonalization != null && !TextUtils.isEmpty(userPersonalization.getId())) {
            personalizationCache.put(userPersonalization.getId(), userPersonalization);
        }
    }

    public void addAllUserPersonal(List<UserPersonalization> userPersonalizationList) {
        if (userPersonalizationList != null && !userPersonalizationList.isEmpty()) {
            for (UserPersonalization userPersonalization : userPersonalizationList) {
                addUserPersonal(userPersonalization);
            }
        }
    }

    public UserPersonalization getUserPersonal(String mediaId) {
        // An empty id and a cache miss both return null.
        if (TextUtils.isEmpty(mediaId))
            return null;
        return personalizationCache.get(mediaId);
    }

    public void clearPersonalizationMap() {
        // Before onCreate the cache is still null, so clearing is skipped rather than failing.
        if (personalizationCache != null) {
            personalizationCache.evictAll();
        }
    }

    // type: 0 playlist, 1 favorite, 2 watch history
    private PersonalChangeInfo createChangeInfo(String mediaId, int type, String dataType, boolean isAdd) {
        PersonalChangeInfo personalChangeInfo = new PersonalChangeInfo();
        personalChangeInfo.setId(mediaId);
        personalChangeInfo.setDataType(dataType);
        personalChangeInfo.setAdd(isAdd);
        personalChangeInfo.setType(type);
        return personalChangeInfo;
    }

    /**
     * Both methods receive the same list that was built for the request, so listeners can match
     * outcomes to items.
     */
    public interface PersonalChangedCallback {
        void onPersonalChangeSuccess(List<PersonalChangeInfo> personalChangeInfoList);

        void onPersonalChangeFailed(List<PersonalChangeInfo> personalChangeInfoList, VolleyError ex);
    }
}
