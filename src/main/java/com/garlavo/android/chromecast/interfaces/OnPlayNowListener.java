package com.garlavo.android.chromecast.interfaces;

/**
 * Asked to start playback once the user (or the caller) has chosen to play now. Returns whether
 * the request was handled.
 */
public interface OnPlayNowListener {

    boolean onPlay();
}
