/*
 * Game detail view: signals loaded detail and inherits the error callbacks.
 */
package com.garlavo.android.nfl.ui.passiveview;

public  interface GameDetailPassiveView extends BasePassiveView {
    public void onGameDetailLoad();
}
