/*
 * A started service that drives the shared player held by GameAudioManager and shows its state as
 * an ongoing foreground notification. onCreate registers controlReceiver for seven broadcast
 * actions, and the buttons in the notification send those same actions, so taps come back into
 * this service. The refresh action supplies the game that pause, resume and PCM-continue redraw.
 * Id 101 is the player-control notification and 102 is the PCM error prompt with its close and
 * continue buttons.
 */
package com.garlavo.android.nfl.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.GameAudioManager;
import com.garlavo.android.nfl.ui.activity.impl.LaunchDispatcherActivity;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.util.DeeplinkUtil;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class NFLAudioServer extends Service {

    /**
     * Saves the application context before starting, so any caller's context can be used without
     * keeping an activity alive; a null context does nothing.
     */
    public static void startAudioService(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            Intent intent = new Intent(appContext, NFLAudioServer.class);
            appContext.startService(intent);
        }
    }

    /**
     * Static and written both here and in onCreate, each time from getApplicationContext.
     */
    private static Context appContext;
    protected NotificationManager mNotificationManager;
    private RemoteViews notificationViews;
    /**
     * Only the refresh action sets this field, so until it arrives, pause, resume and continue
     * change the player but draw no notification.
     */
    private UIGame currentGame;
    /**
     * Holds the position read just before the player is released for a PCM continue; it is reset
     * to -1 once used, and only positive values become a seek target.
     */
    private long pausedPosition;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives no interface; all control goes through the broadcast actions registered in
        // onCreate.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A single RemoteViews is reused for every control notification, so each update rewrites
        // all of its texts, icons and click targets.
        notificationViews = new RemoteViews(getApplication().getPackageName(), R.layout.comp_audio_notify);
        // Each action added to this filter is handled by a branch in controlReceiver.
        IntentFilter filter = new IntentFilter("com.garlavo.nfl.action_audio_resume");
        filter.addAction("com.garlavo.nfl.action_audio_pause");
        filter.addAction("com.garlavo.nfl.action_audio_close");
        filter.addAction("com.garlavo.nfl.action_audio_pcm_continue");
        filter.addAction("com.garlavo.nfl.action_audio_pcm_cancel");
        filter.addAction("com.garlavo.nfl.action_audio_refresh_notification");
        filter.addAction("com.garlavo.nfl.AUDIO_ACTION_PCM_ERROR");
        // The flag takes effect from Android 13; before it, the signature permission keeps other
        // apps from sending these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter, "com.garlavo.android.nfl.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate; without it the receiver
        // would outlive the service.
        GameAudioManager.getDefault().closeAudio();
        unregisterReceiver(controlReceiver);
        super.onDestroy();
    }

    /**
     * Full teardown, used by close and by PCM cancel. It clears the prepared and PCM-pause flags,
     * removes both notifications and leaves the foreground state. It then detaches analytics,
     * releases the player and drops the game data.
     */
    private void releaseAudio(){
        GameAudioManager.getDefault().setPrepared(false);
        GameAudioManager.getDefault().setInPCMPauseStatus(false);
        clearAudioNotification();
        GameAudioManager.getDefault().getGlobalPlayer().setMediaAnalytics(null);
        GameAudioManager.getDefault().getGlobalPlayer().releaseMedia();
        GameAudioManager.getDefault().cleanGameData();
    }

    /**
     * Pause and resume both redraw the notification after changing the player, so the play button
     * follows isPlaying; with a null game only the player changes.
     */
    public void pauseAudio(UIGame game) {
        GameAudioManager.getDefault().getGlobalPlayer().pauseMedia();
        updateAudioControlNotification(game);
    }

    public void resumeAudio(UIGame game) {
        GameAudioManager.getDefault().getGlobalPlayer().resumeMedia();
        updateAudioControlNotification(game);
    }

    /**
     * Needs a current media request; without one, nothing happens and pausedPosition is kept. With
     * a saved position of, say, 45000, that value is set as the seek target applied on prepare,
     * requestPPT(null) is issued, and the field returns to -1.
     */
    private void resumeFromPausedPosition(){
        if (GameAudioManager.getDefault().getNFLMediaRequest() == null) {
            return;
        }
        if (pausedPosition > 0) {
            GameAudioManager.getDefault().getNFLMediaRequest().setSeekWhenPrepared(pausedPosition);
        }
        GameAudioManager.getDefault().requestPPT(null);
        pausedPosition = -1;
    }

    /**
     * Reads the position before releaseMedia so that the value comes from the media that is still
     * loaded; it must run before resumeFromPausedPosition.
     */
    private void savePausedPosition(){
        pausedPosition = GameAudioManager.getDefault().getGlobalPlayer().getCurrentPosition();
        GameAudioManager.getDefault().getGlobalPlayer().releaseMedia();
    }

    /**
     * Each registered action has one branch here; any other action is ignored.
     */
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.garlavo.nfl.action_audio_close")){
                releaseAudio();
            }else if (TextUtils.equals(action, "com.garlavo.nfl.action_audio_pause")){
                pauseAudio(currentGame);
            } else if (TextUtils.equals(action, "com.garlavo.nfl.action_audio_resume")) {
                resumeAudio(currentGame);
            } else if (TextUtils.equals(action, "com.garlavo.nfl.action_audio_pcm_continue")) {
                // Saves the position and releases the player, asks for the media again at that
                // position, and removes the error prompt. forceStart then draws the pause button
                // even if the player does not yet report isPlaying, and the PCM pause flag is
                // cleared last.
                savePausedPosition();
                resumeFromPausedPosition();
                mNotificationManager.cancel(102);
                updateAudioControlNotification(currentGame, true);
                GameAudioManager.getDefault().setInPCMPauseStatus(false);

            } else if (TextUtils.equals(action, "com.garlavo.nfl.action_audio_pcm_cancel")) {
                // Cancel ends playback completely, the same as the close button.
                releaseAudio();
                mNotificationManager.cancel(102);
            } else if (TextUtils.equals(action, "com.garlavo.nfl.action_audio_refresh_notification")) {
                // A missing extra leaves currentGame null, so no notification is drawn; an extra
                // of another type makes the cast throw.
                currentGame = (UIGame) intent.getSerializableExtra("com.garlavo.nba.extra_audio_notification_game");
                updateAudioControlNotification(currentGame);
            } else if(TextUtils.equals(action, "com.garlavo.nfl.AUDIO_ACTION_PCM_ERROR")){
                // When the extra is absent it defaults to false, which selects the
                // invalid-parameter message.
                boolean isConflict = intent.getBooleanExtra("com.garlavo.nba.AUDIO_EXTRA_PCM_ONPOLICYCONFLICT", false);
                showPcmErrorNotification(isConflict);
            }
        }
    };

    /**
     * Pauses playback and sets the PCM pause flag, so continue or cancel must follow. It shows the
     * localized reason as a toast and as an ongoing notification 102 with close and continue
     * buttons. Request codes 4 and 5 keep these PendingIntents apart from the control
     * notification's, so FLAG_UPDATE_CURRENT does not replace the close button there.
     */
    private void showPcmErrorNotification(boolean isConflict){
        pauseAudio(currentGame);
        GameAudioManager.getDefault().setInPCMPauseStatus(true);
        Application application = getApplication();
        Toast.makeText(application, ConfigurationManager.NLConfigurations.NLLocalization.getString(isConflict? "nl.pcm.policyconflict" : "nl.pcm.invalidparameter"),Toast.LENGTH_LONG).show();
        Intent intentClose = new Intent("com.garlavo.nfl.action_audio_close");
        PendingIntent piClose = PendingIntent.getBroadcast(application, 4, intentClose, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent intentPcmContinue = new Intent("com.garlavo.nfl.action_audio_pcm_continue");
        PendingIntent piPcmContinue = PendingIntent.getBroadcast(application, 5, intentPcmContinue, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // On Android 8 and later a notification needs an existing channel, so the channel is
        // created on the first call and later calls find it and skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                mNotificationManager.getNotificationChannel("com.garlavo.android.nfl.gamepass") == null) {
            NotificationChannel channel = new NotificationChannel("com.garlavo.android.nfl.gamepass", "NFL", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(channel);

        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, "com.garlavo.android.nfl.gamepass");
        builder.setSmallIcon(R.drawable.ic_stat_action_notification)
                .setContentTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString(isConflict? "nl.pcm.policyconflict" : "nl.pcm.invalidparameter"))
                .setAutoCancel(false)
                .setOngoing(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(ConfigurationManager.NLConfigurations.NLLocalization.getString(
                        isConflict? "nl.pcm.policyconflict" : "nl.pcm.invalidparameter"
                )))
                .addAction(R.drawable.player_audio_close, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.pcm.close"), piClose)
                .addAction(R.drawable.player_audio_play, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.pcm.continue"), piPcmContinue);
        mNotificationManager.notify(102,
                builder.build());
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            mNotificationManager.notify(102, notification);
        } else {
            // Makes the error prompt the foreground notification while playback waits for the
            // user's choice.
            startForeground(102, notification);
        }
    }

    /**
     * Cancels both ids; stopForeground(true) also removes whichever notification the service was
     * promoted with.
     */
    public void clearAudioNotification() {
        mNotificationManager.cancel(101);
        mNotificationManager.cancel(102);
        stopForeground(true);
    }

    public void updateAudioControlNotification(UIGame game){
        updateAudioControlNotification(game, false);
    }

    /**
     * Does nothing for a null game. Otherwise it rebuilds notification 101: tapping the body opens
     * LaunchDispatcherActivity with the game's deep link, the play button sends pause while
     * playing or when forceStart is true and resume in all other cases, and stop sends close. For
     * example, with the player paused and forceStart false, the button shows audio_play_state and
     * sends resume.
     */
    public void updateAudioControlNotification(UIGame game, boolean forceStart) {
        if(game != null){
            Application application = getApplication();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    mNotificationManager.getNotificationChannel("com.garlavo.android.nfl.gamepass") == null) {
                NotificationChannel channel = new NotificationChannel("com.garlavo.android.nfl.gamepass", "NFL", NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mNotificationManager.createNotificationChannel(channel);

            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(application, "com.garlavo.android.nfl.gamepass");

            Intent intent = new Intent(application, LaunchDispatcherActivity.class);
            intent.setData(Uri.parse(DeeplinkUtil.createGameDetailUri(game.getNlsGame())));

            // Request codes 1, 2 and 3 keep the three PendingIntents distinct; FLAG_IMMUTABLE
            // states the mutability that recent Android versions require.
            PendingIntent piLaunch = PendingIntent.getActivity(application, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationViews.setOnClickPendingIntent(R.id.root, piLaunch);
            boolean playing = forceStart || GameAudioManager.getDefault().getGlobalPlayer().isPlaying();
            String action = playing ? "com.garlavo.nfl.action_audio_pause" : "com.garlavo.nfl.action_audio_resume";
            Intent intentPlay = new Intent(action);
            PendingIntent piPlay = PendingIntent.getBroadcast(application, 2, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationViews.setOnClickPendingIntent(R.id.audio_play, piPlay);
            notificationViews.setImageViewResource(R.id.audio_play,
                    playing ? R.drawable.audio_pause_state : R.drawable.audio_play_state);
            Intent intentClose = new Intent("com.garlavo.nfl.action_audio_close");
            PendingIntent piClose = PendingIntent.getBroadcast(application, 3, intentClose, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationViews.setOnClickPendingIntent(R.id.audio_stop, piClose);
            notificationViews.setTextViewText(R.id.audio_title,game.getTeamVSText());
            // The live label text is always set but is visible only for live games.
            notificationViews.setViewVisibility(R.id.audio_description, game.isLive()? View.VISIBLE: View.GONE);
            notificationViews.setTextViewText(R.id.audio_description, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamestate.live"));
            builder.setSmallIcon(R.drawable.ic_stat_action_notification);
            builder.setAutoCancel(false);
            builder.setBadgeIconType(Notification.BADGE_ICON_SMALL);
            builder.setOngoing(true);
            // The same RemoteViews is used for both the collapsed and the expanded layout.
            builder.setCustomContentView(notificationViews);
            builder.setCustomBigContentView(notificationViews);
            Notification notification = builder.build();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
                mNotificationManager.notify(101, notification);
            } else {
                // Promotes the service with the control notification, so it stays in the
                // foreground while audio is controlled from the notification.
                startForeground(101, notification);
            }
        }
    }


}
