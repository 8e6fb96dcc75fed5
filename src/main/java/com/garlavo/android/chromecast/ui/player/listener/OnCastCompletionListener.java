package com.garlavo.android.chromecast.ui.player.listener;

/**
 * Told when the controller's current video has played to its end on the receiver.
 */
public interface OnCastCompletionListener {

    void onCompletion();
}
