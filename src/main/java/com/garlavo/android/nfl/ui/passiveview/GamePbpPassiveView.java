/*
 * Passive-view callback that delivers a loaded GamePbp to its view.
 */
package com.garlavo.android.nfl.ui.passiveview;

import com.garlavo.android.nfl.bean.GamePbp;

public interface GamePbpPassiveView extends BasePassiveView {

    void onGamePbpLoad(GamePbp response);

}
