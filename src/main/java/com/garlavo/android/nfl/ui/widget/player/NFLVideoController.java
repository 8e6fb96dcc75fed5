/*
 * Plays NFL media either on the device or on a connected Google Cast receiver, and records watch
 * history, concurrency and app-rate counts around each playback. Callers build an NFLMediaRequest
 * around a program, game, document or EPG entry and pass it to openMedia. When Cast is connected,
 * the request is turned into a cast provider; otherwise a publish point is fetched with Volley and
 * its path is played locally. The stored mNFLRequest is shared state that the lifecycle hooks
 * (prepared, completion, reset, release) read to start or stop PCM, save resume positions and
 * notify the registered InlineVideoLayout.PlayerCallback. Host activities must call onHostStop and
 * onHostStart so playback resumes from the saved position.
 */
package com.garlavo.android.nfl.ui.widget.player;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.nlplayer.NLCastCommonVideoController;
import com.garlavo.android.chromecast.provider.NLCastChannel;
import com.garlavo.android.chromecast.provider.NLCastGame;
import com.garlavo.android.chromecast.provider.NLCastProgram;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.EpgHolder;
import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.ui.listener.ChromeCastButtonCallBack;
import com.garlavo.android.nfl.ui.listener.GestureCallBack;
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.NFLCastControllerConnectionView;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLBreathingImageView;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.application.manager.PCMManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.engine.apprate.NLAppRate;
import com.garlavo.engine.ui.util.NLImages;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.impl.CommonControlBar;
import com.garlavo.media.control.impl.CommonFitSystemWindowsLayout;
import com.garlavo.media.nfl.widget.NFLMediaConfigurator;
import com.garlavo.services.bean.NLSChannel;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.bean.NLSTeam;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.response.NLSPublishPointResponse;
import com.garlavo.toolkit.util.ParseUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Video controller that adds NFL request handling, Cast switching, playback-concurrency (PCM)
 * dialogs and full-screen swipe gestures on top of the common cast-aware controller.
 */
public class NFLVideoController extends NLCastCommonVideoController implements ChromeCastButtonCallBack {

    /**
     * Main control panel; hidden while the player is in mini mode.
     */
    private CommonFitSystemWindowsLayout mVideoControlPanel;
    private NLBreathingImageView mPlayerLogo;
    /**
     * "Listen now" bar that switches to audio; it starts unsupported and is enabled only through
     * setupToAudioPanel.
     */
    private CommonControlBar mToAudioPanel;
    private View mTabToPanel;
    private NFLCastControllerConnectionView mCastConnectionView;
    /**
     * Request currently being played; the lifecycle callbacks read its source, pcmToken and camera
     * type, and it stays set after release so callbacks can still report it.
     */
    private NFLMediaRequest mNFLRequest;

    private InlineVideoLayout.PlayerCallback mPlayerCallback;

    /**
     * Touch-down coordinates saved on ACTION_DOWN and compared on ACTION_UP; len is the minimum
     * travel in pixels for a swipe to count.
     */
    private int x = 0, y = 0;
    private int len = 100;
    /**
     * Screen size read once in onFinishInflate; half of each value splits the screen into
     * left/right and upper/lower zones for gestures.
     */
    private int mDisplayWith;
    private int mDisplayHeight;
    private GestureCallBack mGestureCallBack;
    /**
     * Non-null while a PCM error dialog is open, so a second PCM error does not stack another
     * dialog.
     */
    private AlertDialog mPCMDialog;
    /**
     * Copied from the request on open so that onPlayNowClicked knows whether to show the
     * resume-position toast.
     */
    private boolean mIsResume;

    private PlayerControlBarCallback mControlBarCallback;

    public NFLVideoController(Context context) {
        super(context);
    }

    public NFLVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NFLVideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Final entry point for every playback, local or Cast. It broadcasts an audio-close intent
     * first so audio and video never play together, applies the NFL video configurator, and marks
     * the surface secure from the "secureVideo" parameter with true passed as the fallback. The
     * Cast button callback is registered again after super.openMedia because onRelease, which can
     * run while opening, unregisters it.
     */
    @Override
    public void openMedia(MediaRequest request) throws NullPointerException {
        // make sure audio play has been closed
        getContext().sendBroadcast(new Intent("com.garlavo.nfl.action_audio_close"));

        setConfigurator(NFLMediaConfigurator.newVideoInstance(getContext()));
        getVideoView().setSurfaceViewSecure(ParseUtil.parseBoolean(NLConfigurations.getParam("secureVideo"), true));
        super.openMedia(request);
        if (mCastConnectionView != null) mCastConnectionView.registerChromeCastButtonCallBack(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mVideoControlPanel = (CommonFitSystemWindowsLayout) findViewById(R.id.m_controller_fit_system_windows_panel);
        mToAudioPanel = (CommonControlBar) findViewById(R.id.m_audio_panel);
        NLTextView nltv = (NLTextView) mToAudioPanel.findViewById(R.id.listen_now_title);
        nltv.setLocalizationText("nl.p.gamedetail.listen");

        // The audio panel stays hidden until a caller enables it with setupToAudioPanel.
        mToAudioPanel.setSupported(false);
        mCastConnectionView = (NFLCastControllerConnectionView) findViewById(R.id.m_connection_panel);
        mTabToPanel = mCastConnectionView.findViewById(R.id.cast_connection_tab_to_panel);
        // The Cast button callback is registered here and on each open, and onRelease unregisters it.
        mCastConnectionView.registerChromeCastButtonCallBack(this);
        mPlayerLogo = (NLBreathingImageView) this.findViewById(R.id.m_logo);

        // Used to get the width and height of the screen.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mDisplayWith = wm.getDefaultDisplay().getWidth();
        mDisplayHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Enables or disables the "listen now" bar and sets its click listener; releaseMedia calls
     * this with false and null so the bar never outlives a playback.
     */
    public void setupToAudioPanel(boolean enbale, OnClickListener outerListener) {
        if (mToAudioPanel != null) {
            mToAudioPanel.setSupported(enbale);
            mToAudioPanel.setOnClickListener(outerListener);
        }
    }

    /**
     * Starts playback of an NFL request and throws IllegalArgumentException when the request or
     * its publish point request is null. With Cast connected, the PCM token is cleared and a cast
     * provider built from the source is played; otherwise the publish point is fetched first. For
     * resumed requests a short toast shows the start time unless the Cast "tab to" panel is
     * showing, so the toast is skipped while that panel is visible.
     */
    public void openMedia(NFLMediaRequest request) {
        if (request == null || request.ppt == null) throw new IllegalArgumentException("NFLMediaRequest or NLSPublishPointRequest can not be NULL");
        mNFLRequest = request;
        mIsResume = request.resume;
        if (NLCast.getManager().isConnected()) {
            request.reset();
            playVideo(request.createCastProvider());
        } else {
            requestPPT(request);
        }
        if (request.isResume()) {
            if (mTabToPanel.getVisibility() == View.GONE) {
                // seekWhenPrepared is in milliseconds and is divided by 1000 before formatting;
                // for example 95000 ms is passed to formatRuntime as 95 seconds.
                Toast.makeText(getContext(),
                        ProgramUtil.getPlayingStr()
                                + ProgramUtil.formatRuntime(mNFLRequest.seekWhenPrepared / 1000l),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the publish point for the request and plays the returned path. Loading is shown
     * until the response arrives; a NoConnectionError is reported with the network message and any
     * other failure with the fetch-error message, both of which onError shows as given.
     */
    private void requestPPT(final NFLMediaRequest request) {
        showLoading();
        VolleyListener listener = new VolleyListener() {

            @Override
            public void onResponse(Object response) {
                playPublishPoint((NLSPublishPointResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    onError(NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));
                } else {
                    onError(NLConfigurations.NLLocalization.getString("nl.message.fetchppterror"));
                }
            }

            void playPublishPoint(NLSPublishPointResponse response) {

                playVideo(response, request.tracking);
            }
        };

        // Any token from an earlier playback is cleared so onPrepared starts PCM only with the
        // token from this response.
        request.reset();
        // The concurrency ID sent to the server is the tracking user name plus "-" followed by the
        // playback concurrency ID, or the bare ID when there is no authentication response.
        if (request.enablePCM) {
            NLSAuthenticationResponse nlsAuthenticationResponse = APIManager.getDefault()
                    .getNLSAuthenticationResponse();
            String trackUserName = nlsAuthenticationResponse != null ? nlsAuthenticationResponse
                    .getTrackUsername() + "-" : "";
            String pcid = trackUserName + PCMManager.getDefault().getPlaybackConcurrencyID();
            request.ppt.setPcid(pcid);
        }
        BaseNLServiceRequest serviceRequest = new BaseNLServiceRequest<NLSPublishPointResponse>(
                request.ppt, listener, listener);
        // Tagging with this controller lets onRelease cancel any publish point fetch still pending
        // through cancelAll(this).
        serviceRequest.setTag(this);

        NLVolley.getRequestQueue().add(serviceRequest);
    }

    /**
     * Plays on the Cast receiver through a "GOOGLE_CAST" media request that carries the provider.
     * The resume position is copied only when positive, local PCM is stopped because the device no
     * longer streams, and analytics are cleared before opening.
     */
    private void playVideo(NLCastProvider provider) {
        MediaRequest request = new MediaRequest("GOOGLE_CAST");
        request.putParam(NLCastProvider.KEY, provider);
        if (mNFLRequest != null) {
            mNFLRequest.reset();
            if (mNFLRequest.seekWhenPrepared > 0) {
                request.setSeekWhenPrepared(mNFLRequest.seekWhenPrepared);
            }
        }
        PCMManager.getDefault().stop();
        setMediaAnalytics(null);
        openMedia(request);
    }

    /**
     * Plays the publish point path on the device. The PCM token from the response is kept on the
     * current request so onPrepared can start concurrency checks, and analytics are built from the
     * request's tracking parameters.
     */
    private void playVideo(NLSPublishPointResponse response, NLTrackingMediaParams tracking) {
        MediaRequest request = new MediaRequest(response.getPath());
        if (mNFLRequest != null) {
            mNFLRequest.pcmToken = response.getPcmToken();
            if (mNFLRequest.seekWhenPrepared > 0) {
                request.setSeekWhenPrepared(mNFLRequest.seekWhenPrepared);
            }
        }
        setMediaAnalytics(NLTracking.getInstance().getMediaAnalytics(tracking));
        openMedia(request);
    }

    /**
     * Position saved by onHostStop for onHostStart; -1 means nothing to restore.
     */
    private long mRestartPosition = -1;

    /**
     * Restarts playback after the host comes back, but only when onHostStop saved a positive
     * position. It fetches a fresh publish point that seeks to that position, then clears the
     * saved value so a second call does nothing.
     */
    public void onHostStart() {
        if (mNFLRequest != null && mRestartPosition > 0) {
            mNFLRequest.setSeekWhenPrepared(mRestartPosition);
            requestPPT(mNFLRequest);
            mRestartPosition = -1;
        }
    }

    /**
     * Saves the current position only while in a playback state, then releases the player; for
     * example, stopping at 120000 ms makes the next onHostStart resume at 120000 ms.
     */
    public void onHostStop() {
        if (isInPlaybackState()) {
            mRestartPosition = getCurrentPosition();
        }
        releaseMedia(null);
    }

    /**
     * In mini mode the control panel is gone and the Cast connection view is told to shrink;
     * leaving mini mode shows the panel again.
     */
    public void setMiniVideoPlayer(boolean isMini) {
        if (isMini) {
            mVideoControlPanel.setVisibility(View.GONE);
        } else {
            mVideoControlPanel.setVisibility(View.VISIBLE);
        }
        if (mCastConnectionView != null) mCastConnectionView.setMinimized(isMini);
    }

    public void registerPlayerCallback(InlineVideoLayout.PlayerCallback callback) {
        mPlayerCallback = callback;
    }

    public void unregisterPlayerCallback() {
        mPlayerCallback = null;
    }

    public void setGestureCallBack(GestureCallBack callback) {
        mGestureCallBack = callback;
    }

    public void removeGestureCallBack() {
        mGestureCallBack = null;
    }

    /**
     * Marks the current request as part of an auto playlist before releasing, so the
     * onMediaReleased callback sees the flag. Call it only after a request has been opened,
     * because mNFLRequest is used directly here.
     */
    public void releaseMediaInPlayList() {
        mNFLRequest.setInAutoPlaylist(true);
        releaseMedia(null);
    }

    /**
     * Releases the player and tidies up around it: the audio bar is disabled, the player callback
     * gets the released request, the logo animation stops, and a non-empty hint is shown as a long
     * toast.
     */
    public void releaseMedia(String hint) {
        releaseMedia();
        setupToAudioPanel(false, null);

        if (mPlayerCallback != null) {
            mPlayerCallback.onMediaReleased(mNFLRequest);
        }
        if (mPlayerLogo != null) {
            mPlayerLogo.stop();
        }
        if (!TextUtils.isEmpty(hint)) {
            Toast.makeText(getContext(), hint, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs once the media is ready. It counts a video start for app rating, starts PCM concurrency
     * checks only when the publish point response supplied a token, and then notifies the player
     * callback.
     */
    @Override
    protected void onPrepared() {
        super.onPrepared();
        NLAppRate.countVideoStarts(1);

        if (mNFLRequest != null && !TextUtils.isEmpty(mNFLRequest.pcmToken)) {
            PCMManager.getDefault().start(mNFLRequest.pcmToken, mPCMChangedListener);
        }
        if (mPlayerCallback != null) {
            mPlayerCallback.onMediaPrepared(mNFLRequest);
        }
    }

    @Override
    protected void onControllerStateChanged(int state) {
        super.onControllerStateChanged(state);
        // the logo animates only while in controller state 2
        if (state == 2) {
            if (mPlayerLogo != null) {
                mPlayerLogo.resume();
            }
        } else {
            if (mPlayerLogo != null) {
                mPlayerLogo.stop();
            }
        }
    }

    /**
     * On natural completion, the final position in seconds is saved to watch history for programs
     * and for archived games. PCM is stopped when a token was in use, then the callback is told
     * the playback completed.
     */
    @Override
    protected void onCompletion() {
        super.onCompletion();
        if (mNFLRequest != null) {
            Object source = mNFLRequest.getSource();
            if (source != null && source instanceof NLSProgram) {
                // A program source is added to the watch history.
                PersonalManager.getDefault().addProgramWatchHistory(((NLSProgram) source).getId(),
                        isCompleted(), String.valueOf(ProgramUtil.formatToSec(getCurrentPosition())));

            } else if (source instanceof NLSGame) {
                // A game source is added to the watch history only when archived.
                if (NLSGame.GameState.ARCHIVE == ((NLSGame) source).getGameState()) {
                    // The history key depends on camera type: type 1 uses the bare game id, type 2
                    // appends "_condensed" (id 123 becomes "123_condensed"), and any other type
                    // leaves the key null so nothing is saved.
                    String strGameID = null;
                    if (mNFLRequest.getCameraType() == 1) {
                        strGameID =  "";
                    } else if (mNFLRequest.getCameraType() == 2) {
                        strGameID = "_condensed";
                    }

                    if (strGameID != null) {
                        PersonalManager.getDefault().addGameWatchHistory(((NLSGame) source).getId()+strGameID,
                                isCompleted(), String.valueOf(ProgramUtil.formatToSec(getCurrentPosition())));
                    }
                }
            }
        }
        if (mNFLRequest != null && !TextUtils.isEmpty(mNFLRequest.pcmToken)) {
            PCMManager.getDefault().stop();
        }
        if (mPlayerCallback != null) {
            mPlayerCallback.onComplete(mNFLRequest);
        }
    }

    /**
     * Shows the network and publish-point error messages as they are; every other error is
     * replaced by the generic no-data message. The callback is notified in both cases.
     */
    @Override
    protected void onError(CharSequence msg) {
        super.onError(msg);
        if (TextUtils.equals(msg,
                NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"))
                || TextUtils.equals(msg,
                        NLConfigurations.NLLocalization.getString("nl.message.fetchppterror"))) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(),
                    NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"),
                    Toast.LENGTH_LONG).show();
        }
        if (mPlayerCallback != null) {
            mPlayerCallback.onErrorOccurred(mNFLRequest);
        }
    }

    /**
     * When playback stops before completion with a PCM token, the concurrency session is stopped
     * here, since onCompletion stops it only on completion. Watched time is counted in whole
     * minutes by integer division, so 150000 ms counts as 2.
     */
    @Override
    protected void onReset(boolean isOpeningMedia) {
        super.onReset(isOpeningMedia);

        if (!isCompleted() && mNFLRequest != null && !TextUtils.isEmpty(mNFLRequest.pcmToken)) {
            PCMManager.getDefault().stop();
        }
        NLAppRate.countVideoWatched((int) (getWatchedTime() / 60000));
    }

    /**
     * Before the player is torn down, an unfinished playback saves its position to watch history,
     * but only for programs whose live state is Integer.MIN_VALUE and for archived games. After
     * that the Cast callback is unregistered, the base release runs, and any pending publish point
     * fetch tagged with this controller is cancelled.
     */
    @Override
    protected void onRelease(boolean isOpeningMedia) {
        if (mNFLRequest != null) {
            Object source = mNFLRequest.getSource();
            if (source != null) {

                if (source instanceof NLSProgram) {
                    if (Integer.MIN_VALUE == ((NLSProgram) source).getLiveState()) {
                        if (!isCompleted()) {
                            // When the player reports no position, the position from
                            // PersonalManager is used instead; for programs it is saved even when
                            // that value is zero.
                            if (getCurrentPosition() > 0) {
                                PersonalManager.getDefault().addProgramWatchHistory(
                                        ((NLSProgram) source).getId(),
                                        isCompleted(),
                                        String.valueOf(ProgramUtil.formatToSec(getCurrentPosition())));
                            } else {
                                PersonalManager.getDefault().addProgramWatchHistory(
                                        ((NLSProgram) source).getId(),
                                        isCompleted(),
                                        String.valueOf(ProgramUtil.formatToSec(PersonalManager.getDefault().getSeekPosition())));
                            }
                        }
                    }

                } else if (source instanceof NLSGame) {
                    if (NLSGame.GameState.ARCHIVE == ((NLSGame) source).getGameState()) {
                        // Only archived games are added to the watch history.
                        if (!isCompleted()) {
                            String strGameID = null;
                            if (mNFLRequest.getCameraType() == 1) {
                                strGameID =  "";
                            } else if (mNFLRequest.getCameraType() == 2) {
                                strGameID = "_condensed";
                            }

                            if (strGameID != null) {
                                // Games save the current position when it is positive, or else the
                                // PersonalManager position only when that is positive; with both
                                // at zero no history is written.
                                if (getCurrentPosition() > 0) {
                                    PersonalManager.getDefault()
                                            .addGameWatchHistory(
                                                    ((NLSGame) source).getId() + strGameID,
                                                    isCompleted(),
                                                    String.valueOf(ProgramUtil.formatToSec(getCurrentPosition())));
                                } else if (PersonalManager.getDefault().getSeekPosition() > 0) {
                                    PersonalManager
                                            .getDefault()
                                            .addGameWatchHistory(
                                                    ((NLSGame) source).getId() + strGameID,
                                                    isCompleted(),
                                                    String.valueOf(ProgramUtil.formatToSec(PersonalManager.getDefault()
                                                            .getSeekPosition())));
                                }
                            }
                        }
                    }
                }
            }
        }

        if (mCastConnectionView != null) mCastConnectionView.unregisterChromeCastButtonCallBack();
        super.onRelease(isOpeningMedia);

        NLVolley.getRequestQueue().cancelAll(this);
    }

    public void setPlayerControlBarCallback(PlayerControlBarCallback callback) {
        mControlBarCallback = callback;
    }

    /**
     * The control bar show and hide hooks are forwarded to the optional PlayerControlBarCallback
     * so the host can sync its own UI.
     */
    @Override
    protected void showControlBar(boolean fromImageView, boolean imageViewTouch) {
        super.showControlBar(fromImageView, imageViewTouch);
        if (mControlBarCallback != null) {
            mControlBarCallback.showControlBar();
        }
    }

    @Override
    protected void hideControlBar(boolean imageViewTouch) {
        super.hideControlBar(imageViewTouch);
        if (mControlBarCallback != null) {
            mControlBarCallback.hideControlBar();
        }
    }

    /**
     * Maps PCM failures to the error dialog: an invalid PID or token gives the invalid-parameter
     * message, and a policy conflict gives the policy-conflict message.
     */
    private final PCMManager.SimpleOnPCMChangedListener mPCMChangedListener = new PCMManager.SimpleOnPCMChangedListener() {
        @Override
        public void onInvalidPID() {
            onPCMError(false);
        }

        @Override
        public void onTokenInvalid() {
            onPCMError(false);
        }

        @Override
        public void onPolicyConflict() {
            onPCMError(true);
        }

    };

    /**
     * Pauses playback and asks the user what to do, only when no PCM dialog is open. With an
     * Activity context that is finishing, it only pauses. With a non-Activity context no dialog
     * can be shown, so the media is released, the message is toasted and the callback hears that
     * the player closed.
     */
    private void onPCMError(boolean anotherDevice) {
        pauseMedia();
        if (mPCMDialog == null) {
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(
                        NLConfigurations.NLLocalization.getString(anotherDevice ? "nl.pcm.policyconflict"
                                : "nl.pcm.invalidparameter"))
                        .setPositiveButton(NLConfigurations.NLLocalization.getString("nl.pcm.continue"), new DialogInterface.OnClickListener() {
                            // Continue reruns the stop/start host cycle, which saves the position,
                            // releases, and fetches a new publish point with a fresh concurrency
                            // ID.
                            public void onClick(DialogInterface dialog, int id) {
                                mPCMDialog = null;
                                onHostStop();
                                onHostStart();
                            }
                        }).setNegativeButton(NLConfigurations.NLLocalization.getString("nl.pcm.close"), new DialogInterface.OnClickListener() {
                            // Close releases the media and reports the player as closed.
                            public void onClick(DialogInterface dialog, int id) {
                                mPCMDialog = null;
                                releaseMedia(null);
                                if (mPlayerCallback != null) {
                                    mPlayerCallback.onPlayerClosed(mNFLRequest);
                                }
                            }
                        });
                mPCMDialog = builder.create();
                mPCMDialog.show();
            } else {
                releaseMedia(null);
                Toast.makeText(
                        getContext(),
                        NLConfigurations.NLLocalization.getString(anotherDevice ? "nl.pcm.policyconflict"
                                : "nl.pcm.invalidparameter"), Toast.LENGTH_LONG).show();
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayerClosed(mNFLRequest);
                }
            }
        }
    }

    /**
     *
     * Gesture operation is effective only in full-screen, not on phones and not while casting.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each ACTION_UP is read by checking, in order, rightward, leftward, downward, then upward
        // travel of at least len. Horizontal swipes therefore win over diagonal ones. For example,
        // a touch-down at (100, 200) and lift at (250, 500) with a 1080-pixel-wide screen counts
        // as a rightward swipe starting in the left half and sends gesture 2. Vertical swipes
        // report only when they start in the upper half; those starting lower, and short
        // movements, go to the base handler.
        boolean res = true;

        /* Gesture operation should not be allowed while connected to Cast */
        NLCastManager castManager = NLCast.getManager();

        if (mGestureCallBack != null && !DeviceManager.getDefault().isPhone()
                && isFullScreen() && !castManager.isConnected()) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When finger gets down ,record its initial coordinate
                x = (int) event.getX();
                y = (int) event.getY();
                res = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // When finger is lifted, compare with the initial coordinate
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                if (endX - x >= len) {
                    if (x <= mDisplayWith / 2) {
                        mGestureCallBack.onGesture(2);
                    } else {
                        mGestureCallBack.onGesture(4);
                    }
                } else if (x - endX >= len) {
                    if (x <= mDisplayWith / 2) {
                        mGestureCallBack.onGesture(1);
                    } else {
                        mGestureCallBack.onGesture(3);
                    }
                } else if (endY - y >= len) {
                    if (Math.abs(y) <= mDisplayHeight / 2) {
                        mGestureCallBack.onGesture(6);
                    } else {
                        res = super.onTouchEvent(event);
                    }
                } else if (y - endY >= len) {
                    if (Math.abs(y) <= mDisplayHeight / 2) {
                        mGestureCallBack.onGesture(5);
                    } else {
                        res = super.onTouchEvent(event);
                    }
                } else {
                    res = super.onTouchEvent(event);
                }
                break;
            }
        } else {
            res = super.onTouchEvent(event);
        }
        return res;
    }

    /**
     * Repeats the resume-position toast for a request opened with resume set and a positive seek
     * position.
     */
    @Override
    public void onPlayNowClicked() {
        if (getContext() != null && mIsResume && mNFLRequest != null
                && mNFLRequest.seekWhenPrepared > 0l) {
            Toast.makeText(
                    getContext(),
                    ProgramUtil.getPlayingStr()
                            + ProgramUtil.formatRuntime(mNFLRequest.seekWhenPrepared / 1000l),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serializable description of one NFL playback: the publish point request, tracking
     * parameters, the source item, and mutable playback state such as the PCM token, seek position
     * and camera data. The source is set by one of the public constructors to a UIDoc, NLSProgram,
     * NLSGame or EpgHolder. Each of them passes true for enablePCM.
     */
    public static class NFLMediaRequest implements Serializable {

        public final NLSPublishPointRequest ppt;
        public final NLTrackingMediaParams tracking;
        public final boolean enablePCM;
        /**
         * Token from the publish point response; null means no PCM session will be started, and
         * reset clears it before each new playback.
         */
        public String pcmToken;
        /**
         * Position in milliseconds to seek to once prepared; it is used only when greater than
         * zero.
         */
        public long seekWhenPrepared;
        private Object source;
        private String tag;
        private int cameraType;
        private String cameraName;
        private boolean inAutoPlaylist;
        private boolean fullReplay;
        private boolean resume;

        private static final long serialVersionUID = 1999055866195225481L;

        public NFLMediaRequest(UIDoc doc, NLSPublishPointRequest request, NLTrackingMediaParams tracking) {
            this(doc, request, tracking, true);
        }

        public NFLMediaRequest(NLSProgram program, NLSPublishPointRequest request, NLTrackingMediaParams tracking) {
            this(program, request, tracking, true);
        }

        public NFLMediaRequest(NLSGame game, NLSPublishPointRequest request, NLTrackingMediaParams tracking) {
            this(game, request, tracking, true);
        }

        public NFLMediaRequest(EpgHolder epgHolder, NLSPublishPointRequest request,
                NLTrackingMediaParams tracking) {
            this(epgHolder, request, tracking, true);
        }

        private NFLMediaRequest(Object source, NLSPublishPointRequest request,
                NLTrackingMediaParams tracking, boolean enablePCM) {
            this.ppt = request;
            this.tracking = tracking;
            this.enablePCM = enablePCM;
            this.source = source;
        }

        public void reset() {
            pcmToken = null;
        }

        public void setSeekWhenPrepared(long position) {
            seekWhenPrepared = position;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public Object getSource() {
            return source;
        }

        /**
         * Builds the Cast description for the source item, choosing the provider type by the
         * runtime class of the source. All branches copy the publish point default parameters and
         * the tracking parameters as strings. The method returns null when the source matches none
         * of the four handled types, including a null source.
         */
        public NLCastProvider createCastProvider() {
            NLCastProvider provider = null;
            if (source instanceof NLSProgram) {
                NLSProgram program = (NLSProgram) source;
                NLCastProgram castProgram = new NLCastProgram();
                castProgram.setId(program.getId());
                castProgram.setName(program.getName());
                castProgram.setDescription(program.getDescription());
                castProgram.setHighRes(program.isHighRes());
                castProgram.setImage(NLImages.getProgramImageUrl(program.getImage(), NLConfigurations
                        .getParam("nl.image.path.program", "sImg"), null));
                castProgram.setBigImage(NLImages
                        .getProgramImageUrl(program.getImage(), NLConfigurations.getParam("nl.image.path.program",
                                "sImg"), null));
                castProgram.setLiveState(program.getLiveState());
                castProgram.setDateTimeGMT(program.getBeginDateTimeGMT());
                // Session polling is requested only for an authenticated user watching a program
                // that is not free.
                castProgram.setSessionpoll(APIManager.getDefault().isAuthenticated()
                        && !ProgramUtil.isFree(program));
                castProgram.setPublishPointParams(ppt.getDefaultParams());
                castProgram.setTrackingParams(toStringMap(tracking.toMap()));

                Map<String, Object> customData = new HashMap<>();
                // Custom data marks programs whose live state is Integer.MIN_VALUE as needing
                // updates and uses 100 as the game type.
                boolean needUpdate = (program.getLiveState() == Integer.MIN_VALUE);
                customData.put("KEY_CHROME_CAST_IS_NEED_UPDATE", needUpdate);
                customData.put("KEY_CHROME_CAST_GAME_TYPE", 100);
                customData.put("KEY_CHROME_CAST_ID", program.getId());
                castProgram.setCustomData(customData);

                provider = castProgram.toCastProvider();
            } else if (source instanceof UIDoc) {
                UIDoc doc = (UIDoc) source;
                NLCastGame castGame = new NLCastGame();
                castGame.setSportHomeFirst(ParseUtil.parseBoolean(NLConfigurations.getParam("castSportHomeFirst"),false));
                // The Cast id is built as gt_extId_cameraType from the publish point request and
                // the document, and the game state is fixed at 3.
                castGame.setId(ppt.getGt() + "_" + doc.getExtId() + "_" + String.valueOf(cameraType));
                castGame.setGame(true);
                castGame.setGameState(3);
                castGame.setSessionpoll(APIManager.getDefault().isAuthenticated());
                castGame.setDateTimeGMT(DateManager.NLDates.convert(doc.getGameDate(), "yyyy-MM-dd'T'hh:mm:ss", "yyyy/MM/dd"));

                Teams.Team awayTeam = TeamHelper.getInstance().getTeamByCode(doc.getAwayTeam());
                Teams.Team homeTeam = TeamHelper.getInstance().getTeamByCode(doc.getHomeTeam());
                if (awayTeam != null && homeTeam != null) {
                    castGame.setAwayTeamName(awayTeam.getName());
                    castGame.setAwayTeamId(awayTeam.getId());
                    castGame.setAwayTeamLogo(awayTeam.getTeamLogoUrl());
                    castGame.setHomeTeamName(homeTeam.getName());
                    castGame.setHomeTeamId(homeTeam.getId());
                    castGame.setHomeTeamLogo(homeTeam.getTeamLogoUrl());
                    // With home-first naming the title is just "HOME@AWAY". Otherwise it is
                    // "AWAY@HOME on yyyy-MM-dd (camera name)". When either team code is not found,
                    // the name is empty.
                    castGame.setName(castGame.isSportHomeFirst() ? homeTeam.getCode() + "@" + awayTeam.getCode() :
                            awayTeam.getCode() + "@" + homeTeam.getCode() + " on " +
                                    DateManager.NLDates.convert(doc.getGameDate(), "yyyy-MM-dd'T'hh:mm:ss", "yyyy-MM-dd") +
                                    " (" + getCameraName() + ")");
                } else {
                    castGame.setName("");
                }
                castGame.setPublishPointParams(ppt.getDefaultParams());
                castGame.setTrackingParams(toStringMap(tracking.toMap()));
                provider = castGame.toCastProvider();
            } else if (source instanceof NLSGame) {
                NLSGame game = (NLSGame) source;
                NLCastGame castGame = new NLCastGame();
                castGame.setSportHomeFirst(ParseUtil.parseBoolean(NLConfigurations.getParam("castSportHomeFirst"),false));
                // Unlike the document branch, the id ends with the publish point event instead of
                // the camera type.
                castGame.setId(ppt.getGt() + "_" + game.getId() + "_" + ppt.getEvent());
                castGame.setGame(game.isGame());
                castGame.setGameState(game.getGameState().getValue());
                // Session polling is requested only when the user is authenticated and the game's
                // free value is non-empty.
                castGame.setSessionpoll(APIManager.getDefault().isAuthenticated()
                        && !TextUtils.isEmpty(game.getFree()));
                castGame.setDateTimeGMT(game.getDateTimeGMT());

                NLSTeam awayTeam = game.getAwayTeam();
                NLSTeam homeTeam = game.getHomeTeam();
                if (awayTeam != null && homeTeam != null) {
                    castGame.setAwayTeamName(awayTeam.getName());
                    castGame.setAwayTeamId(awayTeam.getId());
                    castGame.setAwayTeamLogo(UIGame.getTeamLogoUrl(awayTeam));
                    castGame.setHomeTeamName(homeTeam.getName());
                    castGame.setHomeTeamId(homeTeam.getId());
                    castGame.setHomeTeamLogo(UIGame.getTeamLogoUrl(homeTeam));
                    castGame.setName(castGame.isSportHomeFirst() ? homeTeam.getCode() + "@" + awayTeam.getCode() :
                            awayTeam.getCode() + "@" + homeTeam.getCode() + " on " +
                                    DateManager.NLDates.convert(game.getDate(), "yyyy-MM-dd'T'hh:mm:ss.SSS", "yyyy-MM-dd") +
                                    " (" + getCameraName() + ")");
                } else {
                    castGame.setName(game.getName());
                }
                castGame.setPublishPointParams(ppt.getDefaultParams());
                castGame.setTrackingParams(toStringMap(tracking.toMap()));

                Map<String, Object> customData = new HashMap<>();
                // Games whose state value is 3 are flagged as needing updates; the camera type is
                // sent as the game type.
                boolean needUpdate = (game.getGameState().getValue() == 3);
                customData.put("KEY_CHROME_CAST_IS_NEED_UPDATE", needUpdate);
                customData.put("KEY_CHROME_CAST_GAME_TYPE", getCameraType());
                customData.put("KEY_CHROME_CAST_ID", game.getId());
                castGame.setCustomData(customData);
                provider = castGame.toCastProvider();
            } else if (source instanceof EpgHolder) {
                EpgHolder epgHolder = (EpgHolder) source;
                EpgList.ChannelEpg epg = epgHolder.getEpg();
                NLSChannel channel = epgHolder.getChannel();
                NLCastChannel castChannel = new NLCastChannel();
                // With an EPG entry, live shows use the channel id as the Cast id and past shows
                // use the entry's local start time. Without an entry, the channel's own id, name
                // and description are used.
                if (epg != null) {
                    castChannel.setName(epg.getTitle());
                    castChannel.setDescription(epg.getDescription());
                    castChannel
                            .setId(AssistUtil.isLiveEpg(epg) ? channel.getId() : epg.getStartTimeLocal());
                    castChannel.setEpgShowName(epg.getTitle());
                    castChannel.setEpgShowTime(epg.getDescription());
                } else {
                    castChannel.setId(channel.getId());
                    castChannel.setName(channel.getName());
                    castChannel.setDescription(channel.getDescription());
                }
                castChannel.setImage(AssistUtil.getChannelImage(channel.getId()));
                castChannel.setBigImage(AssistUtil.getChannelImage(channel.getId()));
                castChannel.setPublishPointParams(ppt.getDefaultParams());
                castChannel.setTrackingParams(toStringMap(tracking.toMap()));
                castChannel.setSessionpoll(APIManager.getDefault().isAuthenticated());
                provider = castChannel.toCastProvider();
            }
            return provider;
        }

        /**
         * Converts each value with String.valueOf, so a null value becomes the text "null"; a null
         * map gives null.
         */
        private static Map<String, String> toStringMap(Map<String, Object> params) {
            Map<String, String> temp = params == null ? null : new HashMap<String, String>();
            if (params == null) return null;
            Map.Entry<String, Object> entry;
            for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext();) {
                entry = it.next();
                temp.put(entry.getKey(), String.valueOf(entry.getValue()));

            }
            return temp;
        }

        public int getCameraType() {
            return cameraType;
        }

        public void setCameraType(int cameraType) {
            this.cameraType = cameraType;
        }

        public String getCameraName() {
            return cameraName;
        }

        public void setCameraName(String cameraName) {
            this.cameraName = cameraName;
        }

        public boolean isInAutoPlaylist() {
            return inAutoPlaylist;
        }

        public void setInAutoPlaylist(boolean inAutoPlaylist) {
            this.inAutoPlaylist = inAutoPlaylist;
        }

        public boolean isFullReplay() {
            return fullReplay;
        }

        public void setFullReplay(boolean isFullReplay) {
            this.fullReplay = isFullReplay;
        }

        public boolean isResume() {
            return resume;
        }

        public void setResume(boolean resume) {
            this.resume = resume;
        }
    }

    public interface PlayerControlBarCallback {
        void showControlBar();

        void hideControlBar();
    }
}
