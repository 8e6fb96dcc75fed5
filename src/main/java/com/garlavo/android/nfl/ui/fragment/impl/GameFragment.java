/*
 * Shows one schedule's games in a pull-to-refresh list grouped under sticky headers, and reports
 * taps and refreshed game data to a host callback. The ScheduleArguments passed through
 * newInstance drive everything: onViewCreated reads them and builds the presenter and adapter.
 * onStart asks the presenter to load the schedule, and the presenter answers through
 * onScheduleLoaded, onError or onNoConnectionError. A loaded schedule fills the adapter and may
 * auto-select a game through the same click handler a user tap uses. The highlighted row follows
 * selectedGame, which the host changes through refreshRecyclerView, while PersonalManager changes
 * resort or rebind the list.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.ScheduleArguments;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.presenter.SchedulePresenter;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UISchedule;
import com.garlavo.android.nfl.ui.model.UIUserPersonal;
import com.garlavo.android.nfl.ui.passiveview.SchedulePassiveView;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.NFLUpperCaseTextView;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.engine.ui.util.NLFragments;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;
import java.util.Locale;

/**
 * The fragment displays a list of games to choose.
 */
@PageTracking(category = "schedule", isActionClick = true, pageName = "games")
public class GameFragment extends NFLBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        PersonalManager.PersonalChangedLocalCallBack,
        SchedulePassiveView {

    /**
     * Bundle key under which newInstance stores the ScheduleArguments that onViewCreated reads
     * back.
     */
    private final static String KEY_EXTRA_GAME = "GameFragment.key.extra.game";

    /* package */ interface GameFragmentCallback {
        /**
         * Called for user taps and for auto-selection alike; this fragment always passes false for
         * seasonChanged.
         */
        void onGameClick(UIGame game, boolean seasonChanged);

        /**
         * Receives the copy of the selected game found in a freshly loaded schedule, matched by
         * getId.
         */
        void onGameUpdate(UIGame game);
    }

    private ScheduleArguments scheduleArguments;
    /**
     * Game whose row is highlighted on tablets; it starts from the arguments and is replaced
     * through refreshRecyclerView.
     */
    private UIGame selectedGame;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private GameFragmentCallback callback;
    private GameAdapter gameAdapter;
    private SchedulePresenter schedulePresenter;

    /**
     * Created once and reused, with its keys overwritten on each tracking call.
     */
    private NLTrackingBasicParams trackingParams;

    /**
     * Only changes reported for PAGE_TEAM resort the list. Failed changes are ignored.
     */
    private PersonalManager.PersonalChangedCallback personalChangedCallback = new PersonalManager.PersonalChangedCallback() {
        @Override
        public void onPersonalChangeSuccess(int pageId, boolean add, String id) {
            if (pageId == PersonalManager.PAGE_TEAM) {
                // Rebuilds the adapter's list by resorting its current data.
                gameAdapter.resortData();
            }
        }

        @Override
        public void onPersonalChangeFailed(int pageId, boolean add, String id) {

        }
    };

    /**
     * Only redraws every row when the local broadcast arrives, without reloading data; it is
     * registered only between onStart and onStop.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.garlavo.nfl.intentfilter.FILTER_NLTEXT_SETTINGS_CHANGED")) {
                gameAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * create new instance
     *
     * @param scheduleArguments {@link GameFragment}
     * @return A new instance of fragment {@link GameFragment}.
     */
    public static GameFragment newInstance(ScheduleArguments scheduleArguments) {
        final GameFragment instance = new GameFragment();

        final Bundle args = new Bundle();
        // Stored as Serializable so the arguments survive when the system recreates the fragment.
        args.putSerializable(KEY_EXTRA_GAME, scheduleArguments);
        instance.setArguments(args);

        return instance;
    }

    public GameFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onViewCreated resolves the callback again because onDestroyView clears it while the
        // fragment can stay attached.
        callback = NLFragments.getCallback(this, GameFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are expected to come from newInstance.
        scheduleArguments = (ScheduleArguments) getArguments().getSerializable(KEY_EXTRA_GAME);
        assert scheduleArguments != null;
        selectedGame = scheduleArguments.selectedGame;
        callback = NLFragments.getCallback(this, GameFragmentCallback.class);

        // Both registrations are undone in onDestroyView, so they last as long as the view.
        PersonalManager.getDefault().registerPersonalChangeCallback(personalChangedCallback);
        PersonalManager.getDefault().registerPersonalChangeLocalCallBack(this);

        // setupViews creates the presenter, so it has to run before onStart calls loadSchedule.
        setupViews();
        // onScheduleLoaded is the place that hides this cover.
        showLoadingCoverView();
    }

    @Override
    public void onStart() {
        super.onStart();

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(settingsReceiver,
                new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_NLTEXT_SETTINGS_CHANGED"));
        // Loads on every start, so coming back to the screen reloads the schedule; paired with the
        // cancel call in onStop.
        schedulePresenter.loadSchedule(scheduleArguments);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(settingsReceiver);
        schedulePresenter.cancel();

        super.onStop();
    }

    private void setupViews() {
        // The presenter reports back through this fragment's SchedulePassiveView methods.
        schedulePresenter = new SchedulePresenter(this);

        mRefreshLayout.setOnRefreshListener(this);

        gameAdapter = new GameAdapter(LayoutInflater.from(getActivity()));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.game_item_divider));


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(itemDecoration);

        final CStickyRecyclerHeadersDecoration headersDecoration = new CStickyRecyclerHeadersDecoration(gameAdapter);
        // Cached sticky headers go stale when the whole data set changes, so they are invalidated
        // on a full change notification; item-level notifications such as those from
        // refreshRecyclerView do not reach onChanged.
        gameAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
        mRecyclerView.addItemDecoration(headersDecoration);

        // view type 3 (archive) items are not recycled
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(3, 0);

        mRecyclerView.setAdapter(gameAdapter);
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }

        trackingParams.put("page_detail", buildPageDetail());
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());

        return trackingParams;
    }

    /**
     * build page detail for tracking
     *
     * @return "[season]:[section]:[week label]"
     */
    private String buildPageDetail() {
        // Stays empty when the arguments have not been read yet, that is before onViewCreated.
        String detail = "";
        if (scheduleArguments != null) {
            StringBuilder builder = new StringBuilder();
            // Lowercasing with Locale.US keeps the value independent of the device language.
            builder.append(scheduleArguments.season)
                    .append(":")
                    .append(scheduleArguments.section)
                    .append(":")
                    .append(ScheduleHelper.getInstance().getWeekLabel(
                            scheduleArguments.season,
                            scheduleArguments.week,
                            scheduleArguments.type).toLowerCase(Locale.US));

            detail = builder.toString();
        }

        return detail;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations made in onViewCreated.
        PersonalManager.getDefault().unregisterPersonalChangeCallback(personalChangedCallback);
        PersonalManager.getDefault().unRegisterPersonalChangeLocalCallBack(this);
        schedulePresenter.destroy();

        // With the host cleared, the null checks in onScheduleLoaded and the click handler skip it
        // once the view is gone.
        callback = null;

        super.onDestroyView();
    }

    @Override
    public void onError(Exception error) {
        // Each error path stops the refresh spinner and shows a message by localization key.
        mRefreshLayout.setRefreshing(false);
        showErrorMessage("nl.p.game.nodata");
    }

    @Override
    public void onNoConnectionError(String message) {
        mRefreshLayout.setRefreshing(false);
        showErrorMessage("nl.message.networkerrormsg");
    }

    @Override
    public void onScheduleLoaded(UISchedule schedule) {
        mRefreshLayout.setRefreshing(false);
        hideLoadingCoverView();

        // Pushes the reloaded version of the selected game to the host before the list is rebound,
        // matching on getId and stopping at the first hit.
        if (schedule.getGames() != null && selectedGame != null) {
            for (UIGame game : schedule.getGames()) {
                if (game.getId().equals(selectedGame.getId())) {
                    if (callback != null) {
                        callback.onGameUpdate(game);
                    }
                    break;
                }
            }
        }

        gameAdapter.setData(schedule.getGames());

        // Auto-selection targets the current selection, or the default game when nothing is
        // selected, and compares getNlsGame ids rather than getId.
        if (scheduleArguments.autoSelected) {
            UIGame g = selectedGame != null ? selectedGame : scheduleArguments.defaultGame;
            if (g != null && schedule.getGames() != null) {
                int index = 0;
                for (UIGame game : schedule.getGames()) {
                    if (game.getNlsGame().getId().equals(g.getNlsGame().getId())) {
                        // Goes through the normal click path, so the host receives it as an
                        // ordinary tap.
                        itemClickHandler.onItemClick(game);

                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // Scrolls so the match sits one row below the top unless the first row is
                        // visible; a match at index 4 with row 2 at the top scrolls to position 3,
                        // and a match at index 0 scrolls to 0.
                        if (layoutManager.findFirstVisibleItemPosition() != 0) {
                            layoutManager.scrollToPosition(Math.max(index - 1, 0));
                        }
                        break;
                    }
                    index++;
                }
            } else if (schedule.getSeason().equals(scheduleArguments.defaultSeason)
                    && schedule.getGameType() == scheduleArguments.defaultWeekType
                    && schedule.getWeek() == scheduleArguments.defaultWeek
                    && schedule.getGames() != null && !schedule.getGames().isEmpty()) {
                itemClickHandler.onItemClick(schedule.getGames().get(0));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads with the same arguments; one of the presenter's result methods turns the spinner
        // off again.
        mRefreshLayout.setRefreshing(true);
        schedulePresenter.loadSchedule(scheduleArguments);
    }

    /**
     * Moves the highlight by rebinding both the previously selected row and the new one, so
     * onBindViewHolder recomputes their selected state.
     */
    public void refreshRecyclerView(UIGame game) {
        UIGame old = this.selectedGame;
        this.selectedGame = game;

        gameAdapter.notifyItemChanged(gameAdapter.findItemPosition(old));
        gameAdapter.notifyItemChanged(gameAdapter.findItemPosition(game));
    }

    @Override
    public void onPersonalChange(PersonalManager.PersonalInfo personalInfo) {
        // Ignores changes that arrive before the adapter exists or that carry no id.
        if (gameAdapter == null || personalInfo == null || personalInfo.getId() == null) {
            return;
        }

        List<UIGame> dataList = gameAdapter.getData();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        for (UIGame game : dataList) {
            // An id equal to a game's id updates its full-game entry, while the game id plus
            // "_condensed" updates its condensed entry; for "123_condensed" the game with id "123"
            // gets a condensed entry carrying only the position.
            if (personalInfo.getId().equals(game.getId())) {
                UIUserPersonal userPersonal = new UIUserPersonal();
                userPersonal.setPosition(personalInfo.getPosition());
                game.setUserPersonal(userPersonal);
            } else if (personalInfo.getId().equals(game.getId() + "_condensed")) {
                UIUserPersonal userPersonal = new UIUserPersonal();
                userPersonal.setPosition(personalInfo.getPosition());
                game.setUserPersonalCondensed(userPersonal);
            }
        }

        // Sets the same, now modified list again so the rows rebind.
        gameAdapter.setData(dataList);
    }

    /**
     * adapter for list
     */
    private class GameAdapter extends DataBindingAdapter<UIGame> implements StickyRecyclerHeadersAdapter<HeaderHolder> {

        /**
         * Evaluated once when the adapter is built; the selection highlight is only drawn when
         * this is true.
         */
        private final boolean isTablet = !DeviceManager.getDefault().isPhone();

        GameAdapter(final LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public DataBindingHolder<UIGame> onCreateViewHolder(final LayoutInflater inflater, final ViewGroup parent, final int viewType) {
            final DataBindingHolder<UIGame> holder;
            // Event items get their own layout; other types map live and archive to their layouts
            // and fall back to the upcoming layout, and every holder shares itemClickHandler.
            if (viewType == UIGame.VIEW_TYPE_EVENT) {
                holder = new DataBindingHolder<>(
                        inflater.inflate(R.layout.item_game_event, parent, false),
                        itemClickHandler);
            } else {
                int layoutId;
                switch (viewType) {
                    case UIGame.VIEW_TYPE_GAME_LIVE:
                        layoutId = R.layout.item_game_live;
                        break;
                    case UIGame.VIEW_TYPE_GAME_ARCHIVE:
                        layoutId = R.layout.item_game_archive;
                        break;
                    default:
                        layoutId = R.layout.item_game_upcoming;
                        break;
                }
                holder = new DataBindingHolder<>(
                        inflater.inflate(layoutId, parent, false),
                        itemClickHandler);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(DataBindingHolder<UIGame> holder, int position) {
            super.onBindViewHolder(holder, position);
            // Set on every bind so a recycled view never keeps the highlight of the row it showed
            // before.
            holder.itemView.setSelected(isSelectedPosition(position) && isTablet);
        }

        @Override
        public int getItemViewType(int position) {
            // The item supplies its own view type, which picks the layout in onCreateViewHolder.
            return getItem(position).getViewType();
        }

        @Override
        public long getHeaderId(int position) {
            // Adjacent rows with equal ids share one sticky header: favorites always share 20, a
            // row of view type 10 is regrouped as final 3, live 1 or upcoming 0 and keeps 10 if
            // none apply, and every other row uses its view type.
            UIGame item = getItem(position);
            if (item.isFavorite()) {
                return 20L;
            }
            long type = item.getViewType();
            if (type == 10) {
                if (item.isFinal()) {
                    type = 3L;
                } else if (item.isLive()) {
                    type = 1L;
                } else if (item.isUpcoming()) {
                    type = 0L;
                }
            }
            return type;
        }

        @Override
        public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return createHeaderHolder(parent);
        }

        public HeaderHolder createHeaderHolder(ViewGroup parent) {
            return new HeaderHolder(getLayoutInflater().inflate(R.layout.item_game_header,
                    parent, false));
        }

        @Override
        public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
            // The title is chosen from the game at the header's position.
            holder.bind(getItem(position));
        }

        public void resortData() {
            // Replaces the data with the result of UIGame.UIGameHelper.resort applied to the
            // current list.
            setData(UIGame.UIGameHelper.resort(mDataList));
        }

        private boolean isSelectedPosition(int position) {
            // False when nothing is selected; otherwise the rows are compared by getNlsGame id.
            return selectedGame != null
                    && selectedGame.getNlsGame().getId().equals(getItem(position).getNlsGame().getId());
        }

        public List<UIGame> getData() {
            // Returns the adapter's own list, so changes made to its games show after the next
            // rebind.
            return mDataList;
        }
    }

    /**
     * a simple holder for header
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        private NFLUpperCaseTextView titleView;

        HeaderHolder(View itemView) {
            super(itemView);
            titleView = (NFLUpperCaseTextView) itemView.findViewById(R.id.header_title);
        }

        void bind(UIGame game) {
            // Checks favorite, live, final and upcoming in that order; a game matching none shows
            // its raw view type number as the title.
            if (game.isFavorite()) {
                titleView.setLocalizationText("nl.p.favoriteteam.following");
            } else if (game.isLive()) {
                titleView.setLocalizationText("nl.p.gamestate.live");
            } else if (game.isFinal()) {
                titleView.setLocalizationText("nl.p.gamestate.final");
            } else if (game.isUpcoming()) {
                titleView.setLocalizationText("nl.p.gamestate.upcoming");
            } else {
                titleView.setText(String.valueOf(game.getViewType()));
            }
        }
    }

    /**
     * a simple click handler for {@link UIGame}
     */
    private DataBindingHandler<UIGame> itemClickHandler = new DataBindingHandler<UIGame>() {
        @Override
        public void onItemClick(UIGame game) {
            selectGame(game);
        }

        // Only forwards the tap; the highlight changes through refreshRecyclerView, not here.
        public void selectGame(UIGame game) {
            if (callback != null) {
                callback.onGameClick(game, false);
            }
        }
    };

}
