package com.garlavo.android.chromecast.interfaces;

/**
 * Told when the receiver's player state (a MediaStatus.PLAYER_STATE_* value) changes.
 */
public interface OnCastPlaybackStatusChangeListener {

    void onPlaybackStatusChange(int playbackStatus);
}
