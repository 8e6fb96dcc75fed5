package com.garlavo.android.chromecast.interfaces;

/**
 * Handles the choices of the cast queue popup: play now, add to queue, play next. Each returns
 * whether the request was sent.
 */
public interface OnPopupMenuListener extends OnPlayNowListener {

    boolean onAddToQueueClicked();

    boolean onPlayNextClicked();
}
