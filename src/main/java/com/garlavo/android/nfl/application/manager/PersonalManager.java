/*
 * Keeps the signed-in user's favorite teams and a program play list in memory and syncs changes
 * with the personalize service through a PersonalPresenter created on first use. Favorite team
 * additions and removals reach favoriteTeams only after the server reports success. Play list and
 * watch history changes notify local callbacks before the request is sent. Server results come
 * back through the listener fields, which fan out to three callback lists (change, local change
 * and load) that exist only after onCreate runs. Play list paging advances playListPagingPosition
 * in steps of 20 through getProgramIdArrByPosition, and hasFavoritePaging checks it against the
 * list size.
 */
package com.garlavo.android.nfl.application.manager;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.presenter.PersonalPresenter;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.services.personalize.bean.NLSPUserRecord;
import com.garlavo.services.personalize.request.NLSPDeleteFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPDeletePlaylistRequest;
import com.garlavo.services.personalize.request.NLSPListContentRequest;
import com.garlavo.services.personalize.request.NLSPListFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPSetFavoriteRequest;
import com.garlavo.services.personalize.request.NLSPSetPlaylistRequest;
import com.garlavo.services.personalize.request.NLSPSetWatchHistoryRequest;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.personalize.response.NLSPListFavoriteResponse;
import com.garlavo.services.personalize.response.NLSPersonalizeResponse;

import java.util.ArrayList;
import java.util.List;

public class PersonalManager extends BaseManager
{

    /**
     * Page codes say which screen started a change and are passed back as the page argument of
     * PersonalChangedCallback; within this class only PAGE_TEAM is used, for favorite team
     * results.
     */
    public static final int PAGE_TEAM = 1;
    public static final int PAGE_GAME = 2;
    public static final int PAGE_VIDEO = 3;
    public static final int PAGE_WATCH_LIST = 4;
    public static final int PAGE_PROGRAM_DETAIL = 5;
    public static final int PAGE_CATEGORY = 6;
    public static final int PAGE_CATEGORY_TABLE = 7;

    public static PersonalManager getDefault()
    {
        // The instance is looked up by the key app.manager.favorite rather than constructed here;
        // the cast assumes the manager registered under that key is this class.
        return (PersonalManager) NLManagers.getManager("app.manager.favorite");
    }

    private PersonalPresenter presenter;
    /**
     * Team codes of the user's favorites, refilled by loadFavoriteTeam and changed by the favorite
     * add and delete listeners; getFavoriteTeams returns this same list instance, so edits by
     * callers change the manager's state.
     */
    private ArrayList<String> favoriteTeams = new ArrayList<String>();
    /**
     * Program ids on the play list, edited locally before the server answers; setPlayList may
     * replace it, even with null, which skips the local steps and makes paging report nothing
     * left.
     */
    private ArrayList<String> playList = new ArrayList<String>();

    /**
     * All three lists are created in onCreate; until then they are null, so registrations are
     * ignored and notifications do nothing.
     */
    private ArrayList<PersonalChangedCallback> changedCallbacks;
    private ArrayList<PersonalChangedLocalCallBack> localChangedCallbacks;
    private ArrayList<PersonalLoadCallBack> loadCallbacks;

    /**
     * Set true by any successful favorite list response, even an empty one; apart from
     * setFavoriteTeamLoaded nothing here sets it back to false.
     */
    private boolean favoriteTeamLoaded;
    private long seekPosition;
    private List<NLSPUserRecord> contentsPlayList;
    /**
     * Index in the play list where the next page of ids starts; written by
     * getProgramIdArrByPosition and compared with the list size in hasFavoritePaging.
     */
    private int playListPagingPosition;

    @Override
    protected void onCreate(Application app)
    {
        super.onCreate(app);
        changedCallbacks = new ArrayList<PersonalChangedCallback>();
        loadCallbacks = new ArrayList<PersonalLoadCallBack>();
        localChangedCallbacks = new ArrayList<PersonalChangedLocalCallBack>();
    }

    public ArrayList<String> getFavoriteTeams()
    {
        return favoriteTeams;
    }

    /**
     * Joins the codes of the favorites that TeamHelper can resolve, separated by colons, and skips
     * codes it cannot resolve. Example: favorites [A, X, B] with X unknown build A:B:, which is
     * trimmed to A:B. With no favorites, or none resolvable, the result is empty.
     */
    public String getFavoriteStringForTracking()
    {
        String result = "";
        if (favoriteTeams != null && !favoriteTeams.isEmpty())
        {
            StringBuilder builder = new StringBuilder();
            Teams.Team team;
            for (String code : favoriteTeams)
            {
                team = TeamHelper.getInstance().getTeamByCode(code);
                if (team != null)
                {
                    builder.append(team.getCode()).append(":");
                }
            }
            result = builder.toString();
            // Removes the one separator left after the last appended code.
            if (result.endsWith(":"))
            {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    public boolean isFavoriteTeamLoaded()
    {
        return favoriteTeamLoaded;
    }

    public void setFavoriteTeamLoaded(boolean favoriteTeamLoaded)
    {
        this.favoriteTeamLoaded = favoriteTeamLoaded;
    }

    public boolean isFavoriteTeam(String team)
    {
        // A null or empty list short-circuits to false before contains is called.
        if (favoriteTeams == null || favoriteTeams.size() == 0)
        {
            return false;
        }

        return favoriteTeams.contains(team);
    }

    /**
     * Sends the add request without touching favoriteTeams. The team code travels with the request
     * so that favoriteAddListener can add and report it on success. A null or empty code is
     * ignored and no callback fires.
     */
    public void addFavoriteTeam(String teamCode)
    {
        if (!TextUtils.isEmpty(teamCode))
        {
            // Each request method creates the presenter if it is missing, so whichever runs first
            // creates the instance that all later requests share.
            if (presenter == null)
            {
                presenter = new PersonalPresenter();
            }
            NLSPSetFavoriteRequest request = new NLSPSetFavoriteRequest("team", new String[]{teamCode});
            presenter.addFavorite(request, favoriteAddListener, teamCode);
        }
    }

    /**
     * Mirror of addFavoriteTeam: the code leaves favoriteTeams only when favoriteDeleteListener
     * sees a successful response.
     */
    public void removeFavoriteTeam(String teamCode)
    {
        if (!TextUtils.isEmpty(teamCode))
        {
            if (presenter == null)
            {
                presenter = new PersonalPresenter();
            }
            NLSPDeleteFavoriteRequest request = new NLSPDeleteFavoriteRequest("team", new String[]{teamCode});
            presenter.deleteFavorite(request, favoriteDeleteListener, teamCode);
        }
    }

    /**
     * Updates the local list first so local callbacks can react at once, then sends the request
     * whether or not the id was already listed. Example: adding an id that is already present
     * skips the local notification but still calls the server. The title argument is not used.
     */
    public void addPlayList(String id, int page, String title)
    {
        if (!TextUtils.isEmpty(id))
        {
            if(playList != null && !playList.contains(id))
            {
                playList.add(id);
                // Stores the calling screen in the shared page field that the play list and watch
                // history listeners read when the server answers; a later call overwrites it, so a
                // pending answer reports the newer page.
                this.page = page;
                notifyPersonalChangeLocal(new PersonalInfo.Builder(true).page(page).id(id).isWatchList(true).build());
            }
            if (presenter == null)
            {
                presenter = new PersonalPresenter();
            }
            NLSPSetPlaylistRequest request = new NLSPSetPlaylistRequest("program", id);
            presenter.addPlaylist(request, playListAddListener);
        }
    }

    /**
     * The local removal and notification (add=false, watchList=true) happen only if the id was
     * present; the delete request is sent either way.
     */
    public void deletePlayList(String id, int page, String title)
    {
        if (!TextUtils.isEmpty(id))
        {
            if(playList != null && playList.contains(id))
            {
                playList.remove(id);
                this.page = page;
                notifyPersonalChangeLocal(new PersonalInfo.Builder(false).page(page).id(id).isWatchList(true).build());
            }
            if (presenter == null)
            {
                presenter = new PersonalPresenter();
            }
            NLSPDeletePlaylistRequest request = new NLSPDeletePlaylistRequest("program", new String[]{id}, null);
            presenter.deletePlaylist(request, playListDeleteListener);
        }
    }

    /**
     * The response goes to the load callbacks through contentLoadListener, the same callbacks that
     * favorite loading uses.
     */
    public void loadProgramContentByIds(String[] ids)
    {
        NLSPListContentRequest request = new NLSPListContentRequest("program", ids);
        if (presenter == null)
        {
            presenter = new PersonalPresenter();
        }
        presenter.loadContents(request, contentLoadListener);
    }

    /**
     * Forwards the response to the load callbacks without checking isSuccess; any network error is
     * reported as a failure that is not empty.
     */
    final VolleyListener<NLSPListContentResponse> contentLoadListener = new VolleyListener<NLSPListContentResponse>()
    {
        @Override
        public void onResponse(NLSPListContentResponse response)
        {
            onContentResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            notifyPersonalLoadFailed(false);
        }

        protected void onContentResponse(NLSPListContentResponse response)
        {
            notifyPersonalLoadSuccess(response);
        }
    };

    /**
     * Does nothing when not authenticated. Clears favoriteTeams before sending, so until the
     * answer arrives the list is empty and isFavoriteTeam returns false; favoriteListListener then
     * refills it.
     */
    public void loadFavoriteTeam()
    {
        if (APIManager.getDefault().isAuthenticated())
        {
            if (presenter == null)
            {
                presenter = new PersonalPresenter();
            }
            favoriteTeams.clear();
            NLSPListFavoriteRequest request = new NLSPListFavoriteRequest();
            request.setType("team");
            presenter.loadFavorites(request, favoriteListListener);
        }
    }

    /**
     * Local callbacks get add=true with the game id and position, but no page and with complete
     * left false; the null listener means no change callbacks fire for game history.
     */
    public void addGameWatchHistory(String gameId, boolean complete, String position)
    {
        if (APIManager.getDefault().isAuthenticated())
        {
            NLSPSetWatchHistoryRequest request = new NLSPSetWatchHistoryRequest("game", gameId, complete, position);
            notifyPersonalChangeLocal(new PersonalInfo.Builder(true).id(gameId).position(position).build());
            if (presenter == null)
            {
                presenter = new PersonalPresenter();
            }
            presenter.addHistory(request, null);
        }
    }

    /**
     * Unlike game history, the local notification carries the complete flag and the page stored by
     * the last play list call (0 if there was none), and the server result reaches the change
     * callbacks through watchHistoryListener with a null id.
     */
    public void addProgramWatchHistory(String programId, boolean complete, String position)
    {
        if (APIManager.getDefault().isAuthenticated())
        {
            NLSPSetWatchHistoryRequest request = new NLSPSetWatchHistoryRequest("program", programId, complete, position);
            notifyPersonalChangeLocal(new PersonalInfo.Builder(true).id(programId).isComplete(complete).page(page).position(position).build());
            if (presenter == null)
            {
                presenter = new PersonalPresenter();
            }
            presenter.addHistory(request, watchHistoryListener);
        }
    }

    /**
     * Reports with the shared page field and add=true. A response whose isSuccess is false fires
     * neither success nor failure; only a network error reports failure.
     */
    VolleyListener<NLSPersonalizeResponse> watchHistoryListener = new VolleyListener<NLSPersonalizeResponse>()
    {
        @Override
        public void onResponse(NLSPersonalizeResponse response)
        {
            handlePersonalizeResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            notifyPersonalChangeFailed(page, true, null);
        }

        void handlePersonalizeResponse(NLSPersonalizeResponse response)
        {
            if (response.isSuccess())
            {
                notifyPersonalChangeSuccess(page, true, null);
            }
        }
    };

    /**
     * The notify methods loop over the live lists, so a callback that registers or unregisters
     * during notification changes the list mid-loop, which can make the iterator throw
     * ConcurrentModificationException.
     */
    private void notifyPersonalChangeFailed(int page, boolean add, String id)
    {
        if (changedCallbacks != null && !changedCallbacks.isEmpty())
        {
            for (PersonalChangedCallback callback : changedCallbacks)
            {
                callback.onPersonalChangeFailed(page, add, id);
            }
        }
    }

    private void notifyPersonalChangeSuccess(int page, boolean add, String id)
    {
        if (changedCallbacks != null && !changedCallbacks.isEmpty())
        {
            for (PersonalChangedCallback callback : changedCallbacks)
            {
                callback.onPersonalChangeSuccess(page, add, id);
            }
        }
    }

    /**
     * Public so that other code can push a PersonalInfo to the local listeners; this class uses it
     * for the early play list and watch history updates.
     */
    public void notifyPersonalChangeLocal(PersonalInfo info)
    {
        if (localChangedCallbacks != null && !localChangedCallbacks.isEmpty())
        {
            for (PersonalChangedLocalCallBack callback : localChangedCallbacks)
            {
                callback.onPersonalChange(info);
            }
        }
    }

    /**
     * Gets null from favoriteListListener and a content response from contentLoadListener, so load
     * callbacks must accept a null response.
     */
    private void notifyPersonalLoadSuccess(NLSPListContentResponse response)
    {
        if (loadCallbacks != null)
        {
            for (PersonalLoadCallBack callback : loadCallbacks)
            {
                callback.onPersonalLoadSuccess(response);
            }
        }
    }

    /**
     * empty is true only when a favorite list request succeeded with no records; network errors
     * and unsuccessful responses pass false.
     */
    private void notifyPersonalLoadFailed(boolean empty)
    {
        if (loadCallbacks != null && !loadCallbacks.isEmpty())
        {
            for (PersonalLoadCallBack callback : loadCallbacks)
            {
                callback.onPersonalLoadFailed(empty);
            }
        }
    }

    /**
     * Registration holds the manager's monitor and ignores null and duplicate callbacks; the
     * notify methods do not take that lock.
     */
    public void registerPersonalChangeCallback(PersonalChangedCallback callback)
    {
        if (callback != null)
        {
            synchronized (this)
            {
                if (changedCallbacks != null && !changedCallbacks.contains(callback))
                {
                    changedCallbacks.add(callback);
                }
            }
        }
    }

    public void unregisterPersonalChangeCallback(PersonalChangedCallback callback)
    {
        if (callback != null)
        {
            synchronized (this)
            {
                if (changedCallbacks != null)
                {
                    changedCallbacks.remove(callback);
                }
            }
        }
    }

    public void registerPersonalChangeLocalCallBack(PersonalChangedLocalCallBack callback)
    {
        if (callback != null)
        {
            synchronized (this)
            {
                if (localChangedCallbacks != null && !localChangedCallbacks.contains(callback))
                {
                    localChangedCallbacks.add(callback);
                }
            }
        }
    }

    public void unRegisterPersonalChangeLocalCallBack(PersonalChangedLocalCallBack callback)
    {
        if (callback != null)
        {
            synchronized (this)
            {
                if (localChangedCallbacks != null && localChangedCallbacks.contains(callback))
                {
                    localChangedCallbacks.remove(callback);
                }
            }
        }
    }
    
    public void registerPersonalLoadCallback(PersonalLoadCallBack callback)
    {
        if (callback != null)
        {
            synchronized (this)
            {
                if (loadCallbacks != null && !loadCallbacks.contains(callback))
                {
                    loadCallbacks.add(callback);
                }
            }
        }
    }

    public void unregisterPersonalLoadCallback(PersonalLoadCallBack callback)
    {
        if (callback != null)
        {
            synchronized (this)
            {
                if (loadCallbacks != null && loadCallbacks.contains(callback))
                {
                    loadCallbacks.remove(callback);
                }
            }
        }
    }

    /**
     * 释放请求资源
     */
    public void destroyRequest()
    {
        // The presenter reference is kept, so request methods called later go through this same
        // instance instead of creating a new one.
        if (presenter != null)
        {
            presenter.destroy();
        }
    }

    /**
     * 判断是否在播放队列中存在
     */
    public boolean isPlayListVideo(String videoId)
    {
        // Returns false when the id or the play list is null.
        return videoId != null && playList != null && playList.contains(videoId);
    }

    public ArrayList<String> getPlayList()
    {
        return playList;
    }

    public void setPlayList(ArrayList<String> playList)
    {
        // Replaces the list reference as a whole; playListPagingPosition is left unchanged.
        this.playList = playList;
    }

    /**
     * seekPosition and contentsPlayList are only stored and returned; no method in this class
     * reads them.
     */
    public long getSeekPosition()
    {
        return seekPosition;
    }

    public void setSeekPosition(long seekPosition)
    {
        this.seekPosition = seekPosition;
    }

    public List<NLSPUserRecord> getContentsPlayList()
    {
        return contentsPlayList;
    }

    public void setContentsPlayList(List<NLSPUserRecord> contentsPlayList)
    {
        this.contentsPlayList = contentsPlayList;
    }

    public int getPlayListPagingPosition()
    {
        return playListPagingPosition;
    }

    public void setPlayListPagingPosition(int playListPagingPosition)
    {
        this.playListPagingPosition = playListPagingPosition;
    }

    public boolean hasFavoritePaging()
    {
        // True while the paging position is below the list size. With 45 ids it turns false once
        // getProgramIdArrByPosition has returned the last 5.
        return playList != null && playListPagingPosition < playList.size();
    }

    /**
     * Returns the next page of at most 20 ids starting at position and moves
     * playListPagingPosition past it. The parameter shadows the playList field. position must lie
     * between 0 and the list size, because a larger value gives a negative array length.
     */
    public String[] getProgramIdArrByPosition(int position, List<String> playList)
    {
        // A null or empty list returns a one-element array and leaves the paging position
        // unchanged.
        if(playList == null || playList.isEmpty())
        {
            return new String[]{""};
        }
        String[] ids;
        // Example with 45 ids: position 20 tests 45 < 40, which is false, so it returns ids 20..39
        // and sets the position to 40. Position 40 tests 45 < 60, which is true, so it returns the
        // last 5 ids and sets the position to 45.
        if(playList.size() < position + 20)
        {
            // The array is sized exactly, so toArray fills it in place.
            ids = new String[playList.size() - position];
            ids = playList.subList(position, playList.size()).toArray(ids);
            playListPagingPosition = playList.size();
        }
        else
        {
            ids = new String[20];
            ids = playList.subList(position, position + 20).toArray(ids);
            playListPagingPosition = position + 20;
        }

        return ids;

    }

    /**
     * Results the server has confirmed for favorite, play list and program history changes; id is
     * the team code for favorites and null for play list and history results.
     */
    public interface PersonalChangedCallback
    {
        void onPersonalChangeSuccess(int page, boolean add, String id);

        void onPersonalChangeFailed(int page, boolean add, String id);
    }

    /**
     * Receives the updates sent before the server answers, from play list edits and watch history.
     */
    public interface PersonalChangedLocalCallBack
    {
        void onPersonalChange(PersonalInfo info);
    }

    /**
     * Shared by content loading and favorite loading; for favorites the success argument is null.
     */
    public interface PersonalLoadCallBack
    {
        void onPersonalLoadSuccess(NLSPListContentResponse response);

        void onPersonalLoadFailed(boolean empty);
    }


    /**
     * Reads every value straight from the builder it was made from, so changing that builder after
     * build() also changes this object.
     */
    public static class PersonalInfo
    {
        private Builder builder;

        public PersonalInfo(Builder builder)
        {
            this.builder = builder;
        }

        public int getPage()
        {
            return builder.page;
        }

        public boolean isAdd()
        {
            return builder.add;
        }

        public String getPosition()
        {
            return builder.position;
        }

        public boolean complete()
        {
            return builder.complete;
        }

        public String getId()
        {
            return builder.id;
        }

        public boolean isWatchList()
        {
            return builder.watchList;
        }

        public static class Builder
        {
            boolean add;
            int page;
            boolean complete;
            String position;
            String id;
            boolean watchList;

            /**
             * add is the only value the constructor requires; fields that are not set keep the
             * Java defaults of 0, false and null.
             */
            public Builder(boolean add)
            {
                this.add = add;
            }

            public Builder page(int page)
            {
                this.page = page;
                return this;
            }

            public Builder position(String position)
            {
                this.position = position;
                return this;
            }
            public Builder isComplete(boolean complete)
            {
                this.complete = complete;
                return this;
            }
            public Builder id(String id)
            {
                this.id = id;
                return this;
            }
            public Builder isWatchList(boolean watchList)
            {
                this.watchList = watchList;
                return this;
            }
            public PersonalInfo build()
            {
                return new PersonalInfo(this);
            }
        }
    }

    /**
     * Adds the code to favoriteTeams only on a successful response, and if the code is already
     * there no callback fires. An unsuccessful response and onFailed both report failure with
     * PAGE_TEAM and the code.
     */
    PersonalPresenter.FavoriteTeamCallBack<NLSPersonalizeResponse> favoriteAddListener = new PersonalPresenter.FavoriteTeamCallBack<NLSPersonalizeResponse>()
    {
        @Override
        public void onSuccess(NLSPersonalizeResponse response, String id)
        {
            handleFavoriteAddResponse(response, id);
        }

        @Override
        public void onFailed(String id)
        {
            notifyPersonalChangeFailed(PAGE_TEAM, true, id);
        }

        protected void handleFavoriteAddResponse(NLSPersonalizeResponse response, String id)
        {
            if (response.isSuccess())
            {
                if(favoriteTeams != null && !favoriteTeams.contains(id))
                {
                    favoriteTeams.add(id);
                    notifyPersonalChangeSuccess(PAGE_TEAM, true, id);
                }
            }
            else
            {
                notifyPersonalChangeFailed(PAGE_TEAM, true, id);
            }
        }
    };

    /**
     * Removes only codes that are present, so a successful delete of a code that is not listed
     * fires no callback; failures report PAGE_TEAM with add=false.
     */
    PersonalPresenter.FavoriteTeamCallBack<NLSPersonalizeResponse> favoriteDeleteListener = new PersonalPresenter.FavoriteTeamCallBack<NLSPersonalizeResponse>()
    {
        @Override
        public void onSuccess(NLSPersonalizeResponse response, String id)
        {
            handleFavoriteDeleteResponse(response, id);
        }

        @Override
        public void onFailed(String id)
        {
            notifyPersonalChangeFailed(PAGE_TEAM, false, id);
        }

        protected void handleFavoriteDeleteResponse(NLSPersonalizeResponse response, String id)
        {
            if (response.isSuccess())
            {
                if(favoriteTeams != null && !favoriteTeams.isEmpty() && favoriteTeams.contains(id))
                {
                    favoriteTeams.remove(id);
                    notifyPersonalChangeSuccess(PAGE_TEAM, false, id);
                }
            }
            else
            {
                notifyPersonalChangeFailed(PAGE_TEAM, false, id);
            }
        }
    };

    /**
     * Same pattern as watchHistoryListener, here for play list adds: page comes from the shared
     * field, id is null, and a response that is not successful reports nothing.
     */
    VolleyListener<NLSPersonalizeResponse> playListAddListener = new VolleyListener<NLSPersonalizeResponse>()
    {
        @Override
        public void onResponse(NLSPersonalizeResponse response)
        {
            handlePersonalizeResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            notifyPersonalChangeFailed(page, true, null);
        }

        void handlePersonalizeResponse(NLSPersonalizeResponse response)
        {
            if (response.isSuccess())
            {
                notifyPersonalChangeSuccess(page, true, null);
            }
        }
    };

    /**
     * Screen code of the most recent addPlayList or deletePlayList call, 0 until one runs; read by
     * the two play list listeners, by watchHistoryListener and by addProgramWatchHistory.
     */
    private int page;

    /**
     * Identical to playListAddListener except that it reports add=false.
     */
    VolleyListener<NLSPersonalizeResponse> playListDeleteListener = new VolleyListener<NLSPersonalizeResponse>()
    {
        @Override
        public void onResponse(NLSPersonalizeResponse response)
        {
            handlePersonalizeResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            notifyPersonalChangeFailed(page, false, null);
        }

        void handlePersonalizeResponse(NLSPersonalizeResponse response)
        {
           if (response.isSuccess())
           {
               notifyPersonalChangeSuccess(page, false, null);
           }
        }
    };

    /**
     * Fills favoriteTeams from the records and skips ids that are already present, so duplicates
     * in the response are kept once.
     */
    VolleyListener<NLSPListFavoriteResponse> favoriteListListener = new VolleyListener<NLSPListFavoriteResponse>()
    {
        @Override
        public void onResponse(NLSPListFavoriteResponse response)
        {
            handleFavoriteListResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            notifyPersonalLoadFailed(false);
        }

        protected void handleFavoriteListResponse(NLSPListFavoriteResponse response)
        {
            boolean empty = false;
            if (response != null && response.isSuccess())
            {
                // Marked loaded on any successful response, before the contents are checked.
                favoriteTeamLoaded = true;
                if (response.getContents() != null && !response.getContents().isEmpty())
                {
                    List<NLSPUserRecord> records = response.getContents();
                    for (NLSPUserRecord favorite : records)
                    {
                        if (!favoriteTeams.contains(favorite.getId()))
                        {
                            favoriteTeams.add(favorite.getId());
                        }
                    }

                    // Load callbacks receive null here; the new favorites are available through
                    // getFavoriteTeams.
                    notifyPersonalLoadSuccess(null);
                }
                else
                {
                    empty = true;
                }
                // A successful response with no records is reported as an empty load failure, so
                // receivers can tell an empty favorites list from an error.
                if (empty)
                {
                    notifyPersonalLoadFailed(true);
                }
            }
            else
            {
                // A null or unsuccessful response is handled like a network error, with empty set
                // to false.
                notifyPersonalLoadFailed(false);
            }
        }
    };
}
