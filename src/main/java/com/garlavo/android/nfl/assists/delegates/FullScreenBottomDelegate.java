/*
 * Runs the bottom control bar of a full-screen video player: toggle buttons for the stats,
 * play-by-play and schedule panels, plus a broadcast-option panel that opens a popup for choosing
 * full replay, condensed or coaches film. The constructor looks up the views, wires click
 * listeners and registers both a PersonalManager callback and a local broadcast receiver, which
 * unRegisterReceiver and unregisterPersonalCallBack later undo. Every playback choice ends in
 * applyBroadcastOption, which dismisses the popup, opens media in the layout, records watch
 * history for fresh starts, updates the label and sends a local broadcast. Panel state lives in
 * boolean flags shared by onClick, reFlushBottomPanel, the popup's dismiss listener and
 * clearState, and game-dependent work needs setGame first.
 */
package com.garlavo.android.nfl.assists.delegates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garlavo.android.nfl.BR;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.ui.listener.BottomBroadCastCallBack;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIGamePbp;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.android.nfl.ui.model.UIUserPersonal;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.services.bean.NLSGame;

import java.io.Serializable;

public class FullScreenBottomDelegate implements View.OnClickListener, PersonalManager.PersonalChangedLocalCallBack{
    private InlineVideoLayout videoLayout;
    private PopupWindow optionPopup;
    private Context context;

    /**
     * Each flag says whether a panel or the popup is treated as open; onClick toggles it, but
     * reFlushBottomPanel and clearState overwrite flags and button selection without changing
     * panel visibility.
     */
    private boolean statsPanelShown;
    private boolean pbpPanelShown;
    private boolean optionPanelShown;
    private boolean schedulePanelShown;
    private BottomBroadCastCallBack callBack;


    private View leftPanel;
    private View rightPanel;
    /**
     * Set only through setGame; while null, no media pack is built, no watch history is written
     * and personal changes are ignored.
     */
    private UIGame game;
    private final ImageButton pbpButton;
    private final ImageButton statsButton;
    private final ImageButton scheduleButton;
    private final View topContainer;
    private final LinearLayout optionPanel;
    /**
     * Broadcast type codes shared by applyBroadcastOption, buildVideoInfoPack and
     * notifyBroadCastText; 6 is only used to pick the DVR label.
     */
    public static final int BROADCAST_TYPE_UNKNOW            = 0;
    public static final int BROADCAST_TYPE_FULL_REPLAY       = 1;
    public static final int BROADCAST_TYPE_CONDENSED         = 2;
    public static final int BROADCAST_TYPE_FULL_COACHES_FILM = 3;
    public static final int BROADCAST_TYPE_FULL_DVR          = 6;
    /**
     * Local broadcast action that bottomStatsReceiver listens for.
     */
    private static final  String FILTER_ACTION_BOTTOM_STATS = "com.garlavo.nfl.intentfilter.FILTER_ACTION_BOTTOM_STATS";


    /**
     * Action sent by applyBroadcastOption for every type other than full replay.
     */
    private final  static String FILTER_COACHE_FILM_PLAY = "com.garlavo.nfl.intentfilter.FILTER_COACHE_FILM_PLAY";
    private final NLTextView broadcastOptionText;
    private final NLTextView liveText;


    /**
     * A missing "gestureType" extra defaults to 0, which reFlushBottomPanel ignores.
     */
    private BroadcastReceiver bottomStatsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("gestureType", 0);
            reFlushBottomPanel(type);
        }
    };
    /**
     * Bound into the popup's data binding as the handler variable, so item clicks in that layout
     * land here.
     */
    private DataBindingHandler<UIBroadcastOption.BroadcastOption> optionHandler = new DataBindingHandler<UIBroadcastOption.BroadcastOption>(){
        @Override
        public void onItemClick(UIBroadcastOption.BroadcastOption item) {
            handleOptionSelected(item );
        }

        // Types other than 1 and 2 all take the coaches film path; the callback runs before
        // applyBroadcastOption, and position 0 means no toast and a watch-history write for full
        // replay or condensed.
        public void handleOptionSelected(UIBroadcastOption.BroadcastOption option) {
            if (option.type == BROADCAST_TYPE_FULL_REPLAY) {
                if(null!=callBack){
                    callBack.onBottomFullReplay();
                }
            } else if (option.type == BROADCAST_TYPE_CONDENSED) {
                if(null!=callBack){
                    callBack.onBottomCondensed();
                }
            } else {
                if(null!=callBack){
                    // The helper is asked for the next coaches film row with a null argument, and
                    // that row is handed to the callback.
                    UIGamePbpRow uiGamePbp = GameDetailHelper.getInstance().getNextCoaFilmInplayer(null);
                    callBack.onBottomCoachesFilm(uiGamePbp);
                }
            }
            applyBroadcastOption(option.type, 0);
        }
    };

    /**
     * The layout must contain every id looked up here, since each view is used without a null
     * check; the two registrations made at the end must be undone by the caller.
     */
    public FullScreenBottomDelegate(InlineVideoLayout layout, Context context,BottomBroadCastCallBack callBack) {
        this.context = context;
        this.videoLayout = layout;
        this.callBack = callBack;
        pbpButton = (ImageButton) layout.findViewById(R.id.player_pbp);
        statsButton = (ImageButton) layout.findViewById(R.id.player_stats);
        scheduleButton = (ImageButton) layout.findViewById(R.id.player_game_schedule);
        leftPanel = layout.findViewById(R.id.left_panel);
        rightPanel = layout.findViewById(R.id.right_panel);
        topContainer=layout.findViewById(R.id.top_full_screen_container);
        optionPanel=  (LinearLayout) layout.findViewById(R.id.video_broadcast_option_panel);
        broadcastOptionText = (NLTextView) layout.findViewById(R.id.video_broadcast_option);
        liveText = (NLTextView) layout.findViewById(R.id.live);

        // Default labels until resetView picks game-specific ones.
        liveText.setLocalizationText("nl.p.network.live");
        broadcastOptionText.setLocalizationText("nl.p.game.broadcastoption.fullreplay");
        pbpButton.setOnClickListener(this);
        statsButton.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        optionPanel.setOnClickListener(this);
        PersonalManager.getDefault().registerPersonalChangeLocalCallBack(this);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(bottomStatsReceiver, new IntentFilter(FILTER_ACTION_BOTTOM_STATS));
    }

    @Override
    public void onClick(View v) {
        // Stays 0 except for the two resume entries, which read a saved position from the game.
        long currentPosition = 0;
        switch (v.getId()) {
            // The closing branch only clears the flag and selection; the popup's dismiss listener
            // resets the same state when the popup itself closes.
            case R.id.video_broadcast_option_panel:
                if (optionPanelShown) {
                    optionPanel.setSelected(false);
                    optionPanelShown = false;
                } else {
                    optionPanel.setSelected(true);
                    optionPanelShown = true;
                    showOptionPopup();
                }
                break;
            // full_resume and condensed_resume live in the popup and reach this method because
            // showOptionPopup sets this delegate as their listener; here the media is applied
            // before the callback, the reverse of handleOptionSelected.
            case R.id.full_resume:
                currentPosition = game != null ? game.getFullWatchHistoryPosition() : 0;

                // A saved position of 90000 ms shows a toast with 90 seconds of runtime and skips
                // the watch-history write.
                applyBroadcastOption(BROADCAST_TYPE_FULL_REPLAY, currentPosition);
                if(null!= callBack){
                    callBack.onBottomFullReplay();
                }
                break;
            case R.id.condensed_resume:
                currentPosition = game != null ? game.getCondensedPosition() : 0;
                applyBroadcastOption(BROADCAST_TYPE_CONDENSED, currentPosition);
                if(null!= callBack){
                    callBack.onBottomCondensed();
                }
                break;
            // Play-by-play toggles the right panel, stats the left panel and schedule the top
            // container, each keeping its button's selected state in step.
            case R.id.player_pbp:
                if (pbpPanelShown) {
                    rightPanel.setVisibility(View.GONE);
                    pbpPanelShown = false;
                    pbpButton.setSelected(false);
                } else {
                    rightPanel.setVisibility(View.VISIBLE);
                    pbpPanelShown = true;
                    pbpButton.setSelected(true);

                }
                break;
            case R.id.player_stats:
                if (statsPanelShown) {
                    leftPanel.setVisibility(View.GONE);
                    statsPanelShown = false;
                    statsButton.setSelected(false);
                } else {
                    leftPanel.setVisibility(View.VISIBLE);
                    statsPanelShown = true;
                    statsButton.setSelected(true);
                }
                break;
            case R.id.player_game_schedule:
                if (schedulePanelShown) {
                    topContainer.setVisibility(View.GONE);
                    schedulePanelShown = false;
                    scheduleButton.setSelected(false);
                } else {
                    topContainer.setVisibility(View.VISIBLE);
                    schedulePanelShown = true;
                    scheduleButton.setSelected(true);
                }
                break;

            default:break;
        }
    }
    // type is the gesture type sent with the bottom stats broadcast
    public void reFlushBottomPanel(int type){
        // Codes 1 and 2 deselect or select stats, 3 and 4 select or deselect play-by-play, and 5
        // and 6 change only the schedule button's selection, leaving schedulePanelShown as it was;
        // no panel visibility changes, so the next click toggles from the updated flag.
        switch (type){
            case 1:
                statsButton.setSelected(false);
                statsPanelShown = false;
                break;
            case 2:
                statsButton.setSelected(true);
                statsPanelShown = true;
                break;
            case 3:
                pbpButton.setSelected(true);
                pbpPanelShown = true;
                break;
            case 4:
                pbpButton.setSelected(false);
                pbpPanelShown = false;
                break;
            case 5:
                scheduleButton.setSelected(false);
                break;
            case 6:
                scheduleButton.setSelected(true);
                break;
            default:
                break;
        }
    }
    /**
     * A null game hides only the option panel and leaves the other views as they were; otherwise
     * the option panel shows only for games that are neither events nor live, and events hide the
     * play-by-play and stats buttons.
     */
    public void resetView(UIGame game) {
        if(null==game){
            optionPanel.setVisibility(View.GONE);
            return;
        }
        if(!game.isEvent() && !game.isLive()){
            optionPanel.setVisibility(View.VISIBLE);
        }else{
            optionPanel.setVisibility(View.GONE);
        }
        if(game.isEvent()){
            pbpButton.setVisibility(View.GONE);
            statsButton.setVisibility(View.GONE);
        }else{
            pbpButton.setVisibility(View.VISIBLE);
            statsButton.setVisibility(View.VISIBLE);
        }
        broadcastOptionText.setLocalizationText(game.isFullArchive() ? "nl.p.game.broadcastoption.fullreplay" : "nl.p.game.broadcastoption.dvr");
        liveText.setVisibility(game.isLive() ? View.VISIBLE : View.GONE);
    }
    /**
     * A new popup is inflated on every call; the coaches film entry is enabled only when the
     * helper's current play-by-play data reports a coach film.
     */
    private void showOptionPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_player_broadcast_option, null);
        NLTextView fullTv = (NLTextView) view.findViewById(R.id.full_resume);
        NLTextView condensedTv = (NLTextView) view.findViewById(R.id.condensed_resume);
        NLTextView fullReplyTv = (NLTextView) view.findViewById(R.id.player_full_replay);
        View coachesWatch = view.findViewById(R.id.coaches_watch);

        UIGamePbp uiGamePbp = GameDetailHelper.getInstance().getUIGamePbpPlay();
        if(null!=uiGamePbp && uiGamePbp.hasCoachFilm()){
            coachesWatch.setEnabled(true);
        }else{
            coachesWatch.setEnabled(false);
        }
        ViewDataBinding optionDataBinding = DataBindingUtil.bind(view.findViewById(R.id.full_options_data_binding));
        // Binding variables are a fresh UIBroadcastOption built from (0, false), the current game,
        // which may be null, and optionHandler.
        UIBroadcastOption broadcastOption = new UIBroadcastOption(0, false);
        optionDataBinding.setVariable(BR.data, broadcastOption);

        optionDataBinding.setVariable(BR.game, game);
        optionDataBinding.setVariable(BR.handler, optionHandler);

        fullTv.setOnClickListener(this);
        condensedTv.setOnClickListener(this);
        // A game in the DVR state labels the full replay entry as DVR.
        if(null!=game && game.getGameStateOriginal() == NLSGame.GAMESTATE_DVR){
            fullReplyTv.setLocalizationText("nl.p.game.broadcastoption.dvr");
        }
        // For w = 300 and pw = 100, ofx is -(150 - 50) = -100, so the popup's centre, at -100 +
        // 150 = 50, lines up with the panel's centre.
        int w = (int) context.getResources().getDimension(R.dimen.player_broadcast_option_width);
        int pw = (int) context.getResources().getDimension(R.dimen.player_broadcast_option_panel_width);
        optionPopup = new PopupWindow(view, w, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionPopup.setFocusable(true);
        optionPopup.setOutsideTouchable(true);
        // The background drawable is what lets outside touches dismiss the popup on older platform
        // versions.
        optionPopup.setBackgroundDrawable(new BitmapDrawable());
        int ofx = -(w / 2 - pw/2);
        int ofy = 3;
        optionPopup.showAsDropDown(optionPanel, ofx, ofy);
        // Runs on any dismissal, whether from an outside touch or from dismissOptionPopup, so the
        // panel selection and flag return to closed.
        optionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                optionPanel.setSelected(false);
                optionPanelShown = false;
            }
        });

    }

    public void setGame(UIGame game) {
        this.game = game;
    }

    /**
     * Returns null when there is no game; the request defaults to full replay, coaches film also
     * fetches the next coaches film row, condensed switches the option, and every other type, 6
     * included, stays full replay.
     */
    private InlineVideoLayout.VideoInfoPack buildVideoInfoPack(int boType,long currentPostion) {
        InlineVideoLayout.VideoInfoPack playPackage = null;
        UIGamePbpRow uiGamePbpRow=null;
        if (game != null) {
            UIBroadcastOption.BroadcastOption opt = UIBroadcastOption.BroadcastOption.newFullReplay();
            if (boType == BROADCAST_TYPE_FULL_COACHES_FILM) {
                uiGamePbpRow = GameDetailHelper.getInstance().getNextCoaFilmInplayer(null);
                opt = UIBroadcastOption.BroadcastOption.newSingleCoachFilm();
            }else if(boType==BROADCAST_TYPE_CONDENSED){
                opt = UIBroadcastOption.BroadcastOption.newCondensed();
            }

            NFLVideoController.NFLMediaRequest request = MediaRequestHelper.makeMediaRequest(context, game.getNlsGame(),uiGamePbpRow, opt);
            playPackage = new InlineVideoLayout.VideoInfoPack.Builder(request,null).seekPos(currentPostion ).bindGame(game).build();
        }
        return playPackage;
    }
    /**
     * The popup is dismissed first so its listener resets the panel state before playback changes.
     */
    private void applyBroadcastOption(int type, long currentPosition) {
        dismissOptionPopup();
        if(currentPosition>0 && null!=context){
            // The position is in milliseconds and divided by 1000 for display, so 125000 shows 125
            // seconds.
            Toast.makeText(context, ProgramUtil.getPlayingStr() + ProgramUtil.formatRuntime(currentPosition / 1000), Toast.LENGTH_SHORT).show();
        }
        optionPanel.setSelected(false);
        if (videoLayout != null) {
            // buildVideoInfoPack runs twice, once for the null check and again for the call, so
            // two media requests are made.
            if (buildVideoInfoPack(type, currentPosition) != null) {
                videoLayout.openMediaInPlayList(buildVideoInfoPack(type, currentPosition), type);
            }

        }
        // History is written only for starts from zero; condensed entries use the game id plus
        // "_condensed", the same key onPersonalChange matches, and coaches film writes nothing.
        if (currentPosition==0 && game != null) {
            if(type==BROADCAST_TYPE_CONDENSED){
                PersonalManager.getDefault().addGameWatchHistory(game.getId() + "_condensed", false, "0");
            }else if(type==BROADCAST_TYPE_FULL_REPLAY){
                PersonalManager.getDefault().addGameWatchHistory(game.getId(), false, "0");
            }
        }

        notifyBroadCastText(type);
        // Non-full-replay types send the play-by-play row, which is the next coaches film row only
        // for coaches film and null otherwise; the Serializable cast selects the putExtra
        // overload. Full replay instead sends a position update of 0 for the game id, which is
        // null without a game.
        if(type!=BROADCAST_TYPE_FULL_REPLAY){
            Intent intent = new Intent(FILTER_COACHE_FILM_PLAY);
            intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP", (Serializable) (type==BROADCAST_TYPE_FULL_COACHES_FILM?GameDetailHelper.getInstance().getNextCoaFilmInplayer(null):null));
            intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_COACHE_FILM", false);
            intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_FULL_REPLAY_IN_PLAYER", false);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }else{
            Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_GAMEPBP_UPDATE_POSITION");
            intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_GAME_ID", game != null ? game.getId() : null);
            intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_UPDATE_POSITION", 0);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void dismissOptionPopup() {
        if (optionPopup != null) {
            optionPopup.dismiss();
        }
    }
    /**
     * Types without a label case, such as 0, leave the current text unchanged.
     */
    public void notifyBroadCastText(int type){
        if(type==BROADCAST_TYPE_FULL_REPLAY){
            broadcastOptionText.setLocalizationText("nl.p.game.broadcastoption.fullreplay");
        }else if(type==BROADCAST_TYPE_CONDENSED){
            broadcastOptionText.setLocalizationText("nl.p.game.broadcastoption.condensed");
        }else if(type==BROADCAST_TYPE_FULL_COACHES_FILM){
            broadcastOptionText.setLocalizationText("nl.p.game.broadcastoption.coachesfilm");
        }else if(type==BROADCAST_TYPE_FULL_DVR){
            broadcastOptionText.setLocalizationText("nl.p.game.broadcastoption.dvr");
        }
    }
    /**
     * Undoes the receiver registration made in the constructor.
     */
    public void unRegisterReceiver(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(bottomStatsReceiver);
    }

    /**
     * An id equal to the game id updates the full-replay position and returns, while the id plus
     * "_condensed" updates the condensed position; each match stores a new UIUserPersonal holding
     * only the position.
     */
    @Override
    public void onPersonalChange(PersonalManager.PersonalInfo info) {

        if(null!=game){
            if(null!=info && null!=info.getId()) {
                if (info.getId().equals(game.getId())) {
                    UIUserPersonal mUserPersonal = new UIUserPersonal();
                    mUserPersonal.setPosition(info.getPosition());
                    game.setUserPersonal(mUserPersonal);
                    return;
                }

                if (info.getId().equals(game.getId() + "_condensed")) {
                    UIUserPersonal mUserPersonal = new UIUserPersonal();
                    mUserPersonal.setPosition(info.getPosition());
                    game.setUserPersonalCondensed(mUserPersonal);
                }
            }
        }

    }

    public void unregisterPersonalCallBack() {
        // Undoes the callback registration made in the constructor.
        PersonalManager.getDefault().unRegisterPersonalChangeLocalCallBack(this);
    }

    /**
     * Resets only the stats and play-by-play buttons and flags; schedule, option state and panel
     * visibility are left as they are.
     */
    public void clearState() {
        statsButton.setSelected(false);
        pbpButton.setSelected(false);
        statsPanelShown = false;
        pbpPanelShown = false;
    }


}
