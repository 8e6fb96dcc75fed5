/*
 * Callbacks for the full replay, condensed and coaches film actions; only coaches film carries a
 * play-by-play row.
 */
package com.garlavo.android.nfl.ui.listener;

import com.garlavo.android.nfl.ui.model.UIGamePbpRow;

public interface BottomBroadCastCallBack {

    void onBottomFullReplay();

    void onBottomCondensed();

    void onBottomCoachesFilm(UIGamePbpRow uiGamePbpRow);
}
