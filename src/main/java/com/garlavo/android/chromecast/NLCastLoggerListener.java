/*
 * Logs each session-manager callback at info level through one shared CastLogger. Every callback
 * casts the generic Session to CastSession and forwards it to a matching public log method. That
 * method formats the session and the event's extra argument into a single message. Code that
 * already holds a CastSession can call the log methods directly.
 */
package com.garlavo.android.chromecast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.garlavo.android.chromecast.utils.CastLogger;

/**
 * A {@link SessionManagerListener} that logs every session event.
 */
class NLCastLoggerListener implements SessionManagerListener {

    /**
     * Static, so all listener instances write through one logger; it is created with the
     * SessionManagerListener interface class instead of this class.
     */
    private static final CastLogger logger = CastLogger.create(SessionManagerListener.class);

    /**
     * This cast, like the one in every callback below, throws ClassCastException if the manager
     * reports a session that is not a CastSession.
     */
    @Override
    public void onSessionEnded(Session session, int error) {
        logSessionEnded((CastSession) session, error);
    }

    @Override
    public void onSessionEnding(Session session) {
        logSessionEnding((CastSession) session);
    }

    @Override
    public void onSessionResumeFailed(Session session, int error) {
        logSessionResumeFailed((CastSession) session, error);
    }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) {
        logSessionResumed((CastSession) session, wasSuspended);
    }

    @Override
    public void onSessionResuming(Session session, String sessionId) {
        logSessionResuming((CastSession) session, sessionId);
    }

    @Override
    public void onSessionStartFailed(Session session, int error) {
        logSessionStartFailed((CastSession) session, error);
    }

    @Override
    public void onSessionStarted(Session session, String sessionId) {
        logSessionStarted((CastSession) session, sessionId);
    }

    @Override
    public void onSessionStarting(Session session) {
        logSessionStarting((CastSession) session);
    }

    @Override
    public void onSessionSuspended(Session session, int reason) {
        logSessionSuspended((CastSession) session, reason);
    }

    /**
     * Each message names the callback it mirrors; the labels s, i and b stand for the String, int
     * and boolean parameter of that callback.
     */
    public void logSessionStarting(CastSession castSession) {
        logger.info("onSessionStarting(castSession:{})", castSession);
    }

    public void logSessionStarted(CastSession castSession, String sessionId) {
        logger.info("onSessionStarted(castSession:{}, s:{})", castSession, sessionId);
    }

    public void logSessionStartFailed(CastSession castSession, int error) {
        logger.info("onSessionStartFailed(castSession:{}, i:{})", castSession, error);
    }

    public void logSessionEnding(CastSession castSession) {
        logger.info("onSessionEnding(castSession:{})", castSession);
    }

    public void logSessionEnded(CastSession castSession, int error) {
        logger.info("onSessionEnded(castSession:{}, i:{})", castSession, error);
    }

    public void logSessionResuming(CastSession castSession, String sessionId) {
        logger.info("onSessionResuming(castSession:{}, s:{})", castSession, sessionId);
    }

    public void logSessionResumed(CastSession castSession, boolean wasSuspended) {
        logger.info("onSessionResumed(castSession:{}, b:{})", castSession, wasSuspended);
    }

    public void logSessionResumeFailed(CastSession castSession, int error) {
        logger.info("onSessionResumeFailed(castSession:{}, i:{})", castSession, error);
    }

    public void logSessionSuspended(CastSession castSession, int reason) {
        logger.info("onSessionSuspended(castSession:{}, i:{})", castSession, reason);
    }
}
