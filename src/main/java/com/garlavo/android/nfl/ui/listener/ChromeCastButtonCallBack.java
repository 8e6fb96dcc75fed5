package com.garlavo.android.nfl.ui.listener;

/**
 * Single callback fired when a play-now button is clicked.
 */
public interface ChromeCastButtonCallBack {

    void onPlayNowClicked();

}
