/*
 * Shows box score rows for one team of a game in a list with sticky headers and lets the user
 * switch between the away and home team. The game comes from the arguments set in newInstance.
 * setupList builds the adapter with an empty list, and onSuccess later fills it from the box score
 * held by GameDetailHelper. Team toggles arrive through onAwayTeamCheck and onHomeTeamCheck, which
 * record the choice and post a message to the handler that swaps the adapter data.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.android.nfl.ui.model.UIBoxScore;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIStats;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.adapter.GameMachUpAdapter;
import com.garlavo.android.nfl.ui.widget.holder.PlayerStatsTitleHolder;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;

import java.util.ArrayList;
import java.util.List;

/**
 * the fragment displays players mach up
 */
@PageTracking(category = "gamecenter" , isActionClick = true, pageName = "games")
public class GameMachUpFragment extends GameDetailBaseTabFragment implements GameTabsFragment.GameDetailDataLoadCallBack,
        PlayerStatsTitleHolder.TeamCheckCallBack {

    @BindView(R.id.list_mach_up)
    RecyclerView mListMachUp;

    private GameMachUpAdapter adapter;
    private UIStats awayStats;

    private UIBoxScore boxScore;
    /**
     * Kept from the last onSuccess that returned a box score, and read by the handler when the
     * user switches team.
     */
    List<BoxScoreItem> awayBoxScoreItems;
    List<BoxScoreItem> homeBoxScoreItems;

    private UIGame game;

    /**
     * Starts on the away team; onSuccess uses it to show whichever team was chosen last.
     */
    private boolean awayTeamSelected = true;

    /**
     * Bound to the looper of the thread that creates the fragment; message 1 shows the away rows,
     * any other value shows the home rows, and the matching team flag is passed along.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                adapter.resetData(awayBoxScoreItems, true, game);
            } else {
                adapter.resetData(homeBoxScoreItems, false, game);
            }
        }
    };

    private NLTrackingBasicParams trackingParams;

    /**
     * get fragment instance
     *
     * @param game {@link UIGame}
     * @return {@link GameMachUpFragment}
     */
    public static GameMachUpFragment newInstance(UIGame game) {
        GameMachUpFragment fragment = new GameMachUpFragment();
        Bundle extra = new Bundle();
        extra.putSerializable("nfl.app.key.extra.ui_game", game);
        fragment.setArguments(extra);
        return fragment;
    }

    public GameMachUpFragment() {
        //do nothing
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_mach_up, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupList();
    }

    private void setupList() {
        // Read here rather than in the constructor because newInstance sets the arguments after
        // construction.
        game = (UIGame) getArguments().get("nfl.app.key.extra.ui_game");

        mListMachUp.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty until onSuccess supplies rows.
        adapter = new GameMachUpAdapter(getActivity(), new ArrayList<BoxScoreItem>(), game, this, false);
        mListMachUp.setAdapter(adapter);

        CStickyRecyclerHeadersDecoration decoration = new CStickyRecyclerHeadersDecoration(adapter);
        // Full data changes invalidate the cached sticky headers so they match the new rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        mListMachUp.addItemDecoration(decoration);
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }

        trackingParams.put("page_detail", buildPageDetail());
        // Reads game, which setupList assigns, so tracking relies on setupList having run.
        trackingParams.put("id", game.getId());
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        trackingParams.put("homeTeamName", game.getHomeTeamName());
        trackingParams.put("awayTeamName", game.getAwayTeamName());
        trackingParams.put("gameStartDate", game.getNlsGame().getDate());
        if (game.isEvent()) {
            trackingParams.put("name", game.getEventName());
        }

        return trackingParams;
    }

    /**
     * build page detail for tracking
     *
     * @return "matchup:[part(pregame/ingame/postgame)]"
     */
    private String buildPageDetail() {
        // Upcoming gives "pregame", live gives "ingame", and anything else gives "postgame", for
        // example "matchup:ingame".
        String part;
        if (game.isUpcoming()) {
            part = "pregame";
        } else if (game.isLive()) {
            part = "ingame";
        } else {
            part = "postgame";
        }

        return "matchup:" + part;
    }

    @Override
    public void onSuccess() {
        hideLoadingCoverView();

        boxScore = GameDetailHelper.getInstance().getUIBoxScore();
        // A null box score leaves the lists from any earlier call in place.
        if (boxScore != null) {
            awayBoxScoreItems = boxScore.getAwayBoxScoreItemList();
            homeBoxScoreItems = boxScore.getHomeBoxScoreItemList();
            awayStats = boxScore.getUiStatsAway();
        }

        // Data counts as present only when the away list has more than five rows, so five rows
        // show the no-data message; this check uses the away list even when the home team is
        // selected.
        if (awayBoxScoreItems != null && awayBoxScoreItems.size() > 5) {
            if (awayTeamSelected) {
                adapter.resetData(awayBoxScoreItems, true, game);
            } else {
                adapter.resetData(homeBoxScoreItems, false, game);
            }
        } else {
            showErrorMessage("nl.message.nodatamessage");
        }
    }

    @Override
    public void onAwayTeamCheck() {
        // The flag is set right after posting and before the handler runs, so an onSuccess in
        // between already shows the new team.
        handler.sendEmptyMessage(1);
        awayTeamSelected = true;
    }

    @Override
    public void onHomeTeamCheck() {
        handler.sendEmptyMessage(2);
        awayTeamSelected = false;
    }
}
