// Stand-in for com.google.android.gms.cast.framework.CastSession of the Google Cast SDK (not served
// here): the session with one cast device, giving its RemoteMediaClient while connected.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class CastSession extends Session {

    private final CastDevice castDevice;
    private final String receiverApplicationId;
    private final RemoteMediaClient remoteMediaClient;

    CastSession(String sessionId, CastDevice castDevice, String receiverApplicationId) {
        super(sessionId);
        this.castDevice = castDevice;
        this.receiverApplicationId = receiverApplicationId;
        this.remoteMediaClient = new RemoteMediaClient(this);
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    /** Null unless the session is connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? remoteMediaClient : null;
    }

    /**
     * Sends a message on a custom namespace to the receiver application. It succeeds while the
     * session is connected; the stand-in receiver does not answer on custom namespaces.
     */
    public PendingResult<Status> sendMessage(String namespace, String message) {
        CastPendingResult<Status> result = new CastPendingResult<>();
        boolean sent = isConnected() && namespace != null && namespace.startsWith("urn:x-cast:") && message != null;
        result.setResult(sent ? new Status(0) : new Status(2100, "not connected or invalid message"));
        return result;
    }

    @Override
    public String toString() {
        return "CastSession{" + getSessionId() + ", device=" + castDevice + ", connected=" + isConnected() + '}';
    }
}
