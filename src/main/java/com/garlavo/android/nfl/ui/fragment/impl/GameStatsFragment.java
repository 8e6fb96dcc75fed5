/*
 * Shows per-player box score stats for one game, split into an away list and a home list chosen
 * with a two-button radio group. The views are bound by the generated binding class; setupViews,
 * run from onActivityCreated, reads the game from the arguments, builds an empty adapter with
 * sticky headers and wires the radio group to swap lists. Data arrives in onSuccess from the
 * detail data-load callback, which reads the box score from GameDetailHelper and keeps it so later
 * tab switches reuse it. The tracking params need the game that setupViews reads.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.ui.model.UIBoxScore;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.adapter.GameStatsAdapter;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;

import java.util.ArrayList;

@PageTracking(category = "gamecenter", pageName = "games", pageDetail = "stats", isActionClick = true)
public class GameStatsFragment extends GameDetailBaseTabFragment implements GameTabsFragment.GameDetailDataLoadCallBack {

    @BindView(R.id.team_title)
    RadioGroup mTeamTitle;

    @BindView(R.id.away_team_name)
    RadioButton mAwayTeamName;

    @BindView(R.id.home_team_name)
    RadioButton mHomeTeamName;

    @BindView(R.id.stats_list)
    RecyclerView mGameStatsList;

    /**
     * The game goes under the key setupViews reads back in onActivityCreated.
     */
    public static GameStatsFragment newInstance(UIGame game) {
        GameStatsFragment fragment = new GameStatsFragment();
        Bundle args = new Bundle();
        args.putSerializable("nfl.app.key.extra.ui_game", game);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_stats, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after onCreateView, so getView returns the inflated layout.
        setupViews(getView());
    }

    private GameStatsAdapter adapter;

    //region tracking
    private NLTrackingBasicParams trackingParams;

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }
        // game is null until setupViews has run, so this depends on that order.
        trackingParams.put("id", game.getId());
        trackingParams.put("favorites_list",
                PersonalManager.getDefault().getFavoriteStringForTracking());
        trackingParams.put("homeTeamName", game.getHomeTeamName());
        trackingParams.put("awayTeamName", game.getAwayTeamName());
        trackingParams.put("gameStartDate", game.getNlsGame().getDate());
        if (game.isEvent()) {
            trackingParams.put("name", game.getEventName());
        }
        return trackingParams;
    }
    //endregion


    private UIGame game;

    private void setupViews(View view) {
        game = (UIGame) getArguments().get("nfl.app.key.extra.ui_game");
        // Away is checked first, matching onSuccess, which loads the away list unless home is
        // checked.
        mAwayTeamName.setChecked(true);
        mGameStatsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GameStatsAdapter(getActivity(), new ArrayList<>(), false);
        final CStickyRecyclerHeadersDecoration headersDecoration = new CStickyRecyclerHeadersDecoration(adapter);
        // On a full data-change notice the sticky header decoration drops its headers, so the
        // headers follow the newly loaded list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
        mGameStatsList.addItemDecoration(headersDecoration);
        mGameStatsList.setAdapter(adapter);

        // Before the first onSuccess boxScore is null, so switching tabs then leaves the list
        // unchanged.
        mTeamTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkID) {
                switch (checkID) {
                    case R.id.away_team_name:
                        if (boxScore != null && boxScore.getUiStatsAway() != null)
                            adapter.resetData(boxScore.getUiStatsAway().getPlayerList());
                        break;
                    case R.id.home_team_name:
                        if (boxScore != null && boxScore.getUiStatsHome() != null)
                            adapter.resetData(boxScore.getUiStatsHome().getPlayerList());
                        break;
                }
            }
        });
    }

    /**
     * Null until onSuccess; shared by onSuccess and the radio listener.
     */
    private UIBoxScore boxScore;

    @Override
    public void onSuccess() {
        hideLoadingCoverView();
        boxScore = GameDetailHelper.getInstance().getUIBoxScore();
        // Data counts as present only when the away list is non-empty: an empty or missing away
        // list shows the no-data message even if home has players, while a missing home side just
        // leaves the home name blank.
        if (boxScore != null && boxScore.getUiStatsAway() != null &&
                boxScore.getUiStatsAway().getPlayerList() != null
                && boxScore.getUiStatsAway().getPlayerList().size() > 0) {

            // The bound views are null-checked because unbind sets them to null, and onSuccess can
            // still be called after that.
            if (null != mAwayTeamName) {
                mAwayTeamName.setText(null != boxScore.getUiStatsAway().getTeamName()
                        ? boxScore.getUiStatsAway().getTeamName().toUpperCase() : "");
            }

            if (null != mHomeTeamName) {
                mHomeTeamName.setText(null != boxScore.getUiStatsHome()
                        && null != boxScore.getUiStatsHome().getTeamName()
                        ? boxScore.getUiStatsHome().getTeamName().toUpperCase() : "");
            }
            // Loads the list of the checked tab; the away list unless the home tab is checked.
            if (null != mHomeTeamName && mHomeTeamName.isChecked() && null != boxScore.getUiStatsHome()) {
                // If home is checked but the home stats are missing, the else branch loads the
                // away list.
                adapter.resetData(boxScore.getUiStatsHome().getPlayerList());
            } else {
                adapter.resetData(boxScore.getUiStatsAway().getPlayerList());
            }
        } else {
            showErrorMessage("nl.message.nodatamessage");
        }

    }
}
