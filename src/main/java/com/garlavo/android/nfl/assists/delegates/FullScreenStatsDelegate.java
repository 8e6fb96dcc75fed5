/*
 * Fills the left stats panel of a full-screen tablet player with a game's box score. A radio group
 * switches between a team matchup list and a player stats list for the away or home team.
 * reSetView takes the game, reads the box score from GameDetailHelper and refreshes both adapters.
 * showLoading and showError drive the shared loading layout. On phones the constructor wires
 * nothing, and reSetView does nothing.
 */
package com.garlavo.android.nfl.assists.delegates;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.ui.model.UIBoxScore;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIStats;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.NFLPlayLoadingLayout;
import com.garlavo.android.nfl.ui.widget.adapter.GameMachUpAdapter;
import com.garlavo.android.nfl.ui.widget.adapter.GameStatsAdapter;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class FullScreenStatsDelegate {

    /**
     * Set by an instance initializer, so it is ready before the constructor body tests it.
     */
    private boolean isTablet = !DeviceManager.getDefault().isPhone();

    public FullScreenStatsDelegate(InlineVideoLayout inlineVideoLayout, Context context) {
        if (isTablet) {

            leftPanel = (FrameLayout) inlineVideoLayout.findViewById(R.id.left_panel);

            playStatsGroup = (RadioGroup) inlineVideoLayout.findViewById(R.id.rg_play_stats);
            teamStatsButton = (RadioButton) inlineVideoLayout.findViewById(R.id.stats_team);
            awayPlayButton = (RadioButton) inlineVideoLayout.findViewById(R.id.stats_away_play);
            homePlayButton = (RadioButton) inlineVideoLayout.findViewById(R.id.stats_home_play);

            teamStatsList = (RecyclerView) inlineVideoLayout.findViewById(R.id.list_team_stats);
            playStatsList = (RecyclerView) inlineVideoLayout.findViewById(R.id.list_play_stats);
            loadingLayout = (NFLPlayLoadingLayout) inlineVideoLayout.findViewById(R.id.nfl_play_global_loading_layout_left);

            playStatsList.setLayoutManager(new LinearLayoutManager(context));
            playStatsAdapter = new GameStatsAdapter(context, null, true);
            playStatsList.setAdapter(playStatsAdapter);
            // The sticky header decoration caches headers, so it is invalidated whenever the
            // player adapter reports a full data change. Without this, stale section headers would
            // stay on screen after resetData.
            final CStickyRecyclerHeadersDecoration headerDecoration = new CStickyRecyclerHeadersDecoration(playStatsAdapter);
            playStatsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headerDecoration.invalidateHeaders();
                }
            });
            playStatsList.addItemDecoration(headerDecoration);

            teamStatsList.setLayoutManager(new LinearLayoutManager(context));
            machUpAdapter = new GameMachUpAdapter(context, null, null, null, true);
            teamStatsList.setAdapter(machUpAdapter);

            // Each tab only switches lists when it has data to show; otherwise the previously
            // visible list stays as it is.
            playStatsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.stats_team:
                            if (boxScore != null) {
                                playStatsList.setVisibility(View.GONE);
                                teamStatsList.setVisibility(View.VISIBLE);
                                machUpAdapter.resetData(boxScore.getBoxScorePlayList(), true, game);
                            }
                            break;
                        case R.id.stats_away_play:
                            if (awayStats != null && awayStats.getPlayerList().size() > 0) {
                                playStatsList.setVisibility(View.VISIBLE);
                                teamStatsList.setVisibility(View.GONE);
                                playStatsAdapter.resetData(awayStats.getPlayerList());
                            }
                            break;
                        case R.id.stats_home_play:
                            if (homeStats != null && homeStats.getPlayerList().size() > 0) {
                                playStatsList.setVisibility(View.VISIBLE);
                                teamStatsList.setVisibility(View.GONE);
                                playStatsAdapter.resetData(homeStats.getPlayerList());
                            }
                            break;
                    }
                }
            });

            // Checking the team tab fires the listener, but boxScore is still null at this point,
            // so nothing is shown yet. The call only sets the checked id that reSetView later
            // reads.
            teamStatsButton.setChecked(true);
        }
    }

    /**
     * The view fields below are assigned only on tablets.
     */
    private FrameLayout leftPanel;

    private RadioGroup playStatsGroup;
    private RadioButton teamStatsButton;
    private RadioButton awayPlayButton;
    private RadioButton homePlayButton;

    private RecyclerView teamStatsList;
    private RecyclerView playStatsList;

    private NFLPlayLoadingLayout loadingLayout;

    /**
     * Game and stats captured by the last reSetView and read by the tab listener.
     */
    private UIGame game;
    private UIStats awayStats;
    private UIStats homeStats;
    private UIBoxScore boxScore;

    private GameStatsAdapter playStatsAdapter;
    private GameMachUpAdapter machUpAdapter;


    /**
     * Refreshes the tab labels and data for the given game. It does not change which list is
     * visible; that stays under the radio group.
     */
    public void reSetView(UIGame game) {
        if (this.isTablet && game != null) {
            this.game = game;

            teamStatsButton.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.teams.title"));
            awayPlayButton.setText(this.game.getAwayTeamNameInUppercase());
            homePlayButton.setText(this.game.getHomeTeamNameInUppercase());

            boxScore = GameDetailHelper.getInstance().getUIBoxScorePlay();
            // Cleared first so a missing box score cannot leave the previous game's stats behind
            // for the tab listener.
            awayStats = null;
            homeStats = null;
            if (boxScore != null) {
                awayStats = boxScore.getUiStatsAway();
                homeStats = boxScore.getUiStatsHome();
            }

            // Needs more than two box score rows and at least one away player. For example, 3 rows
            // with 1 away player shows the data, while 2 rows shows the no-data message.
            if (boxScore != null && boxScore.getBoxScorePlayList() != null && boxScore.getBoxScorePlayList().size() > 2
                    && awayStats != null && awayStats.getPlayerList() != null && awayStats.getPlayerList().size() > 0) {
                loadingLayout.hide();
                machUpAdapter.resetData(boxScore != null ? boxScore.getBoxScorePlayList() : null, true, game);
                // The home list is used only when the home tab is checked and home stats exist; in
                // every other case the away list fills the player adapter.
                playStatsAdapter.resetData(playStatsGroup.getCheckedRadioButtonId() == R.id.stats_home_play
                        && homeStats != null && homeStats.getPlayerList() != null
                        ? homeStats.getPlayerList() : awayStats.getPlayerList());
            } else {
                loadingLayout.showMessage("nl.message.nodatamessage");
            }
        }
    }

    /**
     * loadingLayout is assigned only on tablets, so this and showError need a tablet instance.
     */
    public void showLoading() {
        loadingLayout.showLoading();
    }

    public void showError() {
        loadingLayout.showMessage("nl.message.nodatamessage");
    }
}
