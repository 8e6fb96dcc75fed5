/*
 * Drives the horizontal strip of games shown over a full-screen video on tablets, and highlights
 * the entry that matches how playback was started. One of the three request methods records a mode
 * and asks SchedulePresenter for a week's schedule. The presenter answers through the
 * SchedulePassiveView callbacks, which fill GameListAdapter. Each GameHolder then reads
 * requestMode and selectedGame to decide whether its row is highlighted. On phones the constructor
 * wires nothing, so the view fields and presenter stay null and the request methods only take
 * their else branches.
 */
package com.garlavo.android.nfl.assists.delegates;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.bean.Season;
import com.garlavo.android.nfl.presenter.SchedulePresenter;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UISchedule;
import com.garlavo.android.nfl.ui.passiveview.SchedulePassiveView;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.services.bean.NLSGame;

import java.util.ArrayList;
import java.util.List;

public class FullScreenScheduleDelegate implements SchedulePassiveView, NFLVideoController.PlayerControlBarCallback {

    /**
     * Evaluated as an instance initializer, so it is set before the constructor body tests it.
     */
    private boolean isTablet = !DeviceManager.getDefault().isPhone();

    /**
     * On tablets, looks up every view inside the inline video layout and builds the presenter that
     * reports back to this delegate. The error text is localized once here and is then only shown
     * or hidden.
     */
    public FullScreenScheduleDelegate(Context context, InlineVideoLayout inlineVideoLayout) {
        if (isTablet) {
            fullScreenContainer = inlineVideoLayout.findViewById(R.id.top_full_screen_container);
            weekText = (TextView) inlineVideoLayout.findViewById(R.id.top_week);
            loadingView = inlineVideoLayout.findViewById(R.id.top_loading);
            errorText = (NLTextView) inlineVideoLayout.findViewById(R.id.top_error_msg);
            errorText.setLocalizationText("nl.message.serverisnotavailable");

            RecyclerView recyclerView = (RecyclerView) inlineVideoLayout.findViewById(R.id.top_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            gameListAdapter = new GameListAdapter(LayoutInflater.from(context));
            recyclerView.setAdapter(gameListAdapter);

            presenter = new SchedulePresenter(this);
        }
    }

    /**
     * Mode 1 highlights the single game passed in, matched by equals in GameHolder.
     */
    public void requestByGame(UIGame game) {
        requestMode = 1;
        showGameSchedule(game);
    }

    /**
     * Modes 2 and 3 highlight network or red zone rows instead of a game, and both load the
     * current week rather than the selected week.
     */
    public void requestByNetwork() {
        requestMode = 2;
        loadCurrentSchedule();
    }

    public void requestByRedZone() {
        requestMode = 3;
        loadCurrentSchedule();
    }

    private SchedulePresenter presenter;
    private TextView weekText;
    private View fullScreenContainer;
    private View loadingView;
    private NLTextView errorText;
    private GameListAdapter gameListAdapter;

    /**
     * Last schedule received, or null after an error; showControlBar uses it to tell "never loaded
     * or failed" apart from "loaded but empty".
     */
    private UISchedule schedule;

    /**
     * Set to 1, 2 or 3 by the request methods; it stays 0 before any request, and then no row is
     * selected.
     */
    private int requestMode;

    private UIGame selectedGame;

    /**
     * The else branch also covers phones and a null game, which just hide the container; the null
     * check matters there because phones never assign it.
     */
    private void showGameSchedule(UIGame game) {
        if (this.isTablet && requestMode == 1 && game != null) {
            // Drops any pending load before starting a new one, so a late answer for an older
            // request cannot overwrite this one.
            presenter.cancel();
            weekText.setText(ScheduleHelper.getInstance().getWeek().getLabel());

            String season = ScheduleHelper.getInstance().getCurrentSeason();
            Season.Week week = ScheduleHelper.getInstance().getWeek();

            presenter.loadSchedule(season, week.getValue(), week.getType(), week.getSection());
            // The spinner only appears when the strip is empty, so an existing list stays visible
            // while it reloads.
            loadingView.setVisibility(gameListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

            selectedGame = game;
            // Rebinds the visible rows so the highlight moves to the new game before the schedule
            // arrives.
            gameListAdapter.notifyDataSetChanged();
        } else {
            if (fullScreenContainer != null) {
                fullScreenContainer.setVisibility(View.GONE);
            }
        }
    }

    private void loadCurrentSchedule() {
        if (this.isTablet && (requestMode == 2 || requestMode == 3)) {
            // Uses cancelAllRequest, unlike the game path, and hides the full-screen container for
            // network and red zone playback.
            presenter.cancelAllRequest();
            fullScreenContainer.setVisibility(View.GONE);

            String season = ScheduleHelper.getInstance().getCurrentSeason();
            String week = ScheduleHelper.getInstance().getCurrentWeek();
            int weekType = ScheduleHelper.getInstance().getCurrentWeekType();

            weekText.setText(ScheduleHelper.getInstance().getWeekLabel(season, week, weekType));
            presenter.loadSchedule(season, week, weekType, ScheduleHelper.getInstance().getWeekSection(weekType));

            // The spinner is shown unconditionally here, even if the strip already has items.
            loadingView.setVisibility(View.VISIBLE);
        } else {
            if (fullScreenContainer != null) {
                fullScreenContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops any pending schedule request; presenter is null on phones, hence the check.
     */
    public void destroy() {
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public void onScheduleLoaded(UISchedule schedule) {
        loadingView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);

        this.schedule = schedule;

        List<UIFullScreenEvent> data = new ArrayList<>();

        // A live red zone game goes first in the strip. The loop then skips that same instance by
        // reference, so it is not listed twice.
        UIGame redZoneLive = schedule.getRedZoneLive();
        if (redZoneLive != null) {
            data.add(new UIFullScreenEvent(redZoneLive, UIFullScreenEvent.TYPE_GAME));
        }

        for (UIGame game : schedule.getGames()) {
            if (game != redZoneLive) {
                data.add(new UIFullScreenEvent(game, UIFullScreenEvent.TYPE_GAME));
            }
        }

        // Every entry is wrapped as TYPE_GAME; the adapter's view type comes from each event's
        // getViewType.
        gameListAdapter.setData(data);
    }

    @Override
    public void onError(Exception error) {
        // Clearing the schedule makes showControlBar keep the spinner hidden while the error text
        // is showing.
        this.schedule = null;
        loadingView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoConnectionError(String errorMsg) {
        this.schedule = null;
        loadingView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showControlBar() {
        // The spinner shows only for a loaded schedule whose strip is empty. With schedule set and
        // 0 items it is VISIBLE; with schedule null, or with 3 items, it is GONE.
        if (loadingView != null) {
            loadingView.setVisibility((schedule == null || (gameListAdapter != null && gameListAdapter.getItemCount() > 0)) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void hideControlBar() {
    }

    private class GameListAdapter extends DataBindingAdapter<UIFullScreenEvent> {

        private GameListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getViewType();
        }

        @Override
        public DataBindingHolder<UIFullScreenEvent> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Events, network or red zone entries, and plain games each get their own row layout,
            // with plain games as the fallback. All of them share the click handler and selection
            // logic.
            if (viewType == UIGame.VIEW_TYPE_EVENT) {
                return new GameHolder(inflater, parent, R.layout.item_fullscreen_event, itemClickHandler);
            }
            if (viewType == UIGame.VIEW_TYPE_NETWORK || viewType == UIGame.VIEW_TYPE_RED_ZONE) {
                return new GameHolder(inflater, parent, R.layout.item_fullscreen_nw_rz, itemClickHandler);
            }
            return new GameHolder(inflater, parent, R.layout.item_fullscreen_game, itemClickHandler);
        }
    }

    private DataBindingHandler<UIFullScreenEvent> itemClickHandler = new DataBindingHandler<UIFullScreenEvent>() {
        @Override
        public void onItemClick(UIFullScreenEvent data) {
            handleItemClick(data);
        }

        // Upcoming games are ignored entirely. Network and red zone rows are reported to the
        // callback but do not move the highlight, because their highlight depends on requestMode.
        // Any other row becomes selectedGame and the list is rebound.
        public void handleItemClick(UIFullScreenEvent event) {
            // Upcoming games cannot be selected
            if (event.getNlsGame() != null && event.getNlsGame().getGameState() == NLSGame.GameState.UPCOMING) {
                return;
            }
            if (callback != null) {
                callback.onFullScreenItemClick(event);
            }

            if (event.isNetworkEvent() || event.isRedZoneEvent()) {
                return;
            }
            selectedGame = event;
            gameListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Raw DataBindingHolder subclass; the data arrives as Object and is cast to UIFullScreenEvent.
     */
    private class GameHolder extends DataBindingHolder {

        GameHolder(LayoutInflater inflater, ViewGroup parent, int resId, DataBindingHandler<UIFullScreenEvent> handler) {
            super(inflater, parent, resId, handler);
            selectorView = findViewById(R.id.selector);
        }

        private View selectorView;

        @Override
        public void onViewDataBinding(Object data) {
            updateSelection((UIFullScreenEvent) data);
        }

        public void updateSelection(UIFullScreenEvent data) {
            // Runs the base binding first, then applies the selection state to both the row and
            // its selector child.
            super.onViewDataBinding(data);

            boolean selected = false;
            // In mode 2 every network row is highlighted, and in mode 3 every red zone row,
            // whatever was clicked.
            if (requestMode == 2) {
                selected = data.isNetworkEvent();
            } else if (requestMode == 3) {
                selected = data.isRedZoneEvent();
            } else if (requestMode == 1) {
                selected = data.equals(selectedGame);
            }

            itemView.setSelected(selected);
            selectorView.setSelected(selected);
        }
    }

    /**
     * Optional listener; clicks are still handled locally when none is set.
     */
    private FullScreenDelegateCallback callback;

    public void setFullScreenDelegateCallback(FullScreenDelegateCallback callback) {
        this.callback = callback;
    }

    public interface FullScreenDelegateCallback {
        void onFullScreenItemClick(UIFullScreenEvent event);
    }


}
