/*
 * Callbacks that refresh a play-by-play row holder with highlight and position, and report
 * playback time, duration passed as text.
 */
package com.garlavo.android.nfl.assists;

import com.garlavo.android.nfl.ui.model.UIGamePbpRow;

public interface GamePbpCallBack {
    void updateGamePbpHolder(UIGamePbpRow item, boolean highlight, int position);

    /**
     * Update play position
     */
    void updateGamePbpHolderPosition(long currentTimeMs, String durationTimeMs);


}
