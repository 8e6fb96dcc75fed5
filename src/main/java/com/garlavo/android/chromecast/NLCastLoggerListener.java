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
     * Log entries are tagged with SessionManagerListener rather than this class.
     */
    private static final CastLogger logger = CastLogger.create(SessionManagerListener.class);

    /**
     * Registered as a raw SessionManagerListener, so callbacks receive Session. Every override
     * casts to CastSession; a session of any other type throws ClassCastException.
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
    public void onSessionResumed(Session session, boolean b) {
        logSessionResumed((CastSession) session, b);
    }

    @Override
    public void onSessionResuming(Session session, String s) {
        logSessionResuming((CastSession) session, s);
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
    public void onSessionSuspended(Session session, int i) {
        logSessionSuspended((CastSession) session, i);
    }

    /**
     * These log methods are public and can also be called directly. All log at info level, and the
     * int arguments are the framework's codes passed through unchanged.
     */
    public void logSessionStarting(CastSession castSession) {
        logger.info("onSessionStarting(castSession:{})", castSession);
    }

    public void logSessionStarted(CastSession castSession, String s) {
        logger.info("onSessionStarted(castSession:{}, s:{})", castSession, s);
    }

    public void logSessionStartFailed(CastSession castSession, int i) {
        logger.info("onSessionStartFailed(castSession:{}, i:{})", castSession, i);
    }

    public void logSessionEnding(CastSession castSession) {
        logger.info("onSessionEnding(castSession:{})", castSession);
    }

    public void logSessionEnded(CastSession castSession, int i) {
        logger.info("onSessionEnded(castSession:{}, i:{})", castSession, i);
    }

    public void logSessionResuming(CastSession castSession, String s) {
        logger.info("onSessionResuming(castSession:{}, s:{})", castSession, s);
    }

    public void logSessionResumed(CastSession castSession, boolean b) {
        logger.info("onSessionResumed(castSession:{}, b:{})", castSession, b);
    }

    public void logSessionResumeFailed(CastSession castSession, int i) {
        logger.info("onSessionResumeFailed(castSession:{}, i:{})", castSession, i);
    }

    public void logSessionSuspended(CastSession castSession, int i) {
        logger.info("onSessionSuspended(castSession:{}, i:{})", castSession, i);
    }
}
