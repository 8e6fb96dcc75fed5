/*
 * Hosts an inline video player that can sit at an anchor view, float as a movable minimized window
 * or go full screen, and links the video controller to the schedule, stats, play-by-play and
 * bottom-bar delegates used in full screen on non-phone devices. Callers build a VideoInfoPack and
 * pass it to openMedia or openMediaInPlayList, which release the old media, set the titles, store
 * the request in playingMediaRequest and hand it to the controller. Opening a different game also
 * starts a game-detail load whose result reaches the delegates through onGameDetailLoad or the
 * error callbacks. Player events go to one PlayerCallbackDelegate that fans them out to the outer
 * callbacks. Before a cast connection change the playback position is saved so a restart request
 * can reopen the same media there, and everything registered in onFinishInflate is undone in
 * destroy.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.interfaces.OnCastConnectionChangeListener;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.CastManager;
import com.garlavo.android.nfl.application.manager.GameAudioManager;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.assists.delegates.FullScreenBottomDelegate;
import com.garlavo.android.nfl.assists.delegates.FullScreenPbpDelegate;
import com.garlavo.android.nfl.assists.delegates.FullScreenScheduleDelegate;
import com.garlavo.android.nfl.assists.delegates.FullScreenStatsDelegate;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.bean.EpgHolder;
import com.garlavo.android.nfl.presenter.ChannelDetailPresenter;
import com.garlavo.android.nfl.presenter.GameDetailPresenter;
import com.garlavo.android.nfl.ui.fragment.impl.GameDetailFragment;
import com.garlavo.android.nfl.ui.listener.BottomBroadCastCallBack;
import com.garlavo.android.nfl.ui.listener.GestureCallBack;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.android.nfl.ui.passiveview.GameDetailPassiveView;
import com.garlavo.android.nfl.ui.widget.holder.GamePbpHolder;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nlwidgetkit.inlinelayout.NLInlineLayout;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.impl.CommonVideoView;
import com.garlavo.services.bean.NLSChannel;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.response.NLSChannelDetailResponse;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class InlineVideoLayout extends NLInlineLayout implements FullScreenScheduleDelegate.FullScreenDelegateCallback, BottomBroadCastCallBack, GestureCallBack, GameDetailPassiveView, GamePbpHolder.GamePbpItemCallBack{

	/**
	 * Values passed to onPlayerSizeChanged; the source-retained INLINE_PLAYER_SIZE annotation has
	 * no members, so nothing checks that callers stay within 1 to 3.
	 */
	public static final int PLAYER_SIZE_MINIMIZED = 1;
	public static final int PLAYER_SIZE_NORMAL = 2;
	public static final int PLAYER_SIZE_FULL_SCREEN = 3;

	/* package */ NFLVideoController.NFLMediaRequest playingMediaRequest;

	/**
	 * Created in reset and registered as the controller's only player callback; controller events
	 * and the size changes this layout raises itself all pass through it to outerPlayerCallbacks.
	 */
	private PlayerCallbackDelegate playerCallbackDelegate;

	/**
	 * These fields are bound by ButterKnife in onFinishInflate and are null before inflation
	 * finishes; this panel is the touch surface for the double-tap detector and is hidden while a
	 * minimized player is in full screen.
	 */
	@BindView(R.id.top_level_panel)
	FrameLayout mTopLevelPanel;
	/**
	 * Hidden whenever media opens or the host starts, and shown again only in onMediaPrepared, so
	 * it is never tappable before the media is ready.
	 */
	@BindView(R.id.mini_floating_player_full_screen_btn)
	ImageView mMiniFloatingPlayerFullScreenToggle;
	@BindView(R.id.nfl_video_controller)
	protected NFLVideoController mVideoController;
	@BindView(R.id.m_top_bar_panel)
	NFLTopControlBar mTopBarPanel;
	/**
	 * Receives the cast route button in reset.
	 */
	@BindView(R.id.m_top_bar_cast_container)
	ViewGroup mCastBtnContainer;
	@BindView(R.id.m_bottom_bar_panel)
	NFLBottomControlBar mBottomBarPanel;
	@BindView(R.id.video_view)
	CommonVideoView mVideoView;
	
	/**
	 * Shown only in full screen on a non-phone device with a non-event game and the gesture-guide
	 * preference on.
	 */
	@BindView(R.id.gesture_guide_panel) View gestureGuidePanel; 
	@BindView(R.id.m_middle_bar_panel)
	NFLMiddleControlBar middleBarPanel;//gesture middle bar 
	@BindView(R.id.bottom_stats_panel)
	RelativeLayout mBottomStatsPanel;
	@BindView(R.id.m_description)
	TextView mDescription;
	@BindView(R.id.m_title)
	TextView mTitle;
	@BindView(R.id.division_line)
	View mDivisionLine;
	@BindView(R.id.right_panel)
	View rightPanel;
	@BindView(R.id.left_panel)
	View leftPanel;
	@BindView(R.id.top_full_screen_container)
	View topPanel;

	/**
	 * Created lazily in doGameDetailJob and reused afterwards; liveToFinalReceiver reloads only
	 * once it exists.
	 */
	private GameDetailPresenter gameDetailPresenter;

	/**
	 * Receives the controller's control-bar callbacks; openMedia asks it for the game's schedule
	 * each time, and releaseMedia destroys it.
	 */
	FullScreenScheduleDelegate scheduleDelegate;

	/**
	 * stats view controller
	 */
	private FullScreenStatsDelegate statsDelegate;

	/**
	 * 当前视频信息
	 */
	private VideoInfoPack currentVideoInfo;

	private FullScreenPbpDelegate pbpDelegate;

	/**
	 * Id of the last opened game; openMedia compares the next game's id against it to decide
	 * whether details must be reloaded, and position updates carry it. Opening media without a
	 * game leaves it unchanged.
	 */
	private String currentGameId;
	private FullScreenBottomDelegate bottomDelegate;

	private RelativeLayout statsPanel;
	/**
	 * Set by onError and onNoConnectionError and cleared by onGameDetailLoad; while true,
	 * openMedia reloads details even for the same game id.
	 */
	private boolean detailFailed;

	/**
	 * Iterated on every event; an ArrayList keeps duplicates, so a callback added twice gets each
	 * event twice, and one remove drops one copy.
	 */
	ArrayList<PlayerCallback> outerPlayerCallbacks = new ArrayList<>();
	private ChannelDetailPresenter channelDetailPresenter;

	/**
	 * Copy of the inherited mini size taken at inflation, so resetMiniSize can restore it after a
	 * cast session ends.
	 */
	private int savedMiniWidth;
	private int savedMiniHeight;

	/**
	 * False by default, which makes resetMiniSize a no-op.
	 */
	private boolean disablePIPWhenCast;

	public void setFullScreenControlEnabled(boolean enable) {
		mVideoController.setSupportFullScreenControls(enable);
	}

	/**
	 * Takes effect on the next resetMiniSize call, either from the cast listener or from
	 * onFinishInflate.
	 */
	public void setDisablePIPWhenCast(boolean disable) {
		disablePIPWhenCast = disable;
	}

	/**
	 * With the flag on, a connected cast session collapses the mini window to 0 by 0 and
	 * disconnecting restores the saved size; for example, a saved 320 by 180 becomes 0 by 0 on
	 * connect and 320 by 180 again on disconnect.
	 */
	public void resetMiniSize(boolean isConnected) {
		if (disablePIPWhenCast){
			mMiniContentWidth = isConnected ? 0 : savedMiniWidth;
			mMiniContentHeight = isConnected ? 0 : savedMiniHeight;
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface INLINE_PLAYER_SIZE {

	}

	/**
	 * Events fanned out by PlayerCallbackDelegate; onComplete is filtered for auto-playlist
	 * requests, and the others reach every registered callback.
	 */
	public interface PlayerCallback {
		void onMediaPrepared(NFLVideoController.NFLMediaRequest playingMediaRequest);

		void onPlayerClosed(NFLVideoController.NFLMediaRequest playingMediaRequest);

		void onComplete(NFLVideoController.NFLMediaRequest playingMediaRequest);

		void onErrorOccurred(NFLVideoController.NFLMediaRequest playingMediaRequest);

		void onMediaReleased(NFLVideoController.NFLMediaRequest playingMediaRequest);

		/**
		 * @param playerSize
		 *            one of PLAYER_SIZE_FULL_SCREEN,
		 *            PLAYER_SIZE_NORMAL and PLAYER_SIZE_MINIMIZED
		 */
		void onPlayerSizeChanged(@INLINE_PLAYER_SIZE int playerSize);

		/**
		 * fast switch bar state selected item changed callback
		 */
		void onFastSwitchingBarItemSelected(UIFullScreenEvent event);

		/**
		 * content position update
		 * @param position
		 * 		position of content
		 * @param gameId
		 * 		current game id
		 */
		void onPositionUpdate(long position,  String gameId);
	}


	/**
	 * Reports full-screen size to the outer callbacks right after asking the controller to enter
	 * full screen.
	 */
	@OnClick(R.id.mini_floating_player_full_screen_btn)
	void onFullScreenRequested(){
		if (mVideoController != null){
			mVideoController.setFullScreen(true);
			playerCallbackDelegate.onPlayerSizeChanged(PLAYER_SIZE_FULL_SCREEN);
		}
	}


	/**
	 * standard constructor
	 *
	 * @param context
	 */
	public InlineVideoLayout(Context context) {
		super(context);
	}

	public InlineVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InlineVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public InlineVideoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Order matters here: views must be bound before anything touches them, and the mini size must
	 * be saved before resetMiniSize can zero it. The receivers and the cast listener added here
	 * are removed in destroy.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
		// Captured before resetMiniSize, which may overwrite these inherited fields with 0.
		savedMiniWidth = mMiniContentWidth;
		savedMiniHeight = mMiniContentHeight;
		// Applies the cast state as it is now, so a session already connected at inflation is
		// reflected.
		resetMiniSize(NLCast.getManager().isConnected());
		channelDetailPresenter = new ChannelDetailPresenter(channelPassiveView);
		reset();
		initGestureDetector();
		// Built after reset, so the controller gets it as its control-bar callback only here.
		scheduleDelegate = new FullScreenScheduleDelegate(getContext(), this);
		if (null != mVideoController) {
			mVideoController.setPlayerControlBarCallback(scheduleDelegate);
		}
		// The audio-start receiver is registered on the context and the live-to-final receiver on
		// the local broadcast manager; destroy unregisters each the same way, and Android throws
		// if a receiver is unregistered twice, so destroy must run once per inflation.
		getContext().registerReceiver(audioStartReceiver, new IntentFilter("com.garlavo.nfl.action_audio_start"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(liveToFinalReceiver,
				new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_ACTION_LIVE_TO_FINAL"));
		statsDelegate = new FullScreenStatsDelegate(this, getContext());
		pbpDelegate = new FullScreenPbpDelegate(this, getContext(), this);
		bottomDelegate = new FullScreenBottomDelegate(this, getContext(), this);
		statsPanel = (RelativeLayout) findViewById(R.id.stats_panel);
		NLCast.getManager().addConnectionChangeListener(castConnectionChangeListener);
	}

	/**
	 * Attaches the cast-aware media connection, restart listener, cast button and callback
	 * delegate to the controller, then sets the three full-screen panels from the current state.
	 * The same visibility rules are repeated in the full-screen listener, so the panels match
	 * whether full screen is entered before or after this runs.
	 */
	private void reset() {
		mVideoController.setMediaConnection(new CastManager.NFLCastMediaConnection(getContext(), preConnectionListener));
		mVideoController.setOnRequestRestartListener(restartListener);
		NLCast.getManager().addMediaRouterButton(getContext(), mCastBtnContainer);
		
		playerCallbackDelegate = new PlayerCallbackDelegate();
		mVideoController.registerPlayerCallback(playerCallbackDelegate);
		mVideoController.setGestureCallBack(this);
		mVideoController.requestTransparentRegion(mVideoController);
		// Only phones enter full screen on landscape by default; setSupportRotate can override
		// this later.
		mVideoController.setFullScreenOnLandscape(DeviceManager.getDefault().isPhone());
		mVideoController.setOnFullScreenChangedListener(new MediaControl.OnFullScreenChangedListener() {
			@Override
			public void onFullScreenChanged(boolean fullScreen) {
				// Only a minimized player switches its own controls and dragging: entering full
				// screen hides the top-level panel and locks the frame, and leaving it restores
				// both.
				if (mMinimized) {
					setControllerEnabled(fullScreen);
					if (null != mMovableFrame) {
						mMovableFrame.setMovable(!fullScreen);
					}
				}
				// Example: fullScreen false with mMinimized true gives PLAYER_SIZE_MINIMIZED (1);
				// fullScreen true gives 3 whatever the minimized state.
				playerCallbackDelegate.onPlayerSizeChanged(fullScreen ? PLAYER_SIZE_FULL_SCREEN : mMinimized ? PLAYER_SIZE_MINIMIZED
						: PLAYER_SIZE_NORMAL);
				// The stats panel also requires no cast connection, so a tablet in full screen
				// with a game but casting gets GONE.
				mBottomStatsPanel.setVisibility(
						fullScreen && !DeviceManager.getDefault().isPhone() && currentVideoInfo != null && currentVideoInfo.getGame() != null
								&& !NLCast.getManager().isConnected() ? VISIBLE : GONE);
				middleBarPanel
						.setVisibility(fullScreen && !DeviceManager.getDefault().isPhone() && currentVideoInfo != null && currentVideoInfo.getGame() != null ? VISIBLE : GONE);
				middleBarPanel.setIsFull(isFullScreen());
				gestureGuidePanel.setVisibility(fullScreen && !DeviceManager.getDefault().isPhone() && currentVideoInfo != null && currentVideoInfo.getGame() != null
								&&  !currentVideoInfo.getGame().isEvent()
								&& SharedPreferenceManager.getDefault().isShowGestureGuide() ? VISIBLE : GONE);
			}
		});
		mBottomStatsPanel.setVisibility(
				isFullScreen() && !DeviceManager.getDefault().isPhone() && currentVideoInfo != null && currentVideoInfo.getGame() != null
						&& !NLCast.getManager().isConnected() ? VISIBLE : GONE);
		middleBarPanel.setVisibility(isFullScreen() && !DeviceManager.getDefault().isPhone() && currentVideoInfo != null && currentVideoInfo.getGame() != null ? VISIBLE : GONE);
		middleBarPanel.setIsFull(isFullScreen());
		gestureGuidePanel.setVisibility(isFullScreen() && !DeviceManager.getDefault().isPhone() && currentVideoInfo != null && currentVideoInfo.getGame() != null
						&& !currentVideoInfo.getGame().isEvent()
						&& SharedPreferenceManager.getDefault().isShowGestureGuide()  ? VISIBLE : GONE);
}
	
	private final ChannelDetailPresenter.ChannelPassiveView channelPassiveView = new ChannelDetailPresenter.ChannelPassiveView() {
		@Override
		public void onError(VolleyError error) {
			mVideoController.showMessage(AssistUtil.getErrorMsg(error));
		}

		@Override
		public void loadChannelDetail(NLSChannelDetailResponse response) {
			NLSChannel channel = response.getDetail();
			if (channel == null) {
				mVideoController.showMessage(
						ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nochannels"));
				return;
			}
			if (channel.getBlackout() != null) {
				mVideoController.showMessage(
						ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.contentblackout"));
				return;
			}
			if (channel.isNoAccess()) {
				mVideoController.showMessage(
						ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.accountnoaccess"));
				return;
			}
			// Only the channel slot is filled; the pack gets no anchor and no game, so openMedia
			// skips the game-detail branch and clears the middle bar's game.
			EpgHolder epgHolder = new EpgHolder(null, null, channel);
			NFLVideoController.NFLMediaRequest request = MediaRequestHelper.makeMediaRequest(getContext(), epgHolder);
			VideoInfoPack videoInfoPack = new VideoInfoPack.Builder(request, null).build();
			openMedia(videoInfoPack);
		}
	};

	/**
	 * The detector must return true from onDown, because Android's GestureDetector only recognises
	 * a double tap if the down event was consumed.
	 */
	private void initGestureDetector() {
		mMiniFloatingPlayerFullScreenToggle.setVisibility(GONE);
		final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles playback: pause when playing, otherwise resume.
				if (mVideoController.isPlaying()) {
					mVideoController.pauseMedia();
				} else {
					mVideoController.resumeMedia();
				}
				return true;
			}
		});
		mTopLevelPanel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result makes the panel consume each touch sequence that
				// begins on it, since onDown always returns true.
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * The argument means full controls: true hides the mini top-level panel and turns off the
	 * controller's mini mode. floatToAnchor passes true and minimizeFloating passes false.
	 */
	private void setControllerEnabled(boolean playerFullScreen) {
		if (playerFullScreen) {
			mTopLevelPanel.setVisibility(GONE);
		} else {
			mTopLevelPanel.setVisibility(VISIBLE);
		}
		mVideoController.setMiniVideoPlayer(!playerFullScreen);
	}

	@Override
	protected int getMovableFrameLayoutId() {
		return R.id.movable_layout;
	}

	/**
	 * An anchored player gets full controls, reports normal size and cannot be dragged.
	 */
	@Override
	public void floatToAnchor(View toAnchor) {
		super.floatToAnchor(toAnchor);
		setControllerEnabled(true);
		playerCallbackDelegate.onPlayerSizeChanged(PLAYER_SIZE_NORMAL);
		if (null != mMovableFrame) {
			mMovableFrame.setMovable(false);
		}
	}

	/**
	 * A minimized player shows the mini panel, reports minimized size and becomes draggable.
	 */
	@Override
	public void minimizeFloating() {
		super.minimizeFloating();
		setControllerEnabled(false);
		playerCallbackDelegate.onPlayerSizeChanged(PLAYER_SIZE_MINIMIZED);
		if (null != mMovableFrame) {
			mMovableFrame.setMovable(true);
		}
	}

	/**
	 * Current media is released first for every non-null item. Network events load channel details
	 * asynchronously and open through channelPassiveView; games open directly, live items with a
	 * live option and all others with a full-replay option. A game item without a game object
	 * returns after the release, so the callbacks are not told.
	 */
	@Override
	public void onFullScreenItemClick(UIFullScreenEvent item) {
		if (item != null) {
			mVideoController.releaseMedia(null);
			if (item.isNetworkEvent()){
				mVideoController.showLoading();
				channelDetailPresenter.loadChannelDetail(ConfigurationManager.NLConfigurations.getParam("networkCatSeoName"));
			} else {
				if (item.getNlsGame() == null){
					return;
				}
				NFLVideoController.NFLMediaRequest request = MediaRequestHelper.makeMediaRequest(getContext(), item.getNlsGame(), null,
						item.isLive() ? UIBroadcastOption.BroadcastOption.newLive() : UIBroadcastOption.BroadcastOption.newFullReplay());
				openMedia(new VideoInfoPack.Builder(request, null).bindGame(item).setBroadCastOption(
						item.isLive() ? UIBroadcastOption.BroadcastOption.newLive() : UIBroadcastOption.BroadcastOption.newFullReplay()).build());
			}
			playerCallbackDelegate.onFastSwitchingBarItemSelected(item);
		}
	}

	/**
	 * Reopens only when preConnectionListener saved a position; a negative saved value seeks to 0,
	 * for example -1 becomes 0 and 95000 stays 95000. The saved value is cleared so a later
	 * restart cannot reuse it, and the method returns true either way.
	 */
	private final MediaControl.OnRequestRestartListener restartListener = new MediaControl.OnRequestRestartListener() {
		@Override
		public boolean onRequestRestart(Long position) {
			if (playingMediaRequest != null && playingMediaRequest.ppt != null && savedSeekPosition != null) {
				playingMediaRequest.setSeekWhenPrepared(savedSeekPosition >= 0 ? savedSeekPosition : 0);
				savedSeekPosition = null;
				mVideoController.openMedia(playingMediaRequest);
			}
			return true;
		}
	};

	/**
	 * Null means nothing is saved; written by preConnectionListener and consumed by
	 * restartListener.
	 */
	private Long savedSeekPosition;

	private final CastManager.NFLCastMediaConnection.OnPreConnectionChangeListener preConnectionListener = new CastManager.NFLCastMediaConnection.OnPreConnectionChangeListener() {
		@Override
		public void onPreConnectionChange() {
			// Saves the position and releases local playback only when the request has a ppt and
			// the controller is loading or playing; otherwise nothing is saved and a later restart
			// does nothing.
			if (playingMediaRequest != null && playingMediaRequest.ppt != null && (mVideoController.isInLoadingState() || mVideoController.isInPlaybackState())) {
				savedSeekPosition = mVideoController.getCurrentPosition();
				mVideoController.releaseMedia();
			}
		}
	};

	private final OnCastConnectionChangeListener castConnectionChangeListener = new OnCastConnectionChangeListener() {
		@Override
		public void onConnectionChange(boolean isConnected) {
			resetMiniSize(isConnected);
		}
	};

	/**
	 * Overrides the phone-only default set in reset.
	 */
	public void setSupportRotate(boolean supportRotate) {
		mVideoController.setFullScreenOnLandscape(supportRotate);
	}

	/**
	 * A null listener leaves the stored field unchanged but the null is still passed to the
	 * controller; openMediaInPlayList later passes the stored listener again.
	 */
	public void setupToAudioPanel(boolean enabled, View.OnClickListener audioPanelClickListener) {
		if (null != mVideoController) {
			if (audioPanelClickListener != null) {
				this.audioPanelClickListener = audioPanelClickListener;
			}
			mVideoController.setupToAudioPanel(enabled, audioPanelClickListener);
		}
	}

	@Override
	public void setFullScreen(boolean fullScreen) {
		mVideoController.setFullScreen(fullScreen);
	}

	@Override
	public boolean isFullScreen() {
		return mVideoController.isFullScreen();
	}

	public boolean isPlaying() {
		return mVideoController.isPlaying();
	}

	public int getVideoStatus() {
		return mVideoController.getControllerState();
	}

	public NFLVideoController.NFLMediaRequest getPlayingMediaRequest() {
		return playingMediaRequest;
	}

	public long getCurrentPosition() {
		return mVideoController.getCurrentPosition();
	}

	public void seekTo(long millis) {
		mVideoController.seekTo(millis);
	}

	private View.OnClickListener audioPanelClickListener;

	/**
	 * Only notifies the outer callbacks; the media is not released here.
	 */
	@OnClick(R.id.m_close_player)
	void OnClosingPlayerRequested() {
		playerCallbackDelegate.onPlayerClosed(playingMediaRequest);
	}

	/**
	 * Adding any callback also registers this layout with the schedule delegate, and removing any
	 * one clears that link until the next add, even if other outer callbacks remain.
	 */
	public void addOuterPlayerCallback(@NonNull PlayerCallback playerCallback) {
		outerPlayerCallbacks.add(playerCallback);
		if (scheduleDelegate != null) {
			scheduleDelegate.setFullScreenDelegateCallback(this);
		}
	}

	public void removeOuterPlayerCallback(@NonNull PlayerCallback playerCallback) {
		outerPlayerCallbacks.remove(playerCallback);
		if (scheduleDelegate != null) {
			scheduleDelegate.setFullScreenDelegateCallback(null);
		}
	}

	/**
	 * Skipped while any game audio is playing, so the controller and the button stay as they are.
	 */
	public void onHostStart() {
		if (!GameAudioManager.getDefault().isAnyAudioPlaying()) {
			mMiniFloatingPlayerFullScreenToggle.setVisibility(GONE);
			mVideoController.onHostStart();
		}
	}

	public void onHostStop() {
		if (!GameAudioManager.getDefault().isAnyAudioPlaying()) {
			mVideoController.onHostStop();
		}
	}

	/**
	 * Releases the current media, sets titles, clears panel state and opens the new request before
	 * asking for the schedule. On non-phone devices a game with a new id, or any game after a
	 * failed load, triggers a detail reload. currentVideoInfo and currentGameId are updated only
	 * at the end.
	 */
	public void openMedia(@NonNull VideoInfoPack videoInfoPack) {
		mMiniFloatingPlayerFullScreenToggle.setVisibility(GONE);
		mVideoController.releaseMedia(null);
		//設置title and description
		setTitle(videoInfoPack);
		resetPanelState();
		applyMediaRequest(videoInfoPack);
		scheduleDelegate.requestByGame(videoInfoPack.getGame());
		if (!DeviceManager.getDefault().isPhone()){
			if (videoInfoPack.getGame() != null){
				// Example: previous game A and new game B reloads; A again reloads only if
				// detailFailed is true; a game with a null id reloads only after a failure.
				if((videoInfoPack.getGame().getId() != null && !videoInfoPack.getGame().getId().equals(currentGameId)) || detailFailed) {
					if (null != pbpDelegate) {
						pbpDelegate.showLoading();
					}
					if (null != statsDelegate) {
						statsDelegate.showLoading();
					}
					if (null != bottomDelegate) {
						bottomDelegate.setGame(videoInfoPack.getGame());
					}
					// Cached box-score and play-by-play data are cleared so the delegates cannot
					// show the previous game while loading.
					GameDetailHelper.getInstance().setUIBoxScorePlay(null);
					GameDetailHelper.getInstance().setUIGamePbpPlay(null);
					doGameDetailJob(videoInfoPack.getGame());
				}
				// Events skip the detail load in doGameDetailJob, so their bottom bar is reset
				// here directly.
				if (videoInfoPack.getGame().isEvent() && null != bottomDelegate){
					bottomDelegate.resetView(videoInfoPack.getGame());
				}
				middleBarPanel
						.setVisibility(isFullScreen() && !DeviceManager.getDefault().isPhone() && currentVideoInfo != null && currentVideoInfo.getGame() != null ? VISIBLE : GONE);
				gestureGuidePanel.setVisibility(isFullScreen() && !DeviceManager.getDefault().isPhone() && currentVideoInfo != null && currentVideoInfo.getGame() != null
								&&  !currentVideoInfo.getGame().isEvent()
								&& SharedPreferenceManager.getDefault().isShowGestureGuide() ? VISIBLE : GONE);
				notifyFullScreenBroadCastOption(videoInfoPack);
			}else{
				middleBarPanel
						.setVisibility(GONE);
			}
		}
		currentVideoInfo = videoInfoPack;
		if (currentVideoInfo.getGame() != null) {
			currentGameId = currentVideoInfo.getGame().getId();
			middleBarPanel.setGame(currentVideoInfo.getGame());
		}else{
			middleBarPanel.setGame(null);
		}
	}
	/**
	 * Types 3 and 4 both send 3 to the bottom delegate, and 1 and 2 pass through unchanged; any
	 * other type, a null option or a missing delegate sends nothing.
	 */
	public void notifyFullScreenBroadCastOption(VideoInfoPack videoInfoPack){
		if (null != videoInfoPack.getBroadCastOption() && bottomDelegate != null){
			if (videoInfoPack.getBroadCastOption().type == 3 || videoInfoPack.getBroadCastOption().type == 4){
				bottomDelegate.notifyBroadCastText(3);
			} else if (videoInfoPack.getBroadCastOption().type == 1){
				bottomDelegate.notifyBroadCastText(1);
			}else if (videoInfoPack.getBroadCastOption().type == 2){
				bottomDelegate.notifyBroadCastText(2);
			}
		}
	}

	/**
	 * Unlike openMedia, this keeps the panel state, requests no schedule, reloads no details and
	 * uses the playlist release. It broadcasts the type locally, sets coaches-film mode on the
	 * play-by-play delegate only for type 3, and re-applies the stored audio listener.
	 */
	public void openMediaInPlayList(@NonNull VideoInfoPack videoInfoPack, int type) {
		//設置title and description
		setTitle(videoInfoPack);
		mVideoController.releaseMediaInPlayList();
		applyMediaRequest(videoInfoPack);
		currentVideoInfo = videoInfoPack;
		if (currentVideoInfo.getGame() != null) {
			currentGameId = currentVideoInfo.getGame().getId();
		}
		Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_GAME_DETAIL_BROADCAST");
		intent.putExtra("com.garlavo.nfl.intentfilter.FILTER_GAME_DETAIL_BROADCAST_TYPE", type);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		if (null != pbpDelegate){
			if (type == 3){
				pbpDelegate.setCoachesFilm(true);
			}else{
				pbpDelegate.setCoachesFilm(false);
			}
		}
		setupToAudioPanel(true, audioPanelClickListener);

	}


	/**
	 * A pack without a request changes nothing and keeps the old playingMediaRequest. A seek is
	 * set only for positions above 0, and the player floats to the anchor only when it is neither
	 * minimized nor full screen, so those states survive a new media. The resume flag is only ever
	 * set to true here.
	 */
	private void applyMediaRequest(VideoInfoPack videoInfoPack) {
		if (videoInfoPack.getMediaRequest() != null) {
			playingMediaRequest = videoInfoPack.getMediaRequest();
			setContentVisibility(VISIBLE);
			if (videoInfoPack.getSeekPos() > 0) {
				playingMediaRequest.setSeekWhenPrepared(videoInfoPack.getSeekPos());
			}
			if (!(isMinimized() || isFullScreen())) {
				floatToAnchor(videoInfoPack.getInlineVideoAnchor());
			}
			if (videoInfoPack.isResume()){
				playingMediaRequest.setResume(true);
			}
			mVideoController.openMedia(playingMediaRequest);
		}
	}

	public void resumeMedia() {
		mVideoController.resumeMedia();
	}

	public void pauseMedia() {
		mVideoController.pauseMedia();
	}

	public void releaseMedia() {
		releaseMedia(null);
	}

	/**
	 * Leaves full screen before releasing, clears playingMediaRequest and destroys the schedule
	 * delegate before the base layout releases its own state.
	 */
	public void releaseMedia(String msg) {
		mVideoController.setFullScreen(false);
		mVideoController.releaseMedia(msg);
		playingMediaRequest = null;
		scheduleDelegate.destroy();
		super.release();
	}

	/**
	 * Callbacks are cleared and the delegate unregistered before releaseMedia, so the release is
	 * not passed on to outer callbacks. After this the layout should not be reused, since its
	 * receivers and listeners are gone.
	 */
	public void destroy() {
		outerPlayerCallbacks.clear();
		mVideoController.unregisterPlayerCallback();
		getContext().unregisterReceiver(audioStartReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(liveToFinalReceiver);
		releaseMedia();
		mVideoController.setMediaAnalytics(null);
		if(gameDetailPresenter != null){
			gameDetailPresenter.destroy();
		}
		mVideoController.setOnRequestRestartListener(null);
		mVideoController.setMediaConnection(null);
		channelDetailPresenter.destroy();
		NLCast.getManager().removeConnectionChangeListener(castConnectionChangeListener);	
		if (pbpDelegate != null){
			pbpDelegate.unregisterReceiver();
		}
		if (bottomDelegate != null){
			bottomDelegate.unRegisterReceiver();
			bottomDelegate.unregisterPersonalCallBack();
		}
		if (middleBarPanel != null){
			middleBarPanel.unRegisterReceiver();
		}
		mTopBarPanel.unregisterReceiver();
		mBottomBarPanel.unregisterReceiver();
	}

	/**
	 * Any previous presenter is destroyed even when nothing is loaded, for example for an event or
	 * a null game. The same presenter object is then rebound and reused for the next load, and
	 * cached detail data is cleared first.
	 */
	public void doGameDetailJob(UIGame uiGame) {
		if(gameDetailPresenter != null){
			gameDetailPresenter.destroy();
		}
		if (uiGame != null && !uiGame.isEvent()) {
			String season = uiGame.getSeason();
			String statsId = uiGame.getNlsGame().getStatsId();
			if (gameDetailPresenter == null) {
				gameDetailPresenter = new GameDetailPresenter();
			}
			gameDetailPresenter.bindView(this);
			GameDetailHelper.getInstance().setUIBoxScorePlay(null);
			GameDetailHelper.getInstance().setUIGamePbpPlay(null);
			gameDetailPresenter.loadGameDetail(season, statsId, uiGame.getGameState(), true);
		}
	}

	/**
	 * Marks the failure so the next openMedia of the same game retries, then shows the error in
	 * both side delegates.
	 */
	@Override
	public void onError(Exception error) {
		detailFailed = true;
		showErrorState();
		if(currentVideoInfo != null && bottomDelegate != null){
			bottomDelegate.resetView(currentVideoInfo.getGame());
		}
	}

	/**
	 * Handled exactly like onError.
	 */
	@Override
	public void onNoConnectionError(String msg) {
		detailFailed = true;
		showErrorState();
		if(currentVideoInfo != null && bottomDelegate != null){
			bottomDelegate.resetView(currentVideoInfo.getGame());
		}
	}

	private void showErrorState(){
		if (null != pbpDelegate){
			pbpDelegate.showError();
		}
		if (null != statsDelegate){
			statsDelegate.showError();
		}
	}

	/**
	 * Clears the failure flag and refreshes the stats, play-by-play and bottom delegates with the
	 * current game; each is skipped if there is no current pack.
	 */
	@Override
	public void onGameDetailLoad() {
		detailFailed = false;
		if (currentVideoInfo != null && null != statsDelegate) {
			statsDelegate.reSetView(currentVideoInfo.getGame());
		} 
		if (currentVideoInfo != null && null != pbpDelegate) {
			pbpDelegate.reSetView(currentVideoInfo.getGame());
		}
		if (currentVideoInfo != null && null != bottomDelegate) {
			bottomDelegate.resetView(currentVideoInfo.getGame());
		}
	}

	/**
	 * Forwards each position with currentGameId; it reaches the controller only after
	 * addOnPositionUpdateListener is called.
	 */
	public MediaControl.OnPositionUpdateListener mOnPositionUpdateListener = new MediaControl.OnPositionUpdateListener() {
		@Override
		public void onPositionUpdate(long position) {
			playerCallbackDelegate.onPositionUpdate(position, currentGameId);
		}
	};
	
	public void addOnPositionUpdateListener(){
		if (null != mVideoController){
			mVideoController.addOnPositionUpdateListener(mOnPositionUpdateListener);
		}
	}
	
	public void removeOnPositionUpdateListener(){
		if (null != mVideoController){
			mVideoController.removeOnPositionUpdateListener(mOnPositionUpdateListener);
		}
	}

	/**
	 * Dispatch uses for-each over outerPlayerCallbacks, so a callback must not add or remove
	 * callbacks while an event is being delivered, or the iterator throws
	 * ConcurrentModificationException.
	 */
	private class PlayerCallbackDelegate implements PlayerCallback{
		@Override
		public void onMediaPrepared(NFLVideoController.NFLMediaRequest playingMediaRequest) {
			// The mini full-screen button appears only once media is prepared.
			mMiniFloatingPlayerFullScreenToggle.setVisibility(VISIBLE);
			for (PlayerCallback playerCallback : outerPlayerCallbacks) {
				playerCallback.onMediaPrepared(playingMediaRequest);
			}
		}

		@Override
		public void onPlayerClosed(NFLVideoController.NFLMediaRequest playingMediaRequest) {
			for (PlayerCallback playerCallback : outerPlayerCallbacks) {
				playerCallback.onPlayerClosed(playingMediaRequest);
			}

		}

		@Override
		public void onComplete(NFLVideoController.NFLMediaRequest playingMediaRequest) {
			for (PlayerCallback playerCallback : outerPlayerCallbacks) {
				// For auto-playlist requests only FullScreenPbpDelegate and GameDetailFragment
				// instances get onComplete; every other callback is skipped. Other requests reach
				// every callback.
				if (playingMediaRequest.isInAutoPlaylist()){
					if (playerCallback instanceof FullScreenPbpDelegate){
						playerCallback.onComplete(playingMediaRequest);
					}else if (playerCallback instanceof GameDetailFragment){
						playerCallback.onComplete(playingMediaRequest);
					}
				}else{
					playerCallback.onComplete(playingMediaRequest);
				}

			}
		}

		@Override
		public void onErrorOccurred(NFLVideoController.NFLMediaRequest playingMediaRequest) {
			for (PlayerCallback playerCallback : outerPlayerCallbacks) {
				playerCallback.onErrorOccurred(playingMediaRequest);
			}
		}

		@Override
		public void onMediaReleased(NFLVideoController.NFLMediaRequest playingMediaRequest) {
			for (PlayerCallback playerCallback : outerPlayerCallbacks) {
				playerCallback.onMediaReleased(playingMediaRequest);
			}
		}

		@Override
		public void onPlayerSizeChanged(int playerSize) {
			for (PlayerCallback playerCallback : outerPlayerCallbacks) {
				playerCallback.onPlayerSizeChanged(playerSize);
			}
		}

		@Override
		public void onFastSwitchingBarItemSelected(UIFullScreenEvent item) {
			for(PlayerCallback playerCallback : outerPlayerCallbacks){
				playerCallback.onFastSwitchingBarItemSelected(item);
			}
		}

		@Override
		public void onPositionUpdate(long position, String gameId) {
			for(PlayerCallback playerCallback : outerPlayerCallbacks){
				playerCallback.onPositionUpdate(position, gameId);
			}
		}
	}


	/**
	 * A play-by-play full-replay row shows bottom text 1, the same code
	 * notifyFullScreenBroadCastOption uses for type 1.
	 */
	@Override
	public void onFullReplay(UIGamePbpRow row) {
		if (bottomDelegate != null){
			bottomDelegate.notifyBroadCastText(1);
		}
	}

	/**
	 * A coaches-film row shows bottom text 3, matching types 3 and 4 in
	 * notifyFullScreenBroadCastOption.
	 */
	@Override
	public void onCoachesFilm(UIGamePbpRow row) {
		if (bottomDelegate != null){
			bottomDelegate.notifyBroadCastText(3);
		}
	}

	/**
	 * Bottom-bar choices go to the play-by-play delegate as codes 1, 3 and 2; only the
	 * coaches-film choice carries a row.
	 */
	@Override
	public void onBottomFullReplay() {
		if (null != pbpDelegate){
			pbpDelegate.notifyGamePbp(1, null);
		}
	}

	@Override
	public void onBottomCoachesFilm(UIGamePbpRow row) {
		if (null != pbpDelegate){
			pbpDelegate.notifyGamePbp(3, row);
		}
	}

	@Override
	public void onBottomCondensed() {
		if (null != pbpDelegate){
			pbpDelegate.notifyGamePbp(2, null);
		}
	}

	/**
	 * Records only for an authenticated user with a broadcast option and a game. Full replay uses
	 * the game id as key and condensed appends "_condensed", so game 123 condensed becomes
	 * 123_condensed; any other option, such as live, records nothing. The position is sent as
	 * milliseconds in a string.
	 */
	public void upLoadGamePosition(VideoInfoPack videoInfoPack) {
		if (videoInfoPack == null || !APIManager.getDefault().isAuthenticated() || videoInfoPack.getBroadCastOption() == null || videoInfoPack.getGame() == null){
			return;
		}
		String type = null;
		if (videoInfoPack.getBroadCastOption() instanceof UIBroadcastOption.FullReplayBroadcastOption) {
			type = "";
		} else if (videoInfoPack.getBroadCastOption() instanceof UIBroadcastOption.CondensedBroadcastOption) {
			type = "_condensed";
		}
		long positionMillis = 0;
		if (mVideoController != null) {
			positionMillis = mVideoController.getCurrentPosition();
		}

		if(type != null){
			PersonalManager.getDefault().addGameWatchHistory(videoInfoPack.getGame().getId() + type, mVideoController.isCompleted(), String.valueOf(positionMillis));
		}
	}

	/**
	 * Only program sources are recorded, and unlike games no authentication check is made here.
	 */
	public void upLoadProgramPosition(VideoInfoPack videoInfoPack) {
		if (videoInfoPack == null || videoInfoPack.getMediaRequest() == null || videoInfoPack.getMediaRequest().getSource() == null)
			return;
		Object source = videoInfoPack.getMediaRequest().getSource();

		if (source instanceof NLSProgram) {
			long positionMillis = 0;
			if (mVideoController != null) {
				positionMillis = mVideoController.getCurrentPosition();
			}
			PersonalManager.getDefault().addProgramWatchHistory(((NLSProgram) source).getId(), mVideoController.isCompleted(), String.valueOf(positionMillis));
		}
	}

	@Override
	public void onGesture(int type) {
		// Gestures act only while a game is loaded. Side panels never open for events: type 3
		// opens the right panel, 2 the left, 5 hides the top panel and 6 shows it.
		if (currentVideoInfo != null && currentVideoInfo.getGame() != null) {
			// Any gesture on a game shows the middle bar, and the bottom delegate gets the type
			// before the panel switch; types not listed change nothing else.
			middleBarPanel.setVisibility(View.VISIBLE);
			if (bottomDelegate != null) {
				bottomDelegate.reFlushBottomPanel(type);
			}
			switch (type) {
				case 5:
					topPanel.setVisibility(View.GONE);
					break;
				case 6:
					topPanel.setVisibility(View.VISIBLE);
					break;
				case 3:
					if (!currentVideoInfo.getGame().isEvent()) {
						rightPanel.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					if (!currentVideoInfo.getGame().isEvent()) {
						leftPanel.setVisibility(View.VISIBLE);
					}
					break;
			}
		} 
	}

	private BroadcastReceiver audioStartReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Starting audio releases the video player.
			if (TextUtils.equals("com.garlavo.nfl.action_audio_start", intent.getAction())) {
				releaseMedia();
			}
		}
	};

	private BroadcastReceiver liveToFinalReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs only when a game is showing and a presenter exists; the game from the extra, if
			// any, replaces the current one, cached detail data is cleared and the reload passes
			// state 3 instead of the game's own state.
			if (currentVideoInfo != null && currentVideoInfo.getGame() != null && gameDetailPresenter != null) {
				UIGame uiGame = (UIGame) intent.getSerializableExtra("nfl.app.key.extra.ui_game");
				if (uiGame != null) {
					currentVideoInfo.setGame(uiGame);
				}
				GameDetailHelper.getInstance().setUIBoxScorePlay(null);
				GameDetailHelper.getInstance().setUIGamePbpPlay(null);
				UIGame uiGamex = currentVideoInfo.getGame();
				gameDetailPresenter.loadGameDetail(uiGamex.getSeason(), uiGamex.getNlsGame().getStatsId(), 3, true);
			}
		}
	};

	/**
	 * A game supplies title, description and the divider; otherwise the title comes from a program
	 * name or an epg title, the description is empty and the divider hides. A null pack leaves the
	 * text unchanged.
	 */
	private void setTitle(VideoInfoPack videoInfoPack) {
		if (videoInfoPack != null) {
			String titleStr = "";
			String descriptionStr = "";
			if (videoInfoPack.getGame() != null) {
				titleStr = videoInfoPack.getGame().getTitle();
				descriptionStr = videoInfoPack.getGame().getTitleDescription();
				mDivisionLine.setVisibility(VISIBLE);
			} else {
				mDivisionLine.setVisibility(GONE);
				NFLVideoController.NFLMediaRequest mediaRequest = videoInfoPack.getMediaRequest();
				if (mediaRequest != null && mediaRequest.getSource() != null) {
					Object source = mediaRequest.getSource();
					if (source instanceof NLSProgram) {
						titleStr = ((NLSProgram) source).getName();
					} else if (source instanceof EpgHolder && ((EpgHolder) source).getEpg() != null) {
						titleStr = ((EpgHolder) source).getEpg().getTitle();
					}
				}
			}
			mTitle.setText(titleStr);
			mDescription.setText(descriptionStr);
		}
	}

	/**
	 * Clears the middle bar and bottom delegate before new media opens, so no state carries over
	 * from the previous content.
	 */
	private void resetPanelState() {
		if (null != middleBarPanel) {
			middleBarPanel.clearState();
		}
		if (null != bottomDelegate) {
			bottomDelegate.clearState();
		}
	}

	/**
	 * Every getter and setter goes through the builder, so a pack and its builder share state:
	 * setting a value on one pack also changes every other pack built from the same builder.
	 */
	public static class VideoInfoPack implements Serializable{
		private static final long serialVersionUID = -4276969832904816536L;
		private Builder builder;

		public VideoInfoPack(Builder builder) {
			this.builder = builder;
		}

		public void setSeekPos(Long seekPos) {
			builder.seekPos = seekPos;
		}

		public NFLVideoController.NFLMediaRequest getMediaRequest() {
			return builder.mediaRequest;
		}

		public FragmentManager getFragmentManager() {
			return builder.fragmentManager;
		}

		/**
		 * A default of 0 means no seek, since applyMediaRequest seeks only for values above 0.
		 */
		public long getSeekPos() {
			return builder.seekPos;
		}

		public View getInlineVideoAnchor() {
			return builder.inlineVideoAnchor;
		}

		public boolean isShowCastPlayButton() {
			return builder.showCastPlayButton;
		}

		public boolean isApplyChromecast() {
			return builder.applyChromecast;
		}

		public UIGame getGame() {
			return builder.game;
		}

		public UIBroadcastOption.BroadcastOption getBroadCastOption() {
			return builder.broadcastOption;
		}

		public boolean isResume() {
			return builder.resume;
		}

		public void setResume(boolean resume){
			builder.resume = resume;
		}

		public void setGame(UIGame game){
			builder.game = game;
		}

		public static class Builder {

			NFLVideoController.NFLMediaRequest mediaRequest;
			boolean showCastPlayButton;
			boolean applyChromecast;
			FragmentManager fragmentManager;
			long seekPos;
			View inlineVideoAnchor;
			UIGame game;
			UIBroadcastOption.BroadcastOption broadcastOption;
			boolean resume;

			/**
			 * Defaults the cast play button to hidden and applyChromecast to true; the game,
			 * broadcast option, seek position and resume flag start at null, 0 or false.
			 */
			public Builder(@NonNull NFLVideoController.NFLMediaRequest mediaRequest, @NonNull View inlineVideoAnchor) {
				showCastPlayButton = false;
				applyChromecast = true;
				this.mediaRequest = mediaRequest;
				this.inlineVideoAnchor = inlineVideoAnchor;
			}

			public Builder fragmentManager(FragmentManager fragmentManager) {
				this.fragmentManager = fragmentManager;
				return this;
			}

			public Builder seekPos(long seekPos) {
				this.seekPos = seekPos;
				return this;
			}

			public Builder setBroadCastOption(UIBroadcastOption.BroadcastOption broadcastOption) {
				this.broadcastOption = broadcastOption;
				return this;
			}

			public Builder showCastPlayButton(boolean show) {
				showCastPlayButton = show;
				return this;
			}

			public Builder applyChromecast(boolean apply) {
				applyChromecast = apply;
				return this;
			}

			public Builder bindGame(UIGame game) {
				this.game = game;
				return this;
			}

			public Builder setResume(boolean resume) {
				this.resume = resume;
				return this;
			}

			/**
			 * Passes this builder itself to the pack rather than a copy, so later builder calls
			 * still change the built pack.
			 */
			public VideoInfoPack build() {
				return new VideoInfoPack(this);
			}
		}
	}
}
