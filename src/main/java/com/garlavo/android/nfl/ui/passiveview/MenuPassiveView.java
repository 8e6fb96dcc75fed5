/*
 * Menu view callback for a completed sign-out, plus inherited error callbacks.
 */
package com.garlavo.android.nfl.ui.passiveview;

public interface MenuPassiveView extends BasePassiveView{
    /**
     * sign out success
     */
    public void onSignOutSuccess();
}
