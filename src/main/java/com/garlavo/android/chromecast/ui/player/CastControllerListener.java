package com.garlavo.android.chromecast.ui.player;

/**
 * Told by {@link CastVideoController} when casting cannot go on as asked.
 */
public interface CastControllerListener {

    enum ErrorType {
        /** No connected session, or the receiver has no media session for this app. */
        NO_CONNECTION,
        /** The receiver plays other content than the controller's current video. */
        DIFFERENT_VIDEO,
    }

    void onError(ErrorType errorType);
}
