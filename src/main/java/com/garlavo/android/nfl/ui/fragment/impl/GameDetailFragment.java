/*
 * Shows one game's detail page: a summary row, play, audio and download controls, and a tabbed
 * child fragment, with video played inline and live audio played through an audio layout. Game
 * detail is polled on a timer through the DAO, and each response rebuilds the game, decides
 * whether playback is blocked and stops polling once the game is no longer live. Video and audio
 * choices come from the options activity, local broadcasts and the child fragment's play-by-play
 * callbacks, and they all end in playBroadcast or playAudioCamera. The two share
 * currentBroadcastType and coachFilmRow, which the completion and play-by-play handlers read to
 * decide whether to seek, continue or reset. Receivers, the scheduler group and the personal
 * callback are registered in onActivityCreated and released in onDestroyView.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.GameAudioManager;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.assists.CoachFilmListener;
import com.garlavo.android.nfl.assists.GamePbpCallBack;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.assists.helper.PCConfigHelper;
import com.garlavo.android.nfl.bean.DownloadConfig;
import com.garlavo.android.nfl.bean.GameCamera;
import com.garlavo.android.nfl.ui.activity.impl.BroadcastOptionsActivity;
import com.garlavo.android.nfl.ui.activity.impl.DownloadListActivity;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.android.nfl.ui.model.UIUserPersonal;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.ui.widget.holder.GamePbpHolder;
import com.garlavo.android.nfl.ui.widget.player.GameAudioLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.GameUtils;
import com.garlavo.android.nfl.util.IntervalUtil;
import com.garlavo.android.nfl.util.PageTagUtil;
import com.garlavo.android.nfl.util.ViewUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.application.manager.PCMManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.dao.GamesDAO;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.response.NLSGameDetailResponse;

import java.io.Serializable;

@PageTracking(category = "gamecenter", pageName = "games")
public class GameDetailFragment extends NFLBaseVideoFragment implements PersonalManager.PersonalChangedLocalCallBack, GameTabsFragment.GameDetailCoachFilmCallback, GamePbpHolder.GamePbpItemCallBack {
    @BindView(R.id.background_image)
    NLImageView mBackgroundImage;
    @BindView(R.id.game_audio_layout)
    GameAudioLayout mGameAudioLayout;
    @BindView(R.id.data_binding_holder)
    ViewGroup mDataBindingParentView;

    @BindView(R.id.audio_broad_cast_panel_final)
    View mAudioBroadCastFinal;
    @BindView(R.id.audio_broadcast_live)
    NLTextView mAudioBroadCastLive;
    @BindView(R.id.audio_broadcast_option)
    TextView mAudioBroadcastOption;
    @BindView(R.id.audio_broadcast_option_panel)
    View mAudioBroadcastOptionPanel;

    @BindView(R.id.video_broad_cast_panel_final)
    View mVideoBroadCastFinal;
    @BindView(R.id.video_broadcast_option)
    TextView mVideoBroadcastOption;
    @BindView(R.id.video_broadcast_option_panel)
    View mVideoBroadcastOptionPanel;

    @BindView(R.id.video_play_button)
    View mPlayButton;
    @BindView(R.id.audio_play_button)
    View mPlayAudioButton;
    @BindView(R.id.video_audio_divider)
    View mDivider;
    @BindView(R.id.video_block_message)
    NLTextView mVideoBlockMessage;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.download)
    ImageView mDownload;

    /**
     * Starts as the game from the arguments and is replaced by a rebuilt UIGame on each detail
     * response that has a game.
     */
    private UIGame game;
    private GamesDAO gamesDao;
    private DataBindingHolder<UIGame> dataBindingHolder;
    /**
     * Holds the play-by-play row of the last non-coach-film broadcast, so onComplete can find
     * which coach film follows it.
     */
    private UIGamePbpRow coachFilmRow;

    /**
     * Set in onAttachFragment when a child fragment implements the interface; stays null
     * otherwise.
     */
    private CoachFilmListener coachFilmListener;

    private GamePbpCallBack gamePbpCallBack;

    /**
     * The latest detail from the poll; the play buttons do nothing until the first response sets
     * it.
     */
    private NLSGame nlsGame;
    /**
     * Reported by the tabs child through onCoachFilmLoaded and passed on to the options and
     * download screens.
     */
    private boolean supportsCoachFilm;
    /**
     * Tags the polling job so it can be cancelled as a group; it equals the class simple name,
     * which onDestroyView also cancels by.
     */
    private String groupTag = this.getClass().getSimpleName();
    /**
     * Type of the last broadcast opened inline, with -1 when none is open or after a
     * non-full-replay coach film play.
     */
    private int currentBroadcastType = -1;
    private NLTrackingBasicParams trackingParams;

    /**
     * Listens for the close action sent through the registered receiver and hides both the audio
     * layout and its option panel.
     */
    private BroadcastReceiver audioCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.garlavo.nfl.action_audio_close", intent.getAction())) {
                mGameAudioLayout.hide();
                mAudioBroadcastOptionPanel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Handles a selection made in the broadcast options screen, which sends either a video
     * broadcast option or an audio camera.
     */
    private BroadcastReceiver broadcastOptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("nfl.app.key.action.broadcast_option_changed", intent.getAction())) {
                Serializable serializable = intent.getSerializableExtra("nfl.app.key.extra.broadcast_option");
                // A position above zero means the player resumes there; the default of 0 starts
                // from the normal seek point.
                long position = intent.getLongExtra("nfl.app.key.extra.KEY_EXTRA_GAME_POSITION", 0);
                if (serializable instanceof UIBroadcastOption.BroadcastOption) {
                    UIBroadcastOption.BroadcastOption broadcastOption = (UIBroadcastOption.BroadcastOption) serializable;
                    // Type 1 also tells the tabs child to switch to its full replay, before the
                    // video itself opens.
                    if (broadcastOption.type == 1) {
                        coachFilmListener.playFullReplay();
                    }
                    // Any running PCM audio is stopped before a new video or audio source starts,
                    // so the two never overlap.
                    PCMManager.getDefault().stop();
                    playBroadcast(game, null, broadcastOption, position);
                } else if (serializable instanceof GameCamera) {
                    GameCamera gameCamera = (GameCamera) serializable;
                    PCMManager.getDefault().stop();
                    playAudioCamera(game, gameCamera);
                }
            }

        }
    };

    /**
     * Updates the video option label from a type number sent by another component; types 1, 2, 3
     * and 6 pick a localized name, and any other value hides the panel.
     */
    private BroadcastReceiver broadcastTypeTextReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("com.garlavo.nfl.intentfilter.FILTER_GAME_DETAIL_BROADCAST_TYPE", 0);
            if (type == 1) {
                mVideoBroadcastOption.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.fullreplay"));
            } else if (type == 2) {
                mVideoBroadcastOption.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.condensed"));
            } else if (type == 3) {
                mVideoBroadcastOption.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.coachesfilm"));
            } else if (type == 6) {
                mVideoBroadcastOption.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.dvr"));
            } else {
                mVideoBroadcastOptionPanel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Stores the game under the key that onActivityCreated reads back, so the fragment can be
     * recreated from its arguments.
     */
    public static GameDetailFragment newInstance(UIGame game) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("nfl.app.key.extra.ui_game", game);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Returns an empty tag until the game has been read from the arguments.
     */
    @Override
    protected String getPageTag() {
        return game == null ? "" : PageTagUtil.getGameDetailPageTag(game.getNlsGame());
    }

    /**
     * Reuses one parameter object across calls and overwrites its keys; it reads game without a
     * null check, so it expects onActivityCreated to have run first.
     */
    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        this.trackingParams = trackingParams == null ? new NLTrackingBasicParams() : trackingParams;
        trackingParams.put("id", game.getId());
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        trackingParams.put("homeTeamName", game.getHomeTeamName());
        trackingParams.put("awayTeamName", game.getAwayTeamName());
        // add date;
        trackingParams.put("gameStartDate", game.getNlsGame().getDate());
        if (game.isEvent()) {
            trackingParams.put("name", game.getEventName());
        }

        return trackingParams;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The game must be read before initViews and the polling job, which both use it.
        game = (UIGame) getArguments().getSerializable("nfl.app.key.extra.ui_game");
        // Only this app may send the close action: the flag from Android 13, the signature
        // permission before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(audioCloseReceiver, new IntentFilter("com.garlavo.nfl.action_audio_close"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(audioCloseReceiver, new IntentFilter("com.garlavo.nfl.action_audio_close"), "com.garlavo.android.nfl.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // These two receivers use the in-process local broadcast manager, unlike the close
        // receiver above.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastOptionReceiver, new IntentFilter("nfl.app.key.action.broadcast_option_changed"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastTypeTextReceiver, new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_ACTION_GAME_DETAIL_BROADCAST"));
        // initViews creates gamesDao, so it has to run before the scheduled job can call
        // loadGameDetail.
        initViews();
        addOnPositionUpdateListener();
        // Polls the game detail at the interval configured for "gameDetail"; handleDetailResponse
        // cancels this group once the game is no longer live.
        NLScheduler.getInstance().schedule(new NLSchedulerConfig.Builder(new Runnable() {
            @Override
            public void run() {
                gamesDao.loadGameDetail(game.getNlsGame().getSeoName(), gameDetailListener);
            }
        }).groupTag(groupTag).intervalInMillis((int) IntervalUtil.getInterval("gameDetail")).build());
        // When audio for this same game is already playing, the audio layout restarts with the
        // current camera and the audio option panel replaces the video one.
        if (GameAudioManager.getDefault().isSameGameToPlayingAudio(game)) {
            GameCamera gameCamera = GameAudioManager.getDefault().getCurrentAudioGameCamera();
            if (mGameAudioLayout != null) {
                mGameAudioLayout.start(game, gameCamera);
            }
            mAudioBroadcastOptionPanel.setVisibility(View.VISIBLE);
            mVideoBroadcastOptionPanel.setVisibility(View.GONE);
            mAudioBroadcastOption.setText(gameCamera.name);
        }
        PersonalManager.getDefault().registerPersonalChangeLocalCallBack(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(coachFilmPlayReceiver, new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_COACHE_FILM_PLAY"));
    }

    /**
     * Restores the option panels when the page matches the video that is already playing, offering
     * the audio button only if the source game has available cameras.
     */
    @Override
    protected void onPageMatchedToPlayingVideoPage(NFLVideoController.NFLMediaRequest currentPlayingMediaRequest) {
        super.onPageMatchedToPlayingVideoPage(currentPlayingMediaRequest);
        if (currentPlayingMediaRequest != null) {
            if (currentPlayingMediaRequest.getSource() instanceof NLSGame) {
                NLSGame nlsGame = (NLSGame) currentPlayingMediaRequest.getSource();

                boolean hasAudioCamera = PCConfigHelper.getInstance().hasAvailableCameras(nlsGame.getMultiCameras());
                innerSetupAudioPanel(hasAudioCamera, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio();
                    }
                });
            }
            String cameraName = currentPlayingMediaRequest.getCameraName();
            mAudioBroadcastOptionPanel.setVisibility(View.GONE);
            mVideoBroadcastOptionPanel.setVisibility(View.VISIBLE);
            // For a game whose original state is DVR, the label shows the localized DVR name
            // instead of the camera name.
            if (game != null && game.getGameStateOriginal() == NLSGame.GAMESTATE_DVR) {
                cameraName = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.dvr");
            }
            mVideoBroadcastOption.setText(cameraName);
        }
    }

    /**
     * Releases everything onActivityCreated registered and destroys the DAO, so no poll response
     * or broadcast reaches views that are being torn down.
     */
    @Override
    public void onDestroyView() {
        gamesDao.destroy();
        NLScheduler.getInstance().cancelGroup(this.getClass().getSimpleName());
        removeOnPositionUpdateListener();
        getActivity().unregisterReceiver(audioCloseReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastOptionReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastTypeTextReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(coachFilmPlayReceiver);
        PersonalManager.getDefault().unRegisterPersonalChangeLocalCallBack(this);
        super.onDestroyView();
    }

    /**
     * Builds the summary row and the tabs child; the layout defaults to the event row and switches
     * to the live or archive layout by view type.
     */
    private void initViews() {
        gamesDao = new GamesDAO();
        int resId = R.layout.item_game_event;
        switch (game.getViewType()) {
            case UIGame.VIEW_TYPE_GAME_LIVE:
                resId = R.layout.item_game_live_detail;
                break;
            case UIGame.VIEW_TYPE_GAME_ARCHIVE:
                resId = R.layout.item_game_archive;
                break;
        }
        mBackgroundImage.fetchImage(ViewUtil.getGameBackgroundUrl(game.getHomeTeamCode()));
        mGameAudioLayout.initialize(ViewUtil.getGameBackgroundUrl(game.getHomeTeamCode()));
        mGameAudioLayout.setAudioCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGameAudioLayout.hide();
                GameAudioManager.getDefault().closeAudio();
            }
        });
        mGameAudioLayout.setAudioToVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        mDownload.setVisibility(View.INVISIBLE);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(resId, mDataBindingParentView, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Keeps the inflated width and forces the inner row height, so the row fits the header
        // slot whatever its list-item height is.
        view.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, getResources().getDimensionPixelSize(R.dimen.game_item_inner_height)));
        view.setPadding(0, 0, 0, 0);
        dataBindingHolder = new DataBindingHolder<>(view, null);
        dataBindingHolder.onViewDataBinding(game);
        // Removes the list-item click so the row only displays data here.
        view.setOnClickListener(null);
        view.setClickable(false);
        mDataBindingParentView.removeAllViews();
        mDataBindingParentView.addView(view);
        // The summary row is shown only on phones.
        mDataBindingParentView.setVisibility(DeviceManager.getDefault().isPhone() ? View.VISIBLE : View.GONE);
        mAudioBroadCastLive.setLocalizationText("nl.p.gamestate.live");

        // Adding the tabs child causes onAttachFragment to run, which is where coachFilmListener
        // and gamePbpCallBack are picked up.
        getChildFragmentManager().beginTransaction().replace(R.id.detail_tab_container, GameTabsFragment.newInstance(game)).commit();

    }

    /**
     * On a coach film play that is not a full replay, the type is reset so the next full-replay
     * choice opens new media instead of seeking the old stream.
     */
    private BroadcastReceiver coachFilmPlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garlavo.nfl.intentfilter.FILTER_COACHE_FILM_PLAY".equals(intent.getAction())) {
                boolean isFullReplay = intent.getBooleanExtra("nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_FULL_REPLAY_IN_PLAYER", false);
                if (!isFullReplay)
                    currentBroadcastType = -1;

            }

        }
    };

    /**
     * Resolves the parent callback used to report live-to-final; it may be null, and every use
     * checks for that.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentCallback = NLFragments.getCallback(this, GameUpcomingFragment.FragmentCallback.class);
    }

    /**
     * A child that implements both interfaces fills both fields.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof CoachFilmListener) {
            coachFilmListener = (CoachFilmListener) childFragment;
        }
        if (childFragment instanceof GamePbpCallBack) {
            gamePbpCallBack = (GamePbpCallBack) childFragment;
        }
    }

    @Override
    public void onCoachFilmLoaded(boolean supportsCoachFilm) {
        this.supportsCoachFilm = supportsCoachFilm;
    }

    private GameUpcomingFragment.FragmentCallback fragmentCallback;

    /**
     * Receives the polled detail; after a response or an error the loading view is hidden.
     */
    private VolleyListener<NLSGameDetailResponse> gameDetailListener = new VolleyListener<NLSGameDetailResponse>() {

        // Cached on the first archive response, so DownloadConfig.getInstance is fetched only once
        // per listener.
        private DownloadConfig downloadConfig;

        @Override
        public void onResponse(NLSGameDetailResponse response) {
            handleDetailResponse(response);
        }

        // Any request failure shows the no-access message and releases the player.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mLoadingView.setVisibility(View.GONE);
            showBlockMessage("nl.message.accountnoaccess", true);
        }

        // Does nothing beyond hiding the loader when the response has no detail.
        public void handleDetailResponse(NLSGameDetailResponse response) {
            mLoadingView.setVisibility(View.GONE);
            NLSGame nlsGame = response.getDetail();
            if (nlsGame != null) {
                // The rebuilt game would otherwise drop the user's saved position, so the old
                // personal data is copied onto it.
                if (game != null) {
                    UIUserPersonal userPersonal = game.getUserPersonal();
                    game = new UIGame(game.getGame(), nlsGame);
                    game.setUserPersonal(userPersonal);
                }
                GameDetailFragment.this.nlsGame = response.getDetail();

                // Handle Blackout
                if (nlsGame.getBlackout() != null) {
                    // Blackout is checked before no-access, so a game with both shows only the
                    // blackout message.
                    showBlockMessage("nl.message.gameblackout", true);
                } else if (nlsGame.isNoAccess()) {// handle no access
                    showBlockMessage("nl.message.accountnoaccess", true);
                } else {
                    updatePlayControls();
                }

                // Live -> Final
                if (nlsGame.getGameState() != NLSGame.GameState.LIVE) {
                    // Stops polling for any state other than LIVE, so archive and final games are
                    // fetched only once.
                    NLScheduler.getInstance().cancelGroup(groupTag);
                    // Listeners are told both by local broadcast and by the parent callback, each
                    // with a new UIGame built from the latest detail.
                    if(game.isLive()){
                        Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_LIVE_TO_FINAL");
                        UIGame uiGame = new UIGame(game.getGame(), GameDetailFragment.this.nlsGame);
                        intent.putExtra("nfl.app.key.extra.ui_game", uiGame);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        if (fragmentCallback != null) {
                            fragmentCallback.liveToFinal(new UIGame(game.getGame(), GameDetailFragment.this.nlsGame));
                        }
                    }
                }
            }
        }

        // Shows the localized message, disables the video button while it is shown, hides the
        // audio layout and releases the inline player; the audio button still follows camera
        // availability.
        private void showBlockMessage(String message, boolean show) {
            boolean hasAudioCamera = nlsGame != null && PCConfigHelper.getInstance().hasAvailableCameras(nlsGame.getMultiCameras());
            mVideoBlockMessage.setLocalizationText(message);
            mVideoBlockMessage.setVisibility(show ? View.VISIBLE : View.GONE);
            mPlayButton.setEnabled(!show);
            mPlayAudioButton.setVisibility(hasAudioCamera ? View.VISIBLE : View.GONE);
            mGameAudioLayout.hideToVideo();
            mGameAudioLayout.hide();
            innerRelease();
        }

        // The divider and audio button appear only when the latest detail has available cameras.
        private void updatePlayControls() {
            boolean hasAudioCamera = nlsGame != null && PCConfigHelper.getInstance().hasAvailableCameras(nlsGame.getMultiCameras());
            mPlayButton.setVisibility(View.VISIBLE);
            mDivider.setVisibility(hasAudioCamera ? View.VISIBLE : View.GONE);
            mPlayAudioButton.setVisibility(hasAudioCamera ? View.VISIBLE : View.GONE);
            boolean isArchive = nlsGame != null && nlsGame.getGameState() == NLSGame.GameState.ARCHIVE;
            if (isArchive && downloadConfig == null) {
                downloadConfig = DownloadConfig.getInstance();
            }
            boolean haveSeason = downloadConfig != null && GameUtils.haveSeason(downloadConfig.season, game.getSeason());
            // Download appears only for archive games whose season matches the download
            // configuration; INVISIBLE keeps the button's layout space.
            mDownload.setVisibility(isArchive && haveSeason ? View.VISIBLE : View.INVISIBLE);
        }
    };

    /**
     * A live game with exactly one program starts the live stream at once; otherwise the options
     * screen opens for video, and its result arrives through broadcastOptionReceiver.
     */
    @OnClick(R.id.video_play_button)
    public void playVideo() {
        if (nlsGame == null || getActivity() == null)
            return;
        if (nlsGame.getAvailablePrograms() == 1 && nlsGame.getGameState() == NLSGame.GameState.LIVE) {
            playBroadcast(game, null, UIBroadcastOption.BroadcastOption.newLive(), 0);
        } else {
            BroadcastOptionsActivity.startActivityForResult(this, nlsGame, supportsCoachFilm, true, game);
        }
    }

    @OnClick(R.id.video_broadcast_option)
    public void playVideo2() {
        if (nlsGame == null || getActivity() == null)
            return;
        if (nlsGame.getAvailablePrograms() == 1 && nlsGame.getGameState() == NLSGame.GameState.LIVE) {
            playBroadcast(game, null, UIBroadcastOption.BroadcastOption.newLive(), 0);
        } else {
            BroadcastOptionsActivity.startActivityForResult(this, nlsGame, supportsCoachFilm, true, game);
        }
    }

    /**
     * Opens the options screen in audio mode; the chosen camera comes back as a GameCamera through
     * broadcastOptionReceiver.
     */
    @OnClick(R.id.audio_play_button)
    public void playAudio() {
        if (nlsGame == null || getActivity() == null)
            return;
        BroadcastOptionsActivity.startActivityForResult(this, nlsGame, supportsCoachFilm, false, game);
    }

    @OnClick(R.id.audio_broadcast_option)
    public void playAudio2() {
        if (nlsGame == null || getActivity() == null)
            return;
        BroadcastOptionsActivity.startActivityForResult(this, nlsGame, supportsCoachFilm, false, game);
    }

    /**
     * Only archive games open the download list, which receives the game and the coach-film flag.
     */
    @OnClick(R.id.download)
    public void downloadGame() {
        if (game.getNlsGame().getGameState() == NLSGame.GameState.ARCHIVE) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("nfl.app.key.extra.ui_download_game", game);
            bundle.putBoolean("nfl.app.key.extra.support_coach_film", supportsCoachFilm);
            DownloadListActivity.startActivity(getActivity(), DownloadListActivity.class, bundle);
        }
    }


    /**
     * Called from a play-by-play row; the child is then told to mark that row with type 1.
     */
    @Override
    public void onFullReplay(UIGamePbpRow row) {
        playBroadcast(game, row, UIBroadcastOption.BroadcastOption.newFullReplay(), 0);
        if (gamePbpCallBack != null)
            gamePbpCallBack.updateGamePbpHolder(row, false, 1);
    }

    @Override
    public void onCoachesFilm(UIGamePbpRow row) {
        playBroadcast(game, row, UIBroadcastOption.BroadcastOption.newSingleCoachFilm(), 0);
        if (gamePbpCallBack != null)
            gamePbpCallBack.updateGamePbpHolder(row, true, 3);
    }

    /**
     * Rebinds the summary row only; the tabs child is not refreshed here.
     */
    public void onRefresh(UIGame game) {
        dataBindingHolder.onViewDataBinding(game);
    }

    /**
     * Central entry for video playback; it closes any audio first so audio and video never play
     * together.
     */
    private void playBroadcast(UIGame game, UIGamePbpRow row, UIBroadcastOption.BroadcastOption option, long position) {
        mGameAudioLayout.hide();
        GameAudioManager.getDefault().closeAudio();
        // Type 2 clears the row highlight in the play-by-play list.
        if (option.type == 2) {
            if (gamePbpCallBack != null)
                gamePbpCallBack.updateGamePbpHolder(null, false, 2);
        }
        // Type 3 never opens media here: with scores shown or on a tablet the tabs child plays the
        // coach film, otherwise this method is called again with the next coach-film row from
        // GameDetailHelper.
        if (option.type == 3) {
            if (SharedPreferenceManager.getDefault().isShowScore() || !DeviceManager.getDefault().isPhone()) {
                coachFilmListener.playCoachFilm();
            } else {
                playBroadcast(this.game, GameDetailHelper.getInstance().getNextCoaFilm(null), UIBroadcastOption.BroadcastOption.newSingleCoachFilm(), 0);
            }
        } else {
            // Remembered so onComplete can ask GameDetailHelper for the row that follows it.
            coachFilmRow = row;
            mAudioBroadcastOptionPanel.setVisibility(View.GONE);
            mVideoBroadcastOptionPanel.setVisibility(View.VISIBLE);
            mVideoBroadcastOption.setText(option.name);

            // A full replay already playing only needs to seek to the selected play
            if (currentBroadcastType == option.type && currentBroadcastType == 1 && (row != null && seekTo(row.getPlayTimeInVideo())))
                return;
            // Prefers the polled detail over the game's own copy, so the request uses the newest
            // stream data.
            NFLVideoController.NFLMediaRequest mediaRequest = MediaRequestHelper.makeMediaRequest(getActivity(), nlsGame != null ? nlsGame : game.getNlsGame(), row, option);
            // An explicit position resumes there; position 0 seeks to the row's play time only for
            // type 1, otherwise to 0. For example, row time 300000 with type 1 and position 0
            // seeks to 300000, while position 120000 seeks to 120000 with resume on.
            openMedia(new InlineVideoLayout.VideoInfoPack.Builder(mediaRequest, mVideoPlayerPlaceHolder)
                    .seekPos(position == 0 ? (row != null && option.type == 1 ? row.getPlayTimeInVideo() : 0) : position)
                    .bindGame(game)
                    .setResume(position > 0)
                    .fragmentManager(getChildFragmentManager())
                    .setBroadCastOption(option)
                    .build());
            // Recorded after the media opens, so the next full-replay selection can seek instead
            // of reopening.
            currentBroadcastType = option.type;
            if (nlsGame != null) {
                boolean hasAudioCamera = PCConfigHelper.getInstance().hasAvailableCameras(nlsGame.getMultiCameras());
                innerSetupAudioPanel(hasAudioCamera, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio();
                    }
                });

            }
            // Only fresh starts are recorded; for game id "123" type 2 writes "123_condensed" and
            // type 1 writes "123", the same keys onPersonalChange matches.
            if (game != null && position == 0)
            {
                if (option.type == 2)
                    PersonalManager.getDefault().addGameWatchHistory(game.getId() + "_condensed", false, "0");
                else if (option.type == 1)
                    PersonalManager.getDefault().addGameWatchHistory(game.getId(), false, "0");
            }
        }
    }

    /**
     * Shows the audio option panel with the camera name and starts that camera in the audio
     * layout.
     */
    private void playAudioCamera(UIGame game, GameCamera gameCamera) {
        mVideoBroadcastOptionPanel.setVisibility(View.GONE);
        mAudioBroadcastOptionPanel.setVisibility(View.VISIBLE);
        mAudioBroadcastOption.setText(gameCamera.name);
        mGameAudioLayout.start(game, gameCamera);
    }

    @Override
    public void onPlayerSizeChanged(int playerSize) {
        super.onPlayerSizeChanged(playerSize);
        // After a game opened from the fast switching panel reaches player size 2, the header
        // scroll is reset once and the flag is cleared so it doesn't happen again.
        if (game != null && game.isFromFastSwitchingPanel() && playerSize == 2) {
            mCollapsingHeaderLayout.resetScrollOffsetHeight();
            mCollapsingHeaderLayout.requestLayout();
            game.setFromFastSwitchingPanel(false);
        }
    }


    /**
     * Closing the player hides the video label and clears the play-by-play highlight with type 0.
     */
    @Override
    public void onPlayerClosed(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        super.onPlayerClosed(playingMediaRequest);
        mVideoBroadcastOptionPanel.setVisibility(View.GONE);
        if (gamePbpCallBack != null)
            gamePbpCallBack.updateGamePbpHolder(null, false, 0);
    }

    /**
     * After completion, when the last type was 4, the coach film continues: the tabs child handles
     * it when scores are shown or on a tablet, otherwise the row after coachFilmRow is played
     * here.
     */
    @Override
    public void onComplete(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        super.onComplete(playingMediaRequest);
        mVideoBroadcastOptionPanel.setVisibility(View.GONE);
        mAudioBroadcastOptionPanel.setVisibility(View.GONE);
        if (currentBroadcastType == 4 && coachFilmListener != null) {
            if (SharedPreferenceManager.getDefault().isShowScore() || !DeviceManager.getDefault().isPhone()) {
                coachFilmListener.onCoachFilmCompletion(coachFilmRow);
            } else {
                playBroadcast(game, GameDetailHelper.getInstance().getNextCoaFilm(coachFilmRow), UIBroadcastOption.BroadcastOption.newSingleCoachFilm(), 0);
            }
        }
    }


    /**
     * A playback error hides both option panels and leaves the rest of the state to the base
     * class.
     */
    @Override
    public void onErrorOccurred(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        super.onErrorOccurred(playingMediaRequest);
        mVideoBroadcastOptionPanel.setVisibility(View.GONE);
        mAudioBroadcastOptionPanel.setVisibility(View.GONE);
    }

    /**
     * Forwards each player position to the play-by-play child so it can follow the current play.
     */
    @Override
    public void onPositionUpdate(long position, String id) {
        if (gamePbpCallBack != null)
            gamePbpCallBack.updateGamePbpHolderPosition(position, id);
    }

    /**
     * Ignores changes once the activity is gone or finishing, or before the game is set.
     */
    @Override
    public void onPersonalChange(PersonalManager.PersonalInfo personalInfo) {
        if (getActivity() == null || getActivity().isFinishing() || game == null)
            return;
        if (personalInfo == null || personalInfo.getId() == null)
            return;
        // A match on the plain id updates the full-game position and rebinds the row; a match on
        // the "_condensed" id updates only the condensed position, without rebinding.
        if (personalInfo.getId().equals(game.getId())) {
            UIUserPersonal userPersonal = new UIUserPersonal();
            userPersonal.setPosition(personalInfo.getPosition());
            game.setUserPersonal(userPersonal);
            onRefresh(game);
        } else if (personalInfo.getId().equals(game.getId() + "_condensed")) {
            UIUserPersonal userPersonal = new UIUserPersonal();
            userPersonal.setPosition(personalInfo.getPosition());
            game.setUserPersonalCondensed(userPersonal);
        }
    }
}
