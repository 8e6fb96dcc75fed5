/*
 * Drives the player search panel: a two-column grid of filter groups, a player-name field with a
 * suggestion popup, and a list of chosen filters with Clear all and Go buttons. Selections live in
 * the SearchHelper singleton, and the fragment reads them back to refresh the chosen list, the
 * panel's visibility and whether Go is enabled. Text changes go to SearchPlayersPresenter, which
 * answers through onSearchPlayer to fill and show the popup. Picking a suggestion or submitting
 * the editor action adds a filter. setupViews needs the bound views and the screen width, so it
 * runs in onActivityCreated before the presenter is bound.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.bean.Int;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.android.nfl.presenter.SearchPlayersPresenter;
import com.garlavo.android.nfl.ui.activity.impl.SearchResultActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.listener.SearchCallBack;
import com.garlavo.android.nfl.ui.passiveview.SearchPlayersPassiveView;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.adapter.PlayersListAdapter;
import com.garlavo.android.nfl.ui.widget.adapter.SearchPlayerAdapter;
import com.garlavo.android.nfl.ui.widget.adapter.SearchSelectedAdapter;
import com.garlavo.android.nfl.ui.widget.holder.PlayerListHolder;
import com.garlavo.android.nfl.ui.widget.holder.SearchPlayersHolder;
import com.garlavo.android.nfl.ui.widget.holder.SearchSelectedHolder;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.ui.util.NLFragments;

import java.util.ArrayList;

@PageTracking(category = "search plays", pageDetail = "landing", pageName = "search", isActionClick = true)
public class SearchPlayFragment extends NFLBaseFragment implements SearchPlayersPassiveView, PlayerListHolder.PlayerListCallBack, SearchPlayersHolder.SearchPlayerCallBack,SearchSelectedHolder.SearchSelectedFilterItemCallBack {

    private SearchPlayerAdapter playerAdapter;
    private NLTrackingBasicParams trackingParams;

    @BindView(R.id.list_search)
    RecyclerView mListSearch;
    @BindView(R.id.search_go)
    NLTextView mSearchGo;
    @BindView(R.id.selected_panel)
    View mSelectedPanel;
    @BindView(R.id.list_type_selected)
    RecyclerView mListSelected;
    @BindView(R.id.clear_all)
    NLTextView mClearAll;
    @BindView(R.id.selected)
    NLTextView mSelected;
    @BindView(R.id.search_play_title)
    NLTextView mSearchTitle;
    private SearchSelectedAdapter selectedAdapter;
    private SearchHelper searchHelper;
    private SearchCallBack callBack;
    private SearchPlayersPresenter presenter;
    private PopupWindow popupWindow;
    private PlayersListAdapter playersListAdapter;
    private EditText searchEditText;
    /**
     * Display width in pixels, read in onActivityCreated and used only to size the suggestion
     * popup.
     */
    private int screenWidth;
    /**
     * Every message, whatever its code, reloads the chosen-filter list in sorted order. Callers
     * post it with a 200 ms delay instead of updating at once. The handler uses the looper of the
     * thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // selectedAdapter stays null until setupViews runs, so a message handled before then
            // does nothing.
            if (selectedAdapter != null) {
                selectedAdapter.setSearchFilters(searchHelper.getSortSelectedFilters());
            }
        }
    };

    public static SearchPlayFragment newInstance() {
        return new SearchPlayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_play, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Must be set before setupViews, because showPlayersPopup divides this width to size the
        // popup.
        screenWidth = wm.getDefaultDisplay().getWidth();
        setupViews();
        // An existing presenter is reused; bindView attaches it to this view each time the
        // activity is created.
        if (presenter == null) {
            presenter = new SearchPlayersPresenter();
        }
        presenter.bindView(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is only used on non-phone devices, and search checks it for null before
        // calling it.
        callBack = NLFragments.getCallback(this, SearchCallBack.class);
    }

    /**
     * Reuses one params object and overwrites the favorites_list entry on each call, so tracking
     * carries the current favorites.
     */
    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }
        trackingParams.put("favorites_list",
                PersonalManager.getDefault().getFavoriteStringForTracking());
        return trackingParams;
    }

    private void setupViews() {
        searchHelper = SearchHelper.getInstance();
        mSearchGo.setLocalizationText("nl.p.search.go");
        mSearchTitle.setLocalizationText("nl.p.search.searchplayers.description");
        mSearchTitle.setVisibility(DeviceManager.getDefault().isPhone() ? View.VISIBLE : View.GONE);
        // Two columns of filter groups; the adapter starts with no data until onSuccess supplies
        // the groups.
        mListSearch.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        playerAdapter = new SearchPlayerAdapter(getActivity(), null, this);
        mListSearch.setAdapter(playerAdapter);
        // Shows the chosen-filter panel only when the helper already holds selections from earlier
        // use.
        mSelectedPanel.setVisibility(searchHelper.getSelectedFilters().isEmpty() == false ? View.VISIBLE : View.GONE);
        mListSelected.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectedAdapter = new SearchSelectedAdapter(getActivity(), this);
        final CStickyRecyclerHeadersDecoration decoration = new CStickyRecyclerHeadersDecoration(selectedAdapter);
        // Each full data change on the selected list invalidates the decoration's sticky headers,
        // keeping them in step with the new filters.
        selectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        mListSelected.addItemDecoration(decoration);
        mListSelected.setAdapter(selectedAdapter);
        mClearAll.setLocalizationText("nl.p.search.clearall");
        mSelected.setLocalizationText("nl.p.search.selected");
        // Builds the empty suggestion popup now, so onSearchPlayer has a window and adapter to
        // fill.
        showPlayersPopup(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Panel visibility and the Go state are recomputed from the helper on every resume, while
        // the sorted list reload is deferred through the handler.
        mSelectedPanel.setVisibility(searchHelper.getSelectedFilters().isEmpty() ? View.GONE : View.VISIBLE);
        handler.sendEmptyMessageDelayed(1, 200);
        mSearchGo.setEnabled(!searchHelper.getSelectedFilters().isEmpty());
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed before the view goes away so it is not left showing over a view
        // that no longer exists.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Reads the configuration from the helper. After removing the loading cover, a null
     * configuration, null groups or an empty group list shows the no-data message and leaves the
     * grid as it was.
     */
    public void onSuccess() {
        hideLoadingCoverView();
        Searches searches = SearchHelper.getInstance().getSearchConfig();
        if (searches == null || searches.getGroups() == null || searches.getGroups().isEmpty()) {
            showErrorMessage("nl.message.nodatamessage");
            return;
        }
        ArrayList<Searches.SearchGroup> groups = searches.getGroups();
        playerAdapter.setData(groups);

    }

    public void onError() {
        showErrorMessage("nl.message.nodatamessage");
    }

    @OnClick(R.id.clear_all)
    public void clearAll() {
        searchHelper.removeAllSelections();
        selectedAdapter.setSearchFilters(searchHelper.getSelectedFilters());
        // Hides the panel and disables Go directly, without rechecking the helper.
        mSelectedPanel.setVisibility(View.GONE);
        mSearchGo.setEnabled(false);
    }

    @OnClick(R.id.search_go)
    public void search() {
        // Phones open a separate result activity; larger screens pass the click to the host
        // callback, and nothing happens if no callback was found.
        if (DeviceManager.getDefault().isPhone()) {
            SearchResultActivity.startActivity(getActivity(), true);
        } else if (callBack != null) {
            callBack.onSearchClick(true);
        }
    }


    @Override
    public void onItemClick(SearchFilter searchFilter) {
        // Removing a chosen filter refreshes the sorted list at once. The panel is hidden only
        // when the list becomes empty, and Go follows the same emptiness check.
        searchHelper.removeSelection(searchFilter);
        selectedAdapter.setSearchFilters(searchHelper.getSortSelectedFilters());
        if(searchHelper.getSelectedFilters() != null && searchHelper.getSelectedFilters().isEmpty()) {
          mSelectedPanel.setVisibility(View.GONE);
        }
        mSearchGo.setEnabled(!searchHelper.getSelectedFilters().isEmpty());
    }

    /**
     * Returns the given list itself when it is null or empty. Otherwise it returns a new list in
     * the same order without groups whose filters are null or empty; for example, groups with 3, 0
     * and null filters yield a list of one.
     */
    public ArrayList<Searches.SearchGroup> FilterGroup(ArrayList<Searches.SearchGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return groups;
        }
        ArrayList<Searches.SearchGroup> filterGroup = new ArrayList<>();
        for (Searches.SearchGroup group : groups) {
            if (group.getFilters() == null || group.getFilters().isEmpty()) {
                continue;
            }
            filterGroup.add(group);
        }
        return filterGroup;
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onNoConnectionError(String errorMsg) {

    }

    /**
     * Ignores results until the popup, its adapter and a search field exist. Suggestions are shown
     * only for a non-empty list while the field still has focus, so answers that arrive after
     * focus has left do not reopen the popup. An empty result leaves an open popup unchanged.
     */
    @Override
    public void onSearchPlayer(ArrayList<Int> arrayList) {
        if (popupWindow == null || searchEditText == null || playersListAdapter == null) {
            return;
        }
        if (arrayList != null && !arrayList.isEmpty() && searchEditText.isFocused()) {
            playersListAdapter.setPlayerList(arrayList);
            popupWindow.showAsDropDown(searchEditText);
        }
    }

    /**
     * Keeps the latest field reference as the popup anchor. A focused field asks the presenter for
     * matching players; otherwise pending requests are cancelled and the popup is closed.
     */
    @Override
    public void onTextChanged(String s, EditText searchText) {
        searchEditText = searchText;
        if (searchEditText.isFocused()) {
            presenter.loadPlayerResult(s);
        } else {
            presenter.cancelAllRequest();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
        searchEditText.setFocusable(true);

    }

    private void showPlayersPopup(ArrayList<Int> playerEntryList) {
        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_search_players, null);
        RecyclerView playerListView = (RecyclerView) pop.findViewById(R.id.player_list);
        playerListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        playersListAdapter = new PlayersListAdapter(getActivity(), this);
        playersListAdapter.setPlayerList(playerEntryList);
        playerListView.setAdapter(playersListAdapter);
        playerListView.scrollToPosition(0);
        int padding = (int) getActivity().getResources().getDimension(R.dimen.search_player_pop_padding_width);
        // Integer pixel widths: on a phone with screenWidth 1080 and padding 40, the width is
        // (1080 - 40) / 2 = 520; on a tablet with 1920 and 40, it is (640 - 40) / 2 = 300.
        int popWindowWidth = DeviceManager.getDefault().isPhone() ? (screenWidth - padding) / 2 : ((screenWidth / 3) - padding) / 2;
        // An existing window only has its content swapped, so the width computed above applies
        // only when the window is first created.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(pop, popWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setContentView(pop);
        }
        popupWindow.setOutsideTouchable(true);
        // A background drawable is what lets outside touches dismiss the window on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    @Override
    public void onPlayerItemClick(String s) {
        searchEditText.setText(s);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than hiding it outright, so it closes
        // the keyboard only if the keyboard is open here.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The picked suggestion becomes an exact-name filter; for example, s = abc gives the query
        // PlayerNameExact:"abc", and setItemPlayer(true) marks it as a picked player.
        SearchFilter searchFilter = new SearchFilter("players", s, "PlayerNameExact:\"" + s + "\"");
        searchFilter.setItemPlayer(true);
        SearchHelper.getInstance().addSelection(searchFilter);
        // The chosen-list refresh is posted with the same 200 ms delay as in onResume.
        handler.sendEmptyMessageDelayed(1, 200);
        // Moving focus onto Go takes it off the search field; a disabled Go would not take it.
        mSearchGo.setEnabled(true);
        mSearchGo.setFocusable(true);
        mSearchGo.setFocusableInTouchMode(true);
        mSearchGo.requestFocus();
        mSearchGo.requestFocusFromTouch();
        popupWindow.dismiss();
    }


    @Override
    public void onFocusChange(boolean hasFocus) {
        // Acts only on focus loss, and does nothing if any needed object is null, for example
        // mSearchGo after unbind has cleared it.
        if (!hasFocus
                && getActivity() != null
                && searchEditText != null
                && mSelectedPanel != null
                && searchHelper != null
                && handler != null
                && mSearchGo != null) {
            mSelectedPanel.setVisibility(searchHelper.getSelectedFilters().isEmpty() ? View.GONE : View.VISIBLE);
            mSearchGo.setEnabled(searchHelper.getSelectedFilters().isEmpty() ? false : true);
        }
    }

    /**
     * Submitted free text becomes a players filter whose query is the raw text rather than an
     * exact-name match, and setItemPlayer(false) marks it apart from picked suggestions. Empty
     * text only toggles the keyboard.
     */
    @Override
    public void onEditorAction(String s) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        if (!TextUtils.isEmpty(s)) {
            SearchFilter searchFilter = new SearchFilter("players", s, s);
            searchFilter.setItemPlayer(false);
            SearchHelper.getInstance().addSelection(searchFilter);
            handler.sendEmptyMessageDelayed(1, 200);
            popupWindow.dismiss();
            mSearchGo.setEnabled(true);
            mSearchGo.setFocusable(true);
            mSearchGo.setFocusableInTouchMode(true);
            mSearchGo.requestFocus();
            mSearchGo.requestFocusFromTouch();
        }

    }
}
