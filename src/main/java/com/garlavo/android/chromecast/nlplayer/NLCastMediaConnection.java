/*
 * Keeps a media connection in step with the cast manager's current session and remote media
 * client, so remote playback controls can be built against it. The constructor copies the
 * manager's session and client when it is already connected, then registers a listener that reads
 * both again on each connection change. setConnection enables the connection only while a remote
 * media client is held. Calling destroy removes that listener; until then the manager keeps a
 * reference to this object through it.
 */
package com.garlavo.android.chromecast.nlplayer;

import android.content.Context;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.interfaces.OnCastConnectionChangeListener;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.media.control.MediaConnection;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaRequest;

public class NLCastMediaConnection extends MediaConnection.AbstractMediaConnection {

    private final NLCastManager castManager;

    private final Context context;

    private CastSession castSession;

    private RemoteMediaClient remoteMediaClient;

    /**
     * Ignores the connected flag and reads the session and client from the manager again, so the
     * manager's state at that moment decides whether the connection is enabled.
     */
    private final OnCastConnectionChangeListener connectionChangeListener = new OnCastConnectionChangeListener() {

        @Override
        public void onConnectionChange(boolean connected) {
            setConnection(castManager.getCastSession(), castManager.getRemoteMediaClient());
        }
    };

    public NLCastMediaConnection(Context context) {
        this.context = context;
        this.castManager = NLCast.getManager();
        // Seeding here covers a cast session that is already connected when this object is built,
        // without waiting for a connection-change callback.
        if (castManager.isConnected()) {
            setConnection(castManager.getCastSession(), castManager.getRemoteMediaClient());
        }
        castManager.addConnectionChangeListener(connectionChangeListener);
    }

    public void setConnection(CastSession castSession, RemoteMediaClient remoteMediaClient) {
        // Compares by identity, not equals, so repeated calls with the same session and client
        // leave the enabled state untouched.
        if (this.castSession != castSession || this.remoteMediaClient != remoteMediaClient) {
            if (this.castSession != null && this.remoteMediaClient != null) {
                this.remoteMediaClient = null;
            }
            if (remoteMediaClient != null) {
                this.remoteMediaClient = remoteMediaClient;
            }
            this.castSession = castSession;
            this.remoteMediaClient = remoteMediaClient;
            // Enabled whenever a client is present, whether or not castSession is null.
            setEnabled(this.remoteMediaClient != null);
        }
    }

    public NLCastControl getRemoteControl(NLCastProvider mediaProvider) {
        return new NLCastControl(context, this, mediaProvider);
    }

    @Override
    public NLCastControl getRemoteControl(MediaControl preControl, MediaRequest request) {
        // The request must carry an NLCastProvider under NLCastProvider.KEY, or the cast throws
        // ClassCastException; the preceding control is not used.
        return getRemoteControl((NLCastProvider) request.getParam(NLCastProvider.KEY));
    }

    public void destroy() {
        // Must be called when this connection is discarded, or the registered listener keeps
        // calling setConnection on it.
        if (castManager != null) {
            castManager.removeConnectionChangeListener(connectionChangeListener);
        }
    }
}
