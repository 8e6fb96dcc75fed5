/*
 * Shows a game's play-by-play list in a RecyclerView, filtered by quarter or by scoring plays
 * through a radio group, and keeps the highlighted row in step with a video player. The game comes
 * from the fragment arguments in initViews, while the play data arrives later in onSuccess, which
 * copies the play-by-play and box score from the GameDetailHelper singleton into fields that the
 * radio listener then reads. Live games show only summary plays and hide the filter panel, and
 * finished games open on the first quarter. Incoming local broadcasts and the play and notify
 * methods set which row or playback position the adapter marks, then refresh the list. Outgoing
 * FILTER_PLAYER_COACHES_FILM broadcasts carry the chosen row and a type code.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.CoachFilmListener;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.ui.model.UIBoxScore;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIGamePbp;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.android.nfl.ui.model.UIGameSummary;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.ExpandItemAnimator;
import com.garlavo.android.nfl.ui.widget.adapter.GamePbpAdapter;
import com.garlavo.android.nfl.ui.widget.holder.GamePbpHolder;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.services.bean.NLSGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Page tracking fills its custom parameters from composeCustomTrackingParams, which reads the game
 * loaded in initViews.
 */
@PageTracking(category = "gamecenter", pageName = "games", pageDetail = "plays", isActionClick = true)
public class GamePbpFragment extends GameDetailBaseTabFragment implements
        CoachFilmListener, GameTabsFragment.GameDetailDataLoadCallBack {

    @BindView(R.id.quarter_one)
    RadioButton mQuarterOne;
    @BindView(R.id.quarter_two)
    RadioButton mQuarterTwo;
    @BindView(R.id.quarter_three)
    RadioButton mQuarterThree;
    @BindView(R.id.quarter_four)
    RadioButton mQuarterFour;
    @BindView(R.id.quarter_ot)
    RadioButton mQuarterOt;
    @BindView(R.id.scoring_plays)
    RadioButton mScoringPlays;
    @BindView(R.id.game_pbp_list)
    RecyclerView mGamePbpList;
    @BindView(R.id.rg_quarter)
    RadioGroup mRgQuarter;
    @BindView(R.id.quarter_filter_panel)
    RelativeLayout mQuarterFilterPanel;

    private UIGame game;
    /**
     * Set only in onSuccess, so it is null until the game data has loaded. While it is null, every
     * radio selection shows the no-data message, including scoring plays.
     */
    private UIGamePbp gamePbp;
    private UIBoxScore boxScore;
    /**
     * Taken from boxScore in onSuccess and left unchanged when boxScore is null. It feeds both the
     * live list and the scoring-plays filter.
     */
    private UIGameSummary gameSummary;
    private GamePbpAdapter adapter;
    /**
     * Resolved in onAttach and cleared in onDetach. The adapter gets whatever value this field
     * holds when initViews runs.
     */
    private GamePbpHolder.GamePbpItemCallBack itemCallBack;
    /**
     * Created on first use and reused, so each tracking call overwrites the same keys in one map.
     */
    private NLTrackingBasicParams trackingParams;

    /**
     * Stores the game under the same key that initViews reads back, so both places must keep that
     * key string in step.
     */
    public static GamePbpFragment newInstance(UIGame game) {
        GamePbpFragment fragment = new GamePbpFragment();
        Bundle args = new Bundle();
        args.putSerializable("nfl.app.key.extra.ui_game", game);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_pbp, container, false);
    }

    /**
     * One receiver instance is registered for all three actions and tells them apart by action in
     * onReceive. initViews runs here, after the view exists, because it reads getView and the
     * bound widgets.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_COACHE_FILM_PLAY"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_GAMEPBP_UPDATE_POSITION"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_PLAYER_CLOSE"));
        initViews(getView());
    }

    /**
     * Runs before onActivityCreated, so the callback is already set when initViews passes it to
     * the adapter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        itemCallBack = NLFragments.getCallback(this, GamePbpHolder.GamePbpItemCallBack.class);
    }

    @Override
    public void onDetach() {
        itemCallBack = null;
        super.onDetach();
    }

    /**
     * A single unregister call removes all three filters, because they share one receiver
     * instance.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    /**
     * Reads the game, sets localized labels and builds the adapter with an empty list. It uses the
     * phone or tablet layout type depending on the device, then wires the radio listener that
     * swaps the adapter's data.
     */
    private void initViews(View view) {
        game = (UIGame) (getArguments().get("nfl.app.key.extra.ui_game"));
        mQuarterOne.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.quarterone"));
        mQuarterTwo.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.quartertwo"));
        mQuarterThree.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.quarterthree"));
        mQuarterFour.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.quarterfour"));
        mQuarterOt.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.quarterot"));
        mScoringPlays.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.plays.scoring"));

        mGamePbpList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GamePbpAdapter(getActivity(), new ArrayList<>(),
                mGamePbpList,
                itemCallBack,
                DeviceManager.getDefault().isPhone() ? GamePbpAdapter.LAYOUT_TYPE_PHONE : GamePbpAdapter.LAYOUT_TYPE_TABLE,
                game);
        CStickyRecyclerHeadersDecoration sticky =
                new CStickyRecyclerHeadersDecoration(adapter);
        // Only onChanged is overridden, so sticky headers are rebuilt after notifyDataSetChanged,
        // which every data swap in this class uses. They are not rebuilt after item-range
        // notifications.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sticky.invalidateHeaders();
            }
        });
        mGamePbpList.addItemDecoration(sticky);
        mGamePbpList.setAdapter(adapter);

        ExpandItemAnimator itemAnimator = new ExpandItemAnimator();
        mGamePbpList.setItemAnimator(itemAnimator);

        // The first quarter is checked before the listener is attached, so this first selection
        // does not fire the listener while gamePbp is still null.
        mQuarterOne.setChecked(true);
        mRgQuarter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Clears only the selected state; the checked state is handled by the RadioGroup.
                mScoringPlays.setSelected(false);
                if (gamePbp == null) {
                    showErrorMessage("nl.message.nodatamessage");
                } else {
                    // Each quarter case follows the same rule: a non-empty list hides the loading
                    // cover, swaps in the rows as TYPE_FINAL and refreshes. A null or empty list
                    // shows the no-data message and keeps the old rows. For example, choosing OT
                    // when getOtQuarterPbpRows has 0 rows leaves the previous quarter's rows on
                    // screen under the message.
                    switch (checkedId) {
                        case R.id.quarter_one:
                            if (gamePbp.getFirstQuarterPbpRows() != null &&
                                    gamePbp.getFirstQuarterPbpRows().size() > 0) {
                                hideLoadingCoverView();
                                adapter.setData(gamePbp.getFirstQuarterPbpRows(), GamePbpHolder.TYPE_FINAL);
                                adapter.notifyDataSetChanged();
                            } else {
                                showErrorMessage("nl.message.nodatamessage");
                            }
                            break;
                        case R.id.quarter_two:
                            if (gamePbp.getSecondQuarterPbpRows() != null &&
                                    gamePbp.getSecondQuarterPbpRows().size() > 0) {
                                hideLoadingCoverView();
                                adapter.setData(gamePbp.getSecondQuarterPbpRows(), GamePbpHolder.TYPE_FINAL);
                                adapter.notifyDataSetChanged();
                            } else {
                                showErrorMessage("nl.message.nodatamessage");
                            }
                            break;
                        case R.id.quarter_three:
                            if (gamePbp.getThirdQuarterPbpRows() != null &&
                                    gamePbp.getThirdQuarterPbpRows().size() > 0) {
                                hideLoadingCoverView();
                                adapter.setData(gamePbp.getThirdQuarterPbpRows(), GamePbpHolder.TYPE_FINAL);
                                adapter.notifyDataSetChanged();
                            } else {
                                showErrorMessage("nl.message.nodatamessage");
                            }
                            break;
                        case R.id.quarter_four:
                            if (gamePbp.getFourQuarterPbpRows() != null &&
                                    gamePbp.getFourQuarterPbpRows().size() > 0) {
                                hideLoadingCoverView();
                                adapter.setData(gamePbp.getFourQuarterPbpRows(), GamePbpHolder.TYPE_FINAL);
                                adapter.notifyDataSetChanged();
                            } else {
                                showErrorMessage("nl.message.nodatamessage");
                            }
                            break;
                        case R.id.quarter_ot:
                            if (gamePbp.getOtQuarterPbpRows() != null &&
                                    gamePbp.getOtQuarterPbpRows().size() > 0) {
                                hideLoadingCoverView();
                                adapter.setData(gamePbp.getOtQuarterPbpRows(), GamePbpHolder.TYPE_FINAL);
                                adapter.notifyDataSetChanged();
                            } else {
                                showErrorMessage("nl.message.nodatamessage");
                            }
                            break;
                        // Scoring plays come from the box-score summary rather than the
                        // play-by-play, and are shown as TYPE_SUMMARY rows.
                        case R.id.scoring_plays:
                            if (gameSummary != null && gameSummary.getUiSummaryPlays() != null &&
                                    gameSummary.getUiSummaryPlays().size() > 0) {
                                hideLoadingCoverView();
                                adapter.setData(gameSummary.getUiSummaryPlays(), GamePbpHolder.TYPE_SUMMARY);
                                adapter.notifyDataSetChanged();
                            } else {
                                showErrorMessage("nl.message.nodatamessage");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Called when the game detail data has loaded. It hides the loading cover first, then fills
     * the fields that the radio listener depends on.
     */
    @Override
    public void onSuccess() {
        hideLoadingCoverView();
        if (game == null) {
            showErrorMessage("nl.message.nodatamessage");
        } else {
            gamePbp = GameDetailHelper.getInstance().getUIGamePbp();
            boxScore = GameDetailHelper.getInstance().getUIBoxScore();
            if (boxScore != null) {
                gameSummary = boxScore.getUiGameSummary();
            }
            // A live game has no quarter filter. The panel is hidden and the summary plays are
            // shown as TYPE_LIVE rows.
            if (game.isLive()) {
                mQuarterFilterPanel.setVisibility(View.GONE);
                if (gameSummary != null && gameSummary.getUiSummaryPlays() != null &&
                        !gameSummary.getUiSummaryPlays().isEmpty()) {
                    adapter.setData(gameSummary.getUiSummaryPlays(), GamePbpHolder.TYPE_LIVE);
                } else {
                    showErrorMessage("nl.message.nodatamessage");
                }

            } else {
                // Needs at least one row in getPbpRow. When there are none, the filter panel is
                // hidden as well, so the user cannot pick a quarter that has nothing to show.
                if (gamePbp != null && gamePbp.getPbpRow() != null && gamePbp.getPbpRow().size() > 0) {
                    // The OT button is shown only when overtime rows exist.
                    if (!gamePbp.getOtQuarterPbpRows().isEmpty() && mQuarterOt != null) {
                        mQuarterOt.setVisibility(View.VISIBLE);
                    }

                    // Loads the first quarter to match the radio button checked in initViews.
                    adapter.setData(gamePbp.getFirstQuarterPbpRows(), GamePbpHolder.TYPE_FINAL);
                } else {
                    showErrorMessage("nl.message.nodatamessage");
                    mQuarterFilterPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * FILTER_COACHE_FILM_PLAY marks a clicked row without position tracking.
     * FILTER_GAMEPBP_UPDATE_POSITION turns on position tracking for a game id and time.
     * FILTER_PLAYER_CLOSE clears the mark. Each branch refreshes the list only when the adapter
     * exists.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garlavo.nfl.intentfilter.FILTER_COACHE_FILM_PLAY".equals(intent.getAction())) {

                UIGamePbpRow pbpRow = (UIGamePbpRow) intent.getSerializableExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP");
                boolean isCoachesFilm = intent.getBooleanExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_COACHE_FILM", false);
                if (adapter != null) {
                    adapter.setClickPbpRow(pbpRow, isCoachesFilm);
                    adapter.setNeedUpdatePosition(false);
                    adapter.notifyDataSetChanged();
                }

            } else if ("com.garlavo.nfl.intentfilter.FILTER_GAMEPBP_UPDATE_POSITION".equals(intent.getAction())) {
                String gameId = intent.getStringExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_GAME_ID");
                // A missing position extra becomes 0.
                long updateTime = intent.getLongExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_UPDATE_POSITION", 0);
                if (adapter != null) {
                    adapter.setNeedUpdatePosition(true);
                    adapter.setUpdatePosition(updateTime);
                    adapter.setUpdateGameId(gameId);
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.garlavo.nfl.intentfilter.FILTER_PLAYER_CLOSE".equals(intent.getAction())) {
                if (adapter != null) {
                    adapter.setClickPbpRow(null, false);
                    adapter.setNeedUpdatePosition(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Marks the given row in this list first, then broadcasts it with the caller's type code so
     * the player side can react. The game id is the current game's, or null before initViews has
     * run.
     */
    public void notifyList(UIGamePbpRow uiPlay, boolean isCoachesFilm, int type) {
        if (adapter != null) {
            adapter.setClickPbpRow(uiPlay, isCoachesFilm);
            adapter.setUpdateGameId(game != null ? game.getId() : null);
            adapter.setNeedUpdatePosition(false);
            adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_PLAYER_COACHES_FILM");
        intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP", uiPlay);
        intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_DETAIL_BROADCAST_TYPE", type);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Does the same as the FILTER_GAMEPBP_UPDATE_POSITION broadcast, but is called directly with
     * the position and game id.
     */
    public void notifyFullReplayPosition(long position, String uuid) {
        if (adapter != null) {
            adapter.setNeedUpdatePosition(true);
            adapter.setUpdatePosition(position);
            adapter.setUpdateGameId(uuid);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void liveGameToFinal(NLSGame nlsGame) {

    }

    /**
     * Starts coaches film at the first first-quarter row read fresh from GameDetailHelper; that
     * row is null when there are none. It broadcasts with type 3, tells the item callback, then
     * returns the list to the first quarter with that row marked.
     */
    @Override
    public void playCoachFilm() {
        UIGamePbp coachOfGamePbp = GameDetailHelper.getInstance().getUIGamePbp();
        List<UIGamePbpRow> firstQuarterPlays = null;
        if (coachOfGamePbp != null) {
            firstQuarterPlays = coachOfGamePbp.getFirstQuarterPbpRows();
        }
        UIGamePbpRow gamePbpRow = null;
        if (firstQuarterPlays != null && firstQuarterPlays.size() > 0) {
            gamePbpRow = firstQuarterPlays.get(0);
        }

        Intent coachesFilmIntent = new Intent("com.garlavo.nfl.intentfilter.FILTER_PLAYER_COACHES_FILM");
        coachesFilmIntent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP", gamePbpRow);
        coachesFilmIntent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_DETAIL_BROADCAST_TYPE", 3);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(coachesFilmIntent);

        if (itemCallBack != null) {
            itemCallBack.onCoachesFilm(gamePbpRow);
        }

        // Checking the first quarter may fire the radio listener, which already sets data. The
        // explicit setData below also covers the case where the first quarter was already checked
        // and the listener did not fire.
        mQuarterOne.setChecked(true);
        adapter.setClickPbpRow(gamePbpRow, true);
        adapter.setNeedUpdatePosition(false);
        adapter.setData(gamePbp != null ? gamePbp.getFirstQuarterPbpRows() : null, GamePbpHolder.TYPE_FINAL);
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts a full replay from position 0 on the current game. No row is marked but the
     * coaches-film flag is on, and the first first-quarter row, if any, is broadcast with type 1.
     */
    @Override
    public void playFullReplay() {
        mQuarterOne.setChecked(true);

        UIGamePbpRow pbp = null;
        if (gamePbp != null && gamePbp.getFirstQuarterPbpRows() != null &&
                !gamePbp.getFirstQuarterPbpRows().isEmpty()) {
            pbp = gamePbp.getFirstQuarterPbpRows().get(0);
        }
        adapter.setClickPbpRow(null, true);
        adapter.setNeedUpdatePosition(true);
        adapter.setUpdateGameId(game != null ? game.getId() : null);
        adapter.setUpdatePosition(0);
        adapter.setData(gamePbp != null ? gamePbp.getFirstQuarterPbpRows() : null, GamePbpHolder.TYPE_FINAL);
        adapter.notifyDataSetChanged();
        Intent coachesFilmIntent = new Intent("com.garlavo.nfl.intentfilter.FILTER_PLAYER_COACHES_FILM");
        coachesFilmIntent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP", pbp);
        coachesFilmIntent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_DETAIL_BROADCAST_TYPE", 1);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(coachesFilmIntent);
    }

    /**
     * When a coaches-film play ends, hands the next row to the item callback and scrolls the list
     * to it. Nothing happens without both the adapter and the callback.
     */
    @Override
    public void onCoachFilmCompletion(UIGamePbpRow uiPlay) {
        if (adapter != null) {
            if (itemCallBack != null) {
                itemCallBack.onCoachesFilm(adapter.getNextPbpRow(uiPlay));
                if (mGamePbpList != null) {
                    ((LinearLayoutManager) mGamePbpList.getLayoutManager()).scrollToPosition(adapter.getNextPbpRowPosition(uiPlay));
                }
            }
        }
    }

    /**
     * Requires game to be non-null, since its id, team names and date are read without a check.
     * The event name is added only for event games.
     */
    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }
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
}
