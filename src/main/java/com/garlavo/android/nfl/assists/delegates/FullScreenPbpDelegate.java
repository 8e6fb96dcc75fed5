/*
 * Drives the play-by-play list shown beside the inline video player in full-screen mode on devices
 * that DeviceManager does not report as phones. The constructor finds the list, filter radio
 * group, quarter panel and loading layout inside the given InlineVideoLayout and registers two
 * local broadcast receivers. reSetView then fills the GamePbpAdapter from GameDetailHelper data.
 * Row callbacks start full-replay or coaches-film playback, while player callbacks and broadcasts
 * keep the adapter's highlighted row and position-tracking flags in step with the player. The
 * scroll listener keeps the quarter label and arrows matched to the visible rows, and
 * unregisterReceiver releases the two receivers.
 */
package com.garlavo.android.nfl.assists.delegates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.androidquery.util.AQUtility;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.ui.model.UIBoxScore;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIGamePbp;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.android.nfl.ui.model.UIGameSummary;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.ExpandItemAnimator;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.NFLPlayLoadingLayout;
import com.garlavo.android.nfl.ui.widget.adapter.GamePbpAdapter;
import com.garlavo.android.nfl.ui.widget.holder.GamePbpHolder;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.List;

/**
 * 全屏模式下的pbplist相关控件和逻辑的delegate。
 */

public class FullScreenPbpDelegate implements View.OnClickListener, InlineVideoLayout.PlayerCallback, GamePbpHolder.GamePbpItemCallBack {
    private Context context;
    /**
     * Reassigned in the constructor before any use; every setup and reSetView step is gated on it,
     * so on phones the view fields stay null.
     */
    private boolean tabletLayout = true;

    private RadioGroup pbpRadioGroup;
    private RadioButton allPlayButton;
    private RadioButton scoringButton;
    private RadioButton bigPlayButton;
    private RecyclerView pbpList;
    private RelativeLayout quarterPanel;
    private ImageView leftArrow, rightArrow;
    private NLTextView quarterDescription;
    private NFLPlayLoadingLayout loadingLayout;
    private GamePbpAdapter adapter;
    /**
     * Row of the coaches film now selected. It is set by playCoachesFilm, the coaches film
     * receiver and notifyGamePbp mode 3, and onComplete reads it to find the next row to play.
     */
    private UIGamePbpRow currentPbpRow;
    /**
     * Outer listener that gets the same full-replay and coaches-film row events after this
     * delegate has started playback itself.
     */
    private GamePbpHolder.GamePbpItemCallBack itemCallBack;
    /**
     * Last playback started here: -1 before any, 1 after a full replay, 4 after a coaches film.
     * onFullReplay seeks instead of reopening the media only when it is 1 and the player is
     * playing.
     */
    private int playMode = -1;
    /**
     * Overtime rows of the current play-by-play. When this is null or empty, the right arrow stops
     * at the fourth quarter.
     */
    private List<UIGamePbpRow> otQuarterRows;
    private UIGameSummary gameSummary;
    private List<UIGamePbpRow> bigPlayRows;
    /**
     * When true, onComplete chains to the next row, so coaches film plays continuously. It is set
     * by broadcast type 3 or by setCoachesFilm.
     */
    private boolean coachesFilm;
    private UIGamePbp gamePbp;
    /**
     * Set once the live-to-final broadcast arrives and never cleared here. It makes reSetView
     * treat a game still flagged live like a finished one.
     */
    private boolean liveToFinal;
    private UIGame game;
    private InlineVideoLayout videoLayout;

    /**
     * Every view lookup assumes the full-screen layout with these ids sits inside
     * inlineVideoLayout. The adapter gets its rows later from reSetView or the filter buttons.
     */
    public FullScreenPbpDelegate(InlineVideoLayout inlineVideoLayout,
                                 Context context,
                                 GamePbpHolder.GamePbpItemCallBack itemCallBack) {
        tabletLayout = !DeviceManager.getDefault().isPhone();
        if (tabletLayout) {
            videoLayout = inlineVideoLayout;
            this.itemCallBack = itemCallBack;
            this.context = context;
            pbpRadioGroup = (RadioGroup) inlineVideoLayout.findViewById(R.id.rg_pbp);
            allPlayButton = (RadioButton) inlineVideoLayout.findViewById(R.id.rb_all_play);
            scoringButton = (RadioButton) inlineVideoLayout.findViewById(R.id.rb_scoring);
            bigPlayButton = (RadioButton) inlineVideoLayout.findViewById(R.id.rb_big_play);
            pbpList = (RecyclerView) inlineVideoLayout.findViewById(R.id.list_pbp);
            quarterPanel = (RelativeLayout) inlineVideoLayout.findViewById(R.id.rl_quarter_panel);
            leftArrow = (ImageView) inlineVideoLayout.findViewById(R.id.left_arrow);
            rightArrow = (ImageView) inlineVideoLayout.findViewById(R.id.right_arrow);
            quarterDescription = (NLTextView) inlineVideoLayout.findViewById(R.id.quarter_description);
            loadingLayout = (NFLPlayLoadingLayout) inlineVideoLayout.findViewById(R.id.nfl_play_global_loading_layout_right);
            pbpList.setLayoutManager(new LinearLayoutManager(context));
            adapter = new GamePbpAdapter(context, null, pbpList, FullScreenPbpDelegate.this, 3, null);
            pbpList.setAdapter(adapter);

            // Headers are invalidated on every full data change, so they are rebuilt from the
            // adapter's new rows after setData.
            final CStickyRecyclerHeadersDecoration headersDecoration = new CStickyRecyclerHeadersDecoration(adapter);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecoration.invalidateHeaders();
                }
            });
            pbpList.addItemDecoration(headersDecoration);
            pbpList.setItemAnimator(new ExpandItemAnimator());
            // The scroll listener keeps the quarter label and arrow states matched to the top
            // visible row.
            pbpList.addOnScrollListener(scrollListener);
            leftArrow.setOnClickListener(this);
            rightArrow.setOnClickListener(this);
            // Checked before the change listener is attached below, so this does not trigger a
            // scroll or setData.
            allPlayButton.setChecked(true);
            allPlayButton.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.play.allplayers"));
            scoringButton.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.play.scoring"));
            bigPlayButton.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.play.bigplayers"));
            // Each filter swaps the adapter data using mode 2. Only all plays shows the quarter
            // panel and jumps to the first quarter, disabling the left arrow since there is no
            // earlier quarter. Scoring and big plays keep the previous list when their data is
            // missing, and big plays also does so when its list is empty.
            pbpRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_all_play:
                            scrollToQuarter(1);
                            leftArrow.setEnabled(false);
                            quarterPanel.setVisibility(View.VISIBLE);
                            if (gamePbp != null) {
                                adapter.setData(gamePbp.getPbpRow(), 2);
                            }
                            break;
                        case R.id.rb_scoring:
                            quarterPanel.setVisibility(View.GONE);
                            if (gameSummary != null) {
                                adapter.setData(gameSummary.getUiSummaryPlays(), 2);
                            }
                            break;
                        case R.id.rb_big_play:
                            quarterPanel.setVisibility(View.GONE);
                            if (bigPlayRows != null && bigPlayRows.size() > 0) {
                                adapter.setData(bigPlayRows, 2);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // The coaches film receiver is registered through the delegate's context and the
            // live-to-final receiver through AQUtility's context; unregisterReceiver removes both.
            LocalBroadcastManager.getInstance(this.context).
                    registerReceiver(coachesFilmReceiver,
                            new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_PLAYER_COACHES_FILM"));
            LocalBroadcastManager.getInstance(AQUtility.getContext()).
                    registerReceiver(liveToFinalReceiver,
                            new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_ACTION_LIVE_TO_FINAL"));
        }
    }

    /**
     * Re-attaches this delegate as an outer player callback and reloads the pbp, box score and
     * big-play data from GameDetailHelper, then picks which list to show. A null uiGame changes
     * nothing beyond the callback registration. If the data is empty, the no-data message is shown
     * and the adapter keeps its old rows.
     */
    public void reSetView(UIGame uiGame) {
        if (tabletLayout) {
            videoLayout.addOuterPlayerCallback(this);
            if (uiGame != null) {
                game = uiGame;
                gamePbp = GameDetailHelper.getInstance().getUIGamePbpPlay();
                otQuarterRows = gamePbp != null ? gamePbp.getOtQuarterPbpRows() : null;
                UIBoxScore uiBoxScorePlay = GameDetailHelper.getInstance().getUIBoxScorePlay();
                bigPlayRows = GameDetailHelper.getInstance().getBigPlayList();
                // gameSummary keeps its previous value when the box score is missing.
                if (uiBoxScorePlay != null) {
                    gameSummary = uiBoxScorePlay.getUiGameSummary();
                }
                // For a live game without the live-to-final broadcast, the filters and quarter
                // panel are hidden and the summary plays are shown in mode 1. A finished game, or
                // a live one after liveToFinal, shows the full pbp rows in mode 2 with the filters
                // visible.
                if (game.isLive()) {
                    if (liveToFinal) {
                        pbpRadioGroup.setVisibility(View.VISIBLE);
                        quarterPanel.setVisibility(View.VISIBLE);
                        if (gamePbp != null && gamePbp.getPbpRow() != null && gamePbp.getPbpRow().size() > 0) {
                            loadingLayout.hide();
                            adapter.setData(gamePbp.getPbpRow(), 2);
                        } else {
                            loadingLayout.showMessage("nl.message.nodatamessage");
                        }
                    } else {
                        pbpRadioGroup.setVisibility(View.GONE);
                        quarterPanel.setVisibility(View.GONE);
                        if (gameSummary != null && gameSummary.getUiSummaryPlays() != null && !gameSummary.getUiSummaryPlays().isEmpty()) {
                            loadingLayout.hide();
                            adapter.setData(gameSummary.getUiSummaryPlays(), 1);
                        } else {
                            loadingLayout.showMessage("nl.message.nodatamessage");
                        }
                    }
                } else {
                    pbpRadioGroup.setVisibility(View.VISIBLE);
                    quarterPanel.setVisibility(View.VISIBLE);
                    if (gamePbp != null && gamePbp.getPbpRow() != null && gamePbp.getPbpRow().size() > 0) {
                        loadingLayout.hide();
                        adapter.setData(gamePbp.getPbpRow(), 2);
                    } else {
                        loadingLayout.showMessage("nl.message.nodatamessage");
                    }
                }
            }
        }
    }

    /**
     * Used while the owner fetches data; a later reSetView either hides the loading layout or
     * replaces it with the no-data message.
     */
    public void showLoading() {
        loadingLayout.showLoading();
    }

    public void showError() {
        loadingLayout.showMessage("nl.message.nodatamessage");
    }

    /**
     * Quarter navigation reads the current quarter from the label text that the scroll listener
     * sets, compares it with each localized title, and scrolls one quarter back or forward. For
     * example, with the third-quarter title showing, the left arrow scrolls to quarter 2 and the
     * right arrow to quarter 4. Both arrows are re-enabled first, and only the end steps disable
     * one again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_arrow:
                leftArrow.setEnabled(true);
                rightArrow.setEnabled(true);
                if (quarterDescription.getText() != null) {
                    if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.plays.quartertitleone"))){
                        scrollToQuarter(1);
                        leftArrow.setEnabled(false);
                    } else if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.plays.quartertitletwo"))) {
                        scrollToQuarter(1);
                    } else if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.plays.quartertitlethree"))) {
                        scrollToQuarter(2);
                    } else if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.plays.quartertitlefour"))) {
                        scrollToQuarter(3);
                    } else if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.quarterot"))) {
                        // From overtime, the left arrow returns to the fourth quarter.
                        scrollToQuarter(4);
                    }
                }
                break;
            case R.id.right_arrow:
                rightArrow.setEnabled(true);
                leftArrow.setEnabled(true);
                if (quarterDescription.getText() != null) {
                    if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.plays.quartertitleone"))){
                        scrollToQuarter(2);
                    }else if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.plays.quartertitletwo"))) {
                        scrollToQuarter(3);
                    } else if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.plays.quartertitlethree"))) {
                        scrollToQuarter(4);
                    } else if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.plays.quartertitlefour")) && otQuarterRows != null
                            && otQuarterRows.size() > 0) {
                        scrollToQuarter(5);
                        rightArrow.setEnabled(false);
                    } else if (quarterDescription.getText().equals(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                            "nl.p.gamedetail.quarterot"))) {
                        scrollToQuarter(5);
                        rightArrow.setEnabled(false);
                    }
                }
                break;
        }
    }

    /**
     * stopScroll cancels any running fling so it cannot carry the list past the jump, and offset 0
     * puts the quarter's first row at the top. The target position comes from the adapter, so it
     * depends on the data currently set.
     */
    private void scrollToQuarter(int quarter) {
        if (adapter != null && pbpList != null) {
            pbpList.stopScroll();
            ((LinearLayoutManager) pbpList.getLayoutManager()).scrollToPositionWithOffset(adapter.getQuarterPosition(quarter),0);
        }
    }

    /**
     * Plays the whole game replay from the row's time in the video, or only seeks when a full
     * replay is already playing. It then highlights the row with the false flag, forwards the
     * event to the outer callback, and later broadcasts the row marked as a full-replay play
     * rather than coaches film.
     */
    @Override
    public void onFullReplay(final UIGamePbpRow row) {
        if (row != null && videoLayout != null) {
            // Already playing the full replay: just seek to the selected play
            if (videoLayout.isPlaying() && playMode == 1) {
                videoLayout.seekTo(row.getPlayTimeInVideo());
            } else {
                NFLVideoController.NFLMediaRequest request =
                        MediaRequestHelper.makeMediaRequest(context,
                                game.getNlsGame(), row,
                                UIBroadcastOption.BroadcastOption.newFullReplay());
                InlineVideoLayout.VideoInfoPack pack = new InlineVideoLayout.VideoInfoPack.Builder(request, null)
                        .seekPos(row.getPlayTimeInVideo())
                        .bindGame(game)
                        .build();
                videoLayout.openMediaInPlayList(pack, 1);
                playMode = 1;
            }
            if (adapter != null) {
                adapter.setClickPbpRow(row, false);
                adapter.setNeedUpdatePosition(false);
                adapter.notifyDataSetChanged();
            }
            if (itemCallBack != null) {
                itemCallBack.onFullReplay(row);
            }
            // The Handler binds to the calling thread's looper, and the broadcast goes out one
            // second later, after the player has been asked to open the media.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_COACHE_FILM_PLAY");
                    intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP", row);
                    intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_COACHE_FILM", false);
                    intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_FULL_REPLAY_IN_PLAYER", true);
                    LocalBroadcastManager.getInstance(FullScreenPbpDelegate.this.context).sendBroadcast(intent);
                }
            }, 1000);
        }
    }

    /**
     * Starts the clip here first, then forwards the row to the outer callback.
     */
    @Override
    public void onCoachesFilm(final UIGamePbpRow row) {
        playCoachesFilm(row);
        if (itemCallBack != null) {
            itemCallBack.onCoachesFilm(row);
        }
    }

    @Override
    public void onMediaPrepared(NFLVideoController.NFLMediaRequest playingMediaRequest) {

    }

    /**
     * Chains coaches film: when coachesFilm is set, the row after currentPbpRow is played.
     * playCoachesFilm ignores a null row, so the chain stops when the adapter gives no next row.
     */
    @Override
    public void onComplete(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        if (adapter != null && coachesFilm){
            playCoachesFilm(adapter.getNextPbpRow(currentPbpRow));
        }
    }

    /**
     * Clears the highlighted row and its position tracking, tells listeners the player closed, and
     * sends a game-detail broadcast of type 0. Only then does it release the media.
     */
    @Override
    public void onPlayerClosed(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        adapter.setClickPbpRow(null, true);
        adapter.setNeedUpdatePosition(false);
        adapter.notifyDataSetChanged();

        Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_PLAYER_CLOSE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Intent detailIntent = new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_GAME_DETAIL_BROADCAST");
        detailIntent.putExtra("com.garlavo.nfl.intentfilter.FILTER_GAME_DETAIL_BROADCAST_TYPE", 0);
        LocalBroadcastManager.getInstance(AQUtility.getContext()).sendBroadcast(detailIntent);
        if (videoLayout != null) {
            videoLayout.releaseMedia();
        }
    }

    @Override
    public void onErrorOccurred(NFLVideoController.NFLMediaRequest playingMediaRequest) {

    }

    @Override
    public void onMediaReleased(NFLVideoController.NFLMediaRequest playingMediaRequest) {

    }

    @Override
    public void onPlayerSizeChanged(int newSize) {

    }

    @Override
    public void onFastSwitchingBarItemSelected(UIFullScreenEvent item) {

    }

    /**
     * Only positions within 500 ms of some play's time rebind the list, which keeps full refreshes
     * during playback limited to play boundaries. The adapter then tracks that position and game
     * id, and the same values are broadcast one second later.
     */
    @Override
    public void onPositionUpdate(final long position, final String updateGameId) {
        if (havePosition(position) && adapter != null) {
            adapter.setNeedUpdatePosition(true);
            adapter.setUpdatePosition(position);
            adapter.setGame(game);
            adapter.setUpdateGameId(updateGameId);
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_GAMEPBP_UPDATE_POSITION");
                    intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_GAME_ID", updateGameId);
                    intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_UPDATE_POSITION", position);
                    LocalBroadcastManager.getInstance(FullScreenPbpDelegate.this.context).sendBroadcast(intent);
                }
            }, 1000);
        }
    }

    /**
     * Call once the owner is finished with this delegate, so that neither receiver outlives it.
     */
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(coachesFilmReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(liveToFinalReceiver);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (adapter != null) {
                // The quarter of the top visible row drives the label. Any value other than 1 to 4
                // is treated as overtime and disables the right arrow.
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                UIGamePbpRow row = adapter.getItem(firstVisibleItem);
                if (row != null) {
                    switch (row.getQuarter()) {
                       case 1:
                            quarterDescription.setLocalizationText("nl.p.gamedetail.plays.quartertitleone");
                            break;
                        case 2:
                            quarterDescription.setLocalizationText("nl.p.gamedetail.plays.quartertitletwo");
                            leftArrow.setEnabled(true);
                            break;
                        case 3:
                            quarterDescription.setLocalizationText("nl.p.gamedetail.plays.quartertitlethree");
                            break;
                        case 4:
                            quarterDescription.setLocalizationText("nl.p.gamedetail.plays.quartertitlefour");
                            // At the fourth quarter, the right arrow stays usable only when
                            // overtime rows exist.
                            rightArrow.setEnabled(otQuarterRows != null && otQuarterRows.size() > 0);
                            break;
                        default:
                            quarterDescription.setLocalizationText("nl.p.gamedetail.quarterot");
                            rightArrow.setEnabled(false);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Mirrors playback started elsewhere. Types 2 and 3 highlight the broadcast row and stop
     * position tracking, and any other type clears the highlight and resumes tracking.
     * currentPbpRow is replaced whatever the type.
     */
    private BroadcastReceiver coachesFilmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UIGamePbpRow row = (UIGamePbpRow) intent.getSerializableExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP");
            // A missing type extra reads as 0 and so takes the non-coaches-film branch.
            int type = intent.getIntExtra("nfl.app.key.extra.KEY_EXTRA_GAME_DETAIL_BROADCAST_TYPE", 0);
            currentPbpRow = row;
            // Types 2 and 3 are coaches film broadcasts; 3 plays several rows in sequence
            if (type == 2 || type == 3) {
                if (adapter != null) {
                    adapter.setClickPbpRow(row, true);
                    adapter.setNeedUpdatePosition(false);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (adapter != null) {
                    adapter.setClickPbpRow(null, true);
                    adapter.setNeedUpdatePosition(true);
                    adapter.notifyDataSetChanged();
                }
            }
            // Only type 3 leaves coachesFilm on, which lets onComplete chain to the next row.
            if (type == 3) {
                coachesFilm = true;
            } else {
                coachesFilm = false;
            }
        }
    };

    /**
     * Opens a single coaches-film clip for the row and records the row and playMode 4 so
     * onComplete can continue from it. It then highlights the row and, one second later,
     * broadcasts it with the coaches-film flag set. A null row or a missing player does nothing,
     * which ends any chain.
     */
    private void playCoachesFilm(final UIGamePbpRow row) {
        if (row != null && videoLayout != null) {
            currentPbpRow = row;
            NFLVideoController.NFLMediaRequest request = MediaRequestHelper.makeMediaRequest(context, game.getNlsGame(), row, UIBroadcastOption.BroadcastOption.newSingleCoachFilm());
            InlineVideoLayout.VideoInfoPack pack = new InlineVideoLayout.VideoInfoPack.Builder(request, null)
                    .bindGame(game)
                    .build();
            videoLayout.openMediaInPlayList(pack, 3);
            playMode = 4;

            if (adapter != null) {
                adapter.setClickPbpRow(row, true);
                adapter.setNeedUpdatePosition(false);
                adapter.notifyDataSetChanged();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_COACHE_FILM_PLAY");
                    intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP", row);
                    intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_COACHE_FILM", true);
                    intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_FULL_REPLAY_IN_PLAYER", false);
                    LocalBroadcastManager.getInstance(FullScreenPbpDelegate.this.context).sendBroadcast(intent);
                }
            }, 1000);
        }
    }

    /**
     * Only flips the flag; the change takes effect on the next reSetView call.
     */
    private BroadcastReceiver liveToFinalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            liveToFinal = true;
        }
    };

    /**
     * Reads the pbp straight from GameDetailHelper, not the adapter's filtered list, and returns
     * false when it is null or empty. For example, a row at 120000 ms matches every position from
     * 119500 to 120500 inclusive. Rows with a time of 0 or less never match.
     */
    public boolean havePosition(long currentPosition) {
        UIGamePbp play = GameDetailHelper.getInstance().getUIGamePbpPlay();
        if (play == null) {
            return false;
        }
        List<UIGamePbpRow> rows = play.getPbpRow();
        if (rows == null || rows.isEmpty()) {
            return false;
        }
        // A row matches when the position lies within 500 ms of its play time
        for (UIGamePbpRow row : rows) {
            if (row.getPlayTimeInVideo() > 0 && currentPosition <= row.getPlayTimeInVideo() + 500 && currentPosition >= row.getPlayTimeInVideo() - 500) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the owner sync the list with a player mode it switched to. Mode 1 resumes position
     * tracking from 0 for the current game. Mode 2 clears the highlight and turns tracking off.
     * Mode 3 highlights the given row and remembers it for chaining. Any other value changes
     * nothing, and the playMode parameter shadows the field, which is left as it was.
     */
    public void notifyGamePbp(int playMode, UIGamePbpRow currentPbpRow) {
        if (adapter != null) {
            if (playMode == 1) {
                adapter.setClickPbpRow(null, true);
                adapter.setNeedUpdatePosition(true);
                adapter.setUpdateGameId(game != null ? game.getId() : null);
                adapter.setUpdatePosition(0L);
                adapter.notifyDataSetChanged();
            } else if (playMode == 2) {
                adapter.setClickPbpRow(null, true);
                adapter.setNeedUpdatePosition(false);
                adapter.notifyDataSetChanged();
            } else if (playMode == 3) {
                this.currentPbpRow = currentPbpRow;
                adapter.setClickPbpRow(currentPbpRow, true);
                adapter.setNeedUpdatePosition(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lets the owner turn chaining in onComplete on or off without a broadcast.
     */
    public void setCoachesFilm(boolean coachesFilm) {
        this.coachesFilm = coachesFilm;
    }
}
