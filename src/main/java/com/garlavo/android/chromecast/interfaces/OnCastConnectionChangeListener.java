package com.garlavo.android.chromecast.interfaces;

/**
 * Told when the cast session connects or disconnects.
 */
public interface OnCastConnectionChangeListener {

    void onConnectionChange(boolean connected);
}
