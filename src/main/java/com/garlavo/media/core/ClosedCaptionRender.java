package com.garlavo.media.core;

/**
 * Receives closed-caption samples and is told the playing position so it can show the ones that
 * are due.
 */
public interface ClosedCaptionRender {

    /**
     * May be called from any thread.
     */
    void postSample(long pts, String data);

    void updatePosition(long position);

    void reset();
}
