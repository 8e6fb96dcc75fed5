/*
 * Empty defaults for all nine cast session lifecycle callbacks; the session argument, session ids,
 * error and reason codes and the wasSuspended flag are all ignored, so a subclass that needs any
 * of them must override that method.
 */
package com.garlavo.android.chromecast.interfaces;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * {@link SessionManagerListener} for cast sessions with every callback empty, so users override
 * only the events they need.
 */
public class SessionManagerListenerImpl implements SessionManagerListener<CastSession> {

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    /**
     * wasSuspended tells a resume after suspension apart from other resumes; a subclass must
     * override this method to see it.
     */
    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }
}
