// Stand-in for com.google.android.gms.cast.framework.Session of the Google Cast SDK (not served
// here): a session with a receiver, connecting, connected or ended.
package com.google.android.gms.cast.framework;

public abstract class Session {

    static final int CONNECTING = 1;
    static final int CONNECTED = 2;
    static final int DISCONNECTED = 3;

    private final String sessionId;
    int state = CONNECTING;

    protected Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }
}
