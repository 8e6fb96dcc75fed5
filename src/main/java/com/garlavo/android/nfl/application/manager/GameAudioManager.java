/*
 * Runs background audio for one game camera through the shared AudioService player and mirrors it
 * in an ongoing notification. openAudio stores the game and camera, builds a media request and
 * asks the service for a publish point; the answer's path and PCM token then open the player.
 * Broadcasts from the notification buttons and the player's state receiver drive pause, resume,
 * close and the PCM continue or cancel flow, and all of them work on the shared fields
 * currentGame, currentCamera, mediaRequest and audioPlaying. When PCM reports a bad token, a bad
 * PID or a policy conflict, playback pauses and a prompt notification replaces the control one
 * until continue reloads the stream or cancel closes it. onCreate must run before anything else,
 * since it sets up the notification manager, the views and the receivers.
 */
package com.garlavo.android.nfl.application.manager;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.bean.GameCamera;
import com.garlavo.android.nfl.ui.activity.impl.LaunchDispatcherActivity;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.DeeplinkUtil;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.PCMManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.media.control.AudioControl;
import com.garlavo.media.control.AudioService;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.response.NLSPublishPointResponse;

public class GameAudioManager extends BaseManager {

    /**
     * Action names exchanged between the notification buttons, the player callback and this
     * manager; START is only sent, by openAudio, and audioActionReceiver does not handle it.
     */
    public static final String AUDIO_ACTION_CLOSE = "com.garlavo.nfl.action_audio_close";
    public static final String AUDIO_ACTION_PCM_CONTINUE = "com.garlavo.nfl.action_audio_pcm_continue";
    public static final String AUDIO_ACTION_PCM_CANCEL = "com.garlavo.nfl.action_audio_pcm_cancel";
    public static final String AUDIO_ACTION_START = "com.garlavo.nfl.action_audio_start";
    /**
     * Channel id used by both the control notification and the PCM prompt; onCreate creates it on
     * Android O and later.
     */
    private static final String NOTIFICATION_CHANNEL = "com.garlavo.android.nfl.gamepass";

    /**
     * Request of the open session, null before openAudio and after cleanGameData; each method here
     * that reads it checks it for null first.
     */
    private NFLVideoController.NFLMediaRequest mediaRequest;
    private NotificationManager notificationManager;
    /**
     * One RemoteViews reused for every control notification, so each update has to rewrite all its
     * clicks, the icon and the texts.
     */
    private RemoteViews notificationViews;

    /**
     * Player position saved before a PCM reload; restoreSeekPosition sets it to -1 afterwards, and
     * only a value above 0 is applied as a seek.
     */
    private long seekPosition;
    /**
     * Set by the player's prepared event and cleared by open, error, completion, stop and close;
     * isPlaying requires it, so it is false while a stream is still loading.
     */
    private boolean audioPlaying = false;
    /**
     * True while a PCM prompt is shown; showPcmErrorNotification sets it, and the CONTINUE and
     * CANCEL branches of audioActionReceiver clear it.
     */
    private boolean pcmPendingResume;
    /**
     * Without a pending prompt a resume falls through to the SimpleCallback default.
     */
    private final MediaControl.Callback pcmResumeCallback = new MediaControl.SimpleCallback(){
        @Override
        public void onResume(boolean fromPause) {
            if ( pcmPendingResume ) {
                Intent intent = new Intent(AUDIO_ACTION_PCM_CONTINUE);
                getApplication().sendBroadcast(intent);
            } else {
                super.onResume( fromPause );
            }
        }
    };

    private UIGame currentGame;
    private GameCamera currentCamera;

    /**
     * Invalid PID and invalid token both show the invalid-parameter prompt, a policy conflict the
     * policy-conflict prompt.
     */
    private final PCMManager.SimpleOnPCMChangedListener pcmListener = new PCMManager.SimpleOnPCMChangedListener() {
        @Override
        public void onInvalidPID() {
            showPcmErrorNotification(false);
        }

        @Override
        public void onTokenInvalid() {
            showPcmErrorNotification(false);
        }

        @Override
        public void onPolicyConflict() {
            showPcmErrorNotification(true);
        }
    };

    /**
     * Handles the notification buttons and the PCM prompt; it is registered in onCreate and runs
     * for the whole life of the application.
     */
    private BroadcastReceiver audioActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, GameAudioManager.AUDIO_ACTION_CLOSE)) {
                clearAudioSession();
            } else if (TextUtils.equals(action, "com.garlavo.nfl.action_audio_pause")) {
                pauseAudio();
            } else if (TextUtils.equals(action, "com.garlavo.nfl.action_audio_resume")) {
                resumeAudio();
            } else if (TextUtils.equals(action, GameAudioManager.AUDIO_ACTION_PCM_CONTINUE)) {
                //get last position and reset the mediaRequest's seekWhenPrepared and reload again
                saveSeekPositionAndRelease();
                // Release must come first, because saveSeekPositionAndRelease reads the position
                // from the player before releasing it; the reload then asks for a new publish
                // point with no caller callback.
                restoreSeekPosition();
                // Removes the PCM prompt; the next line posts the control notification again.
                notificationManager.cancel(102);
                updateAudioControlNotification(currentGame);
                pcmPendingResume =false;
            } else if (TextUtils.equals(action, GameAudioManager.AUDIO_ACTION_PCM_CANCEL)) {
                // closeAudio sends CLOSE, which this same receiver then handles through
                // clearAudioSession.
                closeAudio();
                notificationManager.cancel(102);
                pcmPendingResume =false;
            }
        }
    };

    /**
     * Receives the global player's state broadcasts; PCM monitoring runs only from prepared until
     * error or completion, and only for requests that carry a PCM token.
     */
    private AudioService.AudioReceiver audioStateReceiver = new AudioService.AudioReceiver() {
        @Override
        protected void onPrepared() {
            audioPlaying = true;
            updateAudioControlNotification(currentGame);

            // The token is copied from the publish point answer in openMediaFromResponse before
            // openMedia, so it is already set when prepared arrives.
            if (mediaRequest != null && !TextUtils.isEmpty(mediaRequest.pcmToken)) {
                PCMManager.getDefault().start(mediaRequest.pcmToken, pcmListener);
            }
        }

        @Override
        protected void onBuffer(boolean buffering) {
        }

        @Override
        protected void onError(CharSequence message) {
            audioPlaying = false;
            // Error and completion both remove the control notification and the PCM prompt.
            clearAudioNotification();
            if (mediaRequest != null && !TextUtils.isEmpty(mediaRequest.pcmToken)) {
                PCMManager.getDefault().stop();
            }
        }

        @Override
        protected void onCompleted() {
            audioPlaying = false;
            clearAudioNotification();
            if (mediaRequest != null && !TextUtils.isEmpty(mediaRequest.pcmToken)) {
                PCMManager.getDefault().stop();
            }
        }
    };

    public static GameAudioManager getDefault() {
        return (GameAudioManager) BaseManager.NLManagers.getManager("app.manager.audio");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification is shown only on an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    application.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The views are built only here, so updateAudioControlNotification must not run before
        // onCreate.
        notificationViews = new RemoteViews(getApplication().getPackageName(), R.layout.comp_audio_notify);

        IntentFilter filter = new IntentFilter("com.garlavo.nfl.action_audio_resume");
        filter.addAction("com.garlavo.nfl.action_audio_pause");
        filter.addAction(AUDIO_ACTION_CLOSE);
        filter.addAction(GameAudioManager.AUDIO_ACTION_PCM_CONTINUE);
        filter.addAction(GameAudioManager.AUDIO_ACTION_PCM_CANCEL);
        // Only this app may send these actions: the flag from Android 13, the signature permission
        // before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(audioActionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(audioActionReceiver, filter, "com.garlavo.android.nfl.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        application.registerReceiver(audioStateReceiver, new IntentFilter("com.garlavo.media.control.AudioService.AudioReceiver.ACTION"));
        TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // On any call state change, including a call ending, the player is paused if it is playing
        // this manager's game and camera; nothing here resumes it afterwards.
        tm.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(final int state, final String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                if (isPlaying(currentGame, currentCamera) && AudioService.getGlobalPlayer().isPlaying()) {
                    AudioService.getGlobalPlayer().pauseMedia();
                    // The rebuilt notification shows the play icon and the resume action, because
                    // the player is no longer playing.
                    updateAudioControlNotification(currentGame);
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);


    }

    /**
     * 101 is the control notification and 102 the PCM prompt.
     */
    public void clearAudioNotification() {
        notificationManager.cancel(101);
        notificationManager.cancel(102);
    }

    /**
     * A null game does nothing. Otherwise isPlaying stays false until the new stream is prepared,
     * the notification appears before the stream loads, and the player is opened from the publish
     * point answer; the callback is told only after the player has been opened, or of the error.
     */
    public void openAudio(UIGame game, GameCamera camera, @NonNull final VolleyListener<NLSPublishPointResponse> pptCallback) {
        if (game == null) {
            return;
        }

        audioPlaying = false;

        currentGame = game;
        currentCamera = camera;

        updateAudioControlNotification(currentGame);
        getApplication().sendBroadcast(new Intent(GameAudioManager.AUDIO_ACTION_START));
        mediaRequest = MediaRequestHelper.makeAudioMediaRequest(getApplication(), currentGame.getNlsGame(), currentCamera);

        requestPublishPoint(pptCallback);
    }

    /**
     * Example: a saved position of 95000 is set as seekWhenPrepared on the request, the publish
     * point is requested again, and seekPosition becomes -1, so a second restore without a new
     * save applies no seek.
     */
    private void restoreSeekPosition() {
        if (mediaRequest != null) {
            if (seekPosition > 0)
                mediaRequest.setSeekWhenPrepared(seekPosition);
            requestPublishPoint(null);

            seekPosition = -1;
        }
    }

    private void saveSeekPositionAndRelease() {
        // Must come before releaseMedia, since the position is read from the player that is about
        // to be released.
        seekPosition = AudioService.getGlobalPlayer().getCurrentPosition();
        AudioService.getGlobalPlayer().releaseMedia();
    }

    public boolean isAnyAudioPlaying() {
        return AudioService.getGlobalPlayer().isPlaying();
    }

    /**
     * Sends the request's publish point query through the shared Volley queue. On success the
     * player is opened before the caller's callback runs; a null answer reaches the callback as an
     * empty VolleyError. The callback may be null, as on PCM reloads.
     */
    private void requestPublishPoint(final VolleyListener<NLSPublishPointResponse> callback) {
        if (mediaRequest == null) {
            return;
        }

        final VolleyListener l = new VolleyListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((NLSPublishPointResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }

            public void handleResponse(NLSPublishPointResponse response) {
                if (response == null) {
                    if (callback != null) {
                        callback.onErrorResponse(new VolleyError());
                    }
                    return;
                }

                openMediaFromResponse(response);

                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        };

        BaseNLServiceRequest request;

        mediaRequest.reset();

        // With PCM on, the concurrency id is the tracked user name, a dash and the PCM manager's
        // playback id, for example "user1-abc"; without an authentication answer it is the id
        // alone.
        if ( mediaRequest.enablePCM) {
            NLSAuthenticationResponse response = APIManager.getDefault().getNLSAuthenticationResponse();
            String prefix = response != null ? response.getTrackUsername() + '-' : "";
            mediaRequest.ppt.setPcid( prefix + PCMManager.getDefault().getPlaybackConcurrencyID() );
        }

        request = new BaseNLServiceRequest<>(mediaRequest.ppt, l, l);
        // The tag is this manager, which lets Volley cancel these requests by tag.
        request.setTag(this);
        NLVolley.getRequestQueue().add(request);
    }

    /**
     * Builds the player request from the answer's path, keeps the PCM token on the session request
     * for audioStateReceiver, and carries over only a seek above 0.
     */
    private void openMediaFromResponse(NLSPublishPointResponse source) {
        if (mediaRequest == null) {
            return;
        }

        MediaRequest audioRequest = new MediaRequest(source.getPath());
        mediaRequest.pcmToken = source.getPcmToken();

        if (mediaRequest.seekWhenPrepared > 0) {
            audioRequest.setSeekWhenPrepared(mediaRequest.seekWhenPrepared);
        }

        // While a PCM prompt is pending, a resume from the player becomes a CONTINUE broadcast, so
        // the stream is reloaded at the saved position instead of simply unpaused. The player keeps
        // its callbacks in a set, so this one instance is registered once.
        AudioService.getGlobalPlayer().addCallback(pcmResumeCallback);
        // Analytics are taken from the session request's tracking data before the stream opens.
        AudioService.getGlobalPlayer().setMediaAnalytics(NLTracking.getInstance().getMediaAnalytics(mediaRequest.tracking));
        AudioService.getGlobalPlayer().openMedia(audioRequest);
    }

    /**
     * The notification is rebuilt because its play or pause icon and action follow the player's
     * current state.
     */
    public void resumeAudio() {
        AudioService.getGlobalPlayer().resumeMedia();
        updateAudioControlNotification(currentGame);
    }

    public void pauseAudio() {
        AudioService.getGlobalPlayer().pauseMedia();
        updateAudioControlNotification(currentGame);
    }

    /**
     * Stops playback without the CLOSE broadcast: game, camera and request stay set, and PCM is
     * not stopped here as it is in clearAudioSession.
     */
    public void stopAudio() {
        audioPlaying = false;
        AudioService.getGlobalPlayer().releaseMedia();
        clearAudioNotification();
        AudioService.getGlobalPlayer().setMediaAnalytics(null);
    }

    public void closeAudio() {
        // Closing goes through the broadcast, so it takes the same path as the notification's
        // close button.
        getApplication().sendBroadcast(new Intent(GameAudioManager.AUDIO_ACTION_CLOSE));
    }

    public AudioControl getGlobalPlayer() {
        return AudioService.getGlobalPlayer();
    }

    public NFLVideoController.NFLMediaRequest getNFLMediaRequest() {
        return mediaRequest;
    }

    /**
     * Requests the publish point of the current media request again (a reload after a PCM prompt).
     */
    public void requestPPT(VolleyListener<NLSPublishPointResponse> callback) {
        requestPublishPoint(callback);
    }

    public void setPrepared(boolean prepared) {
        audioPlaying = prepared;
    }

    public void setInPCMPauseStatus(boolean inPCMPause) {
        pcmPendingResume = inPCMPause;
    }

    /**
     * Drops the game, camera and media request of the session, so no later answer or PCM continue
     * reopens it.
     */
    public void cleanGameData() {
        currentGame = null;
        currentCamera = null;
        mediaRequest = null;
    }

    public GameCamera getCurrentAudioGameCamera() {
        return currentCamera;
    }

    /**
     * Games match by SEO name; false if either game is null.
     */
    public boolean isSameGameToPlayingAudio(UIGame game) {
        return (game != null && currentGame != null) && TextUtils.equals(game.getNlsGame().getSeoName(), currentGame.getNlsGame().getSeoName());
    }

    public boolean isPlaying(UIGame game, GameCamera camera) {
        // True only while audioPlaying is set, for the same game and a camera equal to the current
        // one.
        return camera != null && currentCamera != null && audioPlaying && isSameGameToPlayingAudio(game) && camera.equals(currentCamera);
    }

    /**
     * Handles CLOSE: drops game and camera but keeps mediaRequest, stops PCM if the request has a
     * token, then detaches analytics and releases the player.
     */
    private void clearAudioSession() {
        audioPlaying = false;

        currentGame = null;
        currentCamera = null;

        clearAudioNotification();
        if (mediaRequest != null && !TextUtils.isEmpty(mediaRequest.pcmToken)) {
            PCMManager.getDefault().stop();
        }
        AudioService.getGlobalPlayer().setMediaAnalytics(null);
        AudioService.getGlobalPlayer().releaseMedia();
    }

    /**
     * Posts control notification 101 for the game; a null game posts nothing. A playing player
     * gets the pause action and icon, otherwise the resume action and the play icon.
     */
    public void updateAudioControlNotification(UIGame game) {
        if (game == null) {
            return;
        }

        Application application = getApplication();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, NOTIFICATION_CHANNEL);

        //view click
        Intent intent = new Intent(application, LaunchDispatcherActivity.class);
        intent.setData(Uri.parse(DeeplinkUtil.createGameDetailUri(game.getNlsGame())));
        // Request codes 1 to 5 keep this manager's PendingIntents apart, and FLAG_UPDATE_CURRENT
        // updates one already held under the same code and intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(application, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationViews.setOnClickPendingIntent(R.id.root, pendingIntent);

        //play/pause click
        boolean isPlaying = AudioService.getGlobalPlayer().isPlaying();
        intent = new Intent(isPlaying ? "com.garlavo.nfl.action_audio_pause" : "com.garlavo.nfl.action_audio_resume");
        pendingIntent = PendingIntent.getBroadcast(application, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationViews.setOnClickPendingIntent(R.id.audio_play, pendingIntent);
        notificationViews.setImageViewResource(R.id.audio_play, isPlaying ? R.drawable.audio_pause_state : R.drawable.audio_play_state);

        //close click
        intent = new Intent(AUDIO_ACTION_CLOSE);
        pendingIntent = PendingIntent.getBroadcast(application, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationViews.setOnClickPendingIntent(R.id.audio_stop, pendingIntent);

        //set title and description
        notificationViews.setTextViewText(R.id.audio_title, game.getTeamVSText());
        // The description always holds the live label; it is shown only for a live game.
        notificationViews.setViewVisibility(R.id.audio_description, game.isLive() ? View.VISIBLE : View.GONE);
        notificationViews.setTextViewText(R.id.audio_description, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamestate.live"));

        builder.setSmallIcon(R.drawable.ic_stat_action_notification);
        builder.setAutoCancel(false);
        // Ongoing and not auto-cancelled, so the notification goes away only when the code cancels
        // 101.
        builder.setOngoing(true);
        builder.setCustomContentView(notificationViews);
        builder.setCustomBigContentView(notificationViews);

        notificationManager.notify(101, builder.build());
    }

    /**
     * Pauses playback, sets the pending flag, shows a toast and posts prompt 102, whose close and
     * continue buttons send PCM_CANCEL and PCM_CONTINUE to audioActionReceiver.
     */
    private void showPcmErrorNotification(boolean policyConflict) {
        pauseAudio();
        pcmPendingResume = true;

        Application application = getApplication();
        Intent intent;
        PendingIntent cancelPendingIntent;
        PendingIntent continuePendingIntent;

        Toast.makeText(application, ConfigurationManager.NLConfigurations.NLLocalization.getString(policyConflict ? "nl.pcm.policyconflict" : "nl.pcm.invalidparameter"), Toast.LENGTH_LONG).show();

        //cancel play
        intent = new Intent(AUDIO_ACTION_PCM_CANCEL);
        cancelPendingIntent = PendingIntent.getBroadcast(application, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //continue play
        intent = new Intent(AUDIO_ACTION_PCM_CONTINUE);
        continuePendingIntent = PendingIntent.getBroadcast(application, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(application, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_stat_action_notification)
                .setContentTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString(policyConflict ? "nl.pcm.policyconflict" : "nl.pcm.invalidparameter"))
                .setAutoCancel(false)
                .setOngoing(true)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(ConfigurationManager.NLConfigurations.NLLocalization.getString(policyConflict ? "nl.pcm.policyconflict" : "nl.pcm.invalidparameter")))
                .addAction(R.drawable.player_audio_close, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.pcm.close"), cancelPendingIntent)
                .addAction(R.drawable.player_audio_play, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.pcm.continue"), continuePendingIntent);

        notificationManager.notify(102, builder.build());
        // pauseAudio posted 101 again, so it is cancelled here, after the prompt is posted.
        notificationManager.cancel(101);
    }
}
