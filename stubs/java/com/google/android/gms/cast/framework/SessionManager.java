// Stand-in for com.google.android.gms.cast.framework.SessionManager of the Google Cast SDK (not
// served here). A session starts when a cast route is selected in the MediaRouter and ends when it
// is unselected; listeners hear each step on the main thread.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {

    private final Context appContext;
    private final CastContext castContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SessionManagerListener> listeners = new ArrayList<>();
    private CastSession currentSession;

    SessionManager(Context appContext, CastContext castContext) {
        this.appContext = appContext;
        this.castContext = castContext;
    }

    /**
     * The session class is ignored in this stub, so every listener hears every session; the SDK
     * delivers the callbacks only for sessions of the given class.
     */
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /**
     * Ends the current session by unselecting its route; stopCasting also stops the receiver.
     */
    public void endCurrentSession(boolean stopCasting) {
        MediaRouter.getInstance(appContext).unselect(stopCasting ? MediaRouter.UNSELECT_REASON_STOPPED
                : MediaRouter.UNSELECT_REASON_DISCONNECTED);
    }

    void startSession(MediaRouter.RouteInfo route) {
        final CastSession session = new CastSession(UUID.randomUUID().toString(),
                new CastDevice(route.getId(), route.getName()),
                castContext.getCastOptions().getReceiverApplicationId());
        currentSession = session;
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        castContext.updateCastState();
        // The receiver application is launched and joined one loop pass later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentSession != session || !session.isConnecting()) {
                    return;
                }
                session.state = Session.CONNECTED;
                for (SessionManagerListener listener : new ArrayList<>(listeners)) {
                    listener.onSessionStarted(session, session.getSessionId());
                }
                castContext.updateCastState();
            }
        });
    }

    void endSession() {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        session.state = Session.DISCONNECTED;
        currentSession = null;
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, 0);
        }
        castContext.updateCastState();
    }
}
