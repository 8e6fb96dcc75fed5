/*
 * Runs audio playback inside an Android service and gives callers one process-wide shared player.
 * Each service instance owns an AudioControl, gives it a player from MediaPlayerManager in
 * onCreate, and hands it out through AudioBinder. A global startService binds a static connection.
 * Its callback wraps the service's player into the static globalPlayer, attaches three
 * broadcasters and releases a latch that getGlobalPlayer waits on. The lock on globalPlayer guards
 * globalBound and connectLatch, and the deprecated broadcasters turn player events into
 * AudioReceiver broadcasts only while the receiver is enabled.
 */
package com.garlavo.media.control;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

public class AudioService extends Service {

    public static final String TAG = "AudioService";

    /**
     * Set only in onCreate, so the deprecated register calls and the broadcasters do nothing until
     * a service instance exists; volatile so other threads see the stored value.
     */
    private static volatile Context appContext;

    /**
     * True from a global startService until stopService, guarded by the globalPlayer lock, so
     * unbindService is only called on the global connection while it is bound.
     */
    private static boolean globalBound;
    /**
     * Non-null only between a global start and the first connect, disconnect or stop; whoever
     * counts it down also clears it, so later getGlobalPlayer calls return at once.
     */
    private static CountDownLatch connectLatch;
    /**
     * A static shell that is never replaced; the connection wraps the service's player into it,
     * and it also serves as the lock for the static state.
     */
    private static final AudioControl globalPlayer = new AudioControl();

    private static final ServiceConnection globalConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast works only for a binder returned by this service's onBind, which is what
            // this connection is bound to.
            final AudioControl player = AudioBinder.getPlayer(binder);
            synchronized (globalPlayer) {
                globalPlayer.wrap(player);
                player.addOnPreparedListener(preparedBroadcaster);
                player.addOnErrorListener(errorBroadcaster);
                player.addOnCompletionListener(completionBroadcaster);
                // Done inside the lock after wrapping and adding listeners, so a thread released
                // by the latch sees a wrapped global player.
                signalConnectLatch();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (globalPlayer) {
                if (globalPlayer != null) {
                    globalPlayer.removeOnPreparedListener(preparedBroadcaster);
                    globalPlayer.removeOnErrorListener(errorBroadcaster);
                    globalPlayer.removeOnCompletionListener(completionBroadcaster);
                    globalPlayer.destroy();
                }
                // The latch is released on disconnect as well, so threads blocked in
                // getGlobalPlayer return.
                signalConnectLatch();
            }
        }

        private void signalConnectLatch() {
            if (connectLatch != null) {
                connectLatch.countDown();
                connectLatch = null;
            }
        }
    };

    /**
     * Starts the service so it runs beyond any binding, and binds the shared connection when
     * global is true; a null context does nothing.
     */
    public static void startService(final Context context, final boolean global) {
        if (context != null) {
            final Context appContext = context.getApplicationContext();
            final Intent serviceIntent = createServiceIntent(appContext);
            appContext.startService(serviceIntent);
            synchronized (globalPlayer) {
                if (global) {
                    globalBound = true;
                    // Created under the lock before bindService, so the connect callback, which
                    // takes the same lock, finds it to count down.
                    connectLatch = new CountDownLatch(1);
                    appContext.bindService(serviceIntent, globalConnection, Context.BIND_AUTO_CREATE);
                }
            }
        }
    }

    /**
     * Unbinds the global connection if bound, releases any latch waiter, then stops the service;
     * the stop also runs when only startService without global was used.
     */
    public static void stopService(final Context context) {
        if (context != null) {
            final Context appContext = context.getApplicationContext();
            synchronized (globalPlayer) {
                if (globalBound) {
                    globalBound = false;
                    appContext.unbindService(globalConnection);
                    if (connectLatch != null) {
                        connectLatch.countDown();
                        connectLatch = null;
                    }
                }
            }
            appContext.stopService(createServiceIntent(appContext));
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the application context is used
     * here and in unbindService so the pair matches.
     */
    public static void bindService(final Context context, final ServiceConnection conn) {
        if (context != null) {
            final Context appContext = context.getApplicationContext();
            appContext.bindService(createServiceIntent(appContext), conn, Context.BIND_AUTO_CREATE);
        }
    }

    public static void unbindService(final Context context, final ServiceConnection conn) {
        if (context != null) {
            context.getApplicationContext().unbindService(conn);
        }
    }

    /**
     * Blocks while a global start is still waiting for its connection, then returns the shared
     * player; with no latch pending it returns immediately, possibly before anything was wrapped.
     */
    public static AudioControl getGlobalPlayer() {
        final CountDownLatch latch;
        synchronized (globalPlayer) {
            latch = connectLatch;
        }
        // wait outside the lock so the connection callback can take it and count down
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interrupt after the
                // wait ends early.
                Thread.currentThread().interrupt();
            }
        }
        return globalPlayer;
    }

    @Deprecated
    public static void setAudioReceiverEnabled(final boolean enabled) {
        AudioReceiver.setEnabled(enabled);
    }

    /**
     * Registers for the AudioReceiver action with the stored application context and silently does
     * nothing before any service onCreate.
     */
    @Deprecated
    public static void registerAudioReceiver(final AudioReceiver receiver) {
        final Context context = appContext;
        if (context != null) {
            context.registerReceiver(receiver, new IntentFilter(AudioReceiver.ACTION));
        }
    }

    @Deprecated
    public static void unregisterAudioReceiver(final AudioReceiver receiver) {
        if (receiver != null) {
            final Context context = appContext;
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
        }
    }

    private static Intent createServiceIntent(final Context context) {
        return new Intent(context, AudioService.class);
    }

    /**
     * The enabled flag and the context are read again on each event, so setAudioReceiverEnabled
     * takes effect from the next event on.
     */
    @Deprecated
    private static final MediaControl.OnPreparedListener preparedBroadcaster =
            new MediaControl.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    if (AudioReceiver.enabled) {
                        final Context context = appContext;
                        if (context != null) {
                            final Intent intent = new Intent(AudioReceiver.ACTION);
                            intent.putExtra(AudioReceiver.EXTRA_STATUS, AudioReceiver.STATUS_PREPARED);
                            context.sendBroadcast(intent);
                        }
                    }
                }
            };

    @Deprecated
    private static final MediaControl.OnErrorListener errorBroadcaster =
            new MediaControl.OnErrorListener() {
                @Override
                public void onError(CharSequence errorMessageCharSequence) {
                    if (AudioReceiver.enabled) {
                        final Context context = appContext;
                        if (context != null) {
                            final Intent intent = new Intent(AudioReceiver.ACTION);
                            intent.putExtra(AudioReceiver.EXTRA_STATUS, AudioReceiver.STATUS_ERROR);
                            // The error text travels as a CharSequence extra that
                            // AudioReceiver.onReceive reads back.
                            intent.putExtra(AudioReceiver.EXTRA_ERROR, errorMessageCharSequence);
                            context.sendBroadcast(intent);
                        }
                    }
                }
            };

    @Deprecated
    private static final MediaControl.OnCompletionListener completionBroadcaster =
            new MediaControl.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (AudioReceiver.enabled) {
                        final Context context = appContext;
                        if (context != null) {
                            final Intent intent = new Intent(AudioReceiver.ACTION);
                            intent.putExtra(AudioReceiver.EXTRA_STATUS, AudioReceiver.STATUS_COMPLETED);
                            context.sendBroadcast(intent);
                        }
                    }
                }
            };

    /**
     * Each service instance owns one binder and one player, and the binder holds a reference back
     * to this service.
     */
    private final AudioBinder binder;
    private final AudioControl player;

    public AudioService() {
        binder = new AudioBinder(this);
        player = new AudioControl();
    }

    @Override
    public void onCreate() {
        // Stored first so broadcasts and receiver registration can use it as soon as a service
        // exists.
        appContext = getApplicationContext();
        super.onCreate();
        if (MediaLog.isLoggingEnabled()) {
            MediaLog.d(TAG, "Audio Service: onCreate().");
        }
        // The player gets its underlying instance here, not in the constructor.
        player.wrap(MediaPlayerManager.createAudioInstance(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (MediaLog.isLoggingEnabled()) {
            MediaLog.d(TAG, "Audio Service: onStartCommand(...).");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        player.destroy();
        if (MediaLog.isLoggingEnabled()) {
            MediaLog.d(TAG, "Audio Service: onDestroy().");
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (MediaLog.isLoggingEnabled()) {
            MediaLog.d(TAG, "Audio Service: onBind(...).");
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (MediaLog.isLoggingEnabled()) {
            MediaLog.d(TAG, "Audio Service: onUnbind(...).");
        }
        // Returning false tells the system not to call onRebind when clients bind again.
        return false;
    }

    public AudioControl getPlayer() {
        return player;
    }

    /**
     * Lets bound clients reach the service and its player; the static helpers cast the IBinder,
     * which throws ClassCastException for any other binder type.
     */
    public static class AudioBinder extends Binder {

        private final AudioService service;

        private AudioBinder(final AudioService service) {
            this.service = service;
        }

        public static AudioService getService(final IBinder binder) {
            return ((AudioBinder) binder).getService();
        }

        public AudioService getService() {
            return service;
        }

        public static AudioControl getPlayer(final IBinder binder) {
            return ((AudioBinder) binder).getPlayer();
        }

        public AudioControl getPlayer() {
            return service != null ? service.getPlayer() : null;
        }

    }

    /**
     * Subclasses implement the callbacks for events sent by the broadcasters above; onReceive is
     * final, so dispatch by status cannot be changed.
     */
    @Deprecated
    public static abstract class AudioReceiver extends BroadcastReceiver {

        public static final String ACTION = "com.garlavo.media.control.AudioService.AudioReceiver.ACTION";
        public static final String EXTRA_STATUS = "status";
        public static final String EXTRA_ERROR = "error";

        public static final int STATUS_NONE = 0;
        public static final int STATUS_PREPARED = 1;
        public static final int STATUS_ERROR = 2;
        public static final int STATUS_COMPLETED = 3;

        /**
         * Gates every broadcaster; false until setAudioReceiverEnabled(true) is called.
         */
        static volatile boolean enabled;

        static void setEnabled(final boolean enabled) {
            AudioReceiver.enabled = enabled;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing status becomes STATUS_NONE, which, like any unknown value, matches no case
            // and is ignored; status STATUS_ERROR calls onError with the error extra.
            int status = intent.getIntExtra(EXTRA_STATUS, STATUS_NONE);
            switch (status) {
                case STATUS_PREPARED:
                    onPrepared();
                    break;
                case STATUS_ERROR:
                    onError(intent.getCharSequenceExtra(EXTRA_ERROR));
                    break;
                case STATUS_COMPLETED:
                    onCompleted();
                    break;
            }
        }

        protected abstract void onPrepared();

        protected abstract void onBuffer(final boolean startBuffering);

        protected abstract void onError(final CharSequence message);

        protected abstract void onCompleted();

    }

}
