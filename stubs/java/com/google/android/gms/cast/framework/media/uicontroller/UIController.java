// Stand-in for com.google.android.gms.cast.framework.media.uicontroller.UIController of the Google
// Cast SDK (not served here): a view's controller that UIMediaController tells about the session
// and media status.
package com.google.android.gms.cast.framework.media.uicontroller;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public abstract class UIController {

    private RemoteMediaClient remoteMediaClient;

    /** The connected session's client; null while no session is connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public void onSessionConnected(CastSession castSession) {
        remoteMediaClient = castSession == null ? null : castSession.getRemoteMediaClient();
    }

    public void onSessionEnded() {
        remoteMediaClient = null;
    }

    public void onMediaStatusUpdated() {
    }

    public void onSendingRemoteMediaRequest() {
    }
}
