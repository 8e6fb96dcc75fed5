/*
 * Builds the Cast route dialogs, giving the controller dialog two on/off settings that the caller
 * can set on the factory beforehand. Both settings start as true and are copied into each new
 * controller dialog, so a change affects only dialogs created after it.
 */
package com.garlavo.android.chromecast.provider;

import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.app.MediaRouteControllerDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;

import com.garlavo.android.chromecast.ui.widget.NLMediaRouteControllerDialogFragment;

public class NLVideoMediaRouteDialogFactory extends MediaRouteDialogFactory {

    private boolean volumeControlEnabled = true;
    private boolean castControllerActivityEnabled = true;

    public void setEnableVolumeControl(boolean enabled) {
        volumeControlEnabled = enabled;
    }

    public boolean isEnableVolumeControl() {
        return volumeControlEnabled;
    }

    public boolean isEnableCastControllerActivity() {
        return castControllerActivityEnabled;
    }

    public void setEnableCastControllerActivity(boolean enabled) {
        castControllerActivityEnabled = enabled;
    }

    /**
     * Creates the controller dialog with this factory's volume and controller activity settings.
     */
    @Override
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        NLMediaRouteControllerDialogFragment dialogFragment = new NLMediaRouteControllerDialogFragment();
        dialogFragment.setEnableVolumeControl(volumeControlEnabled);
        dialogFragment.setEnableCastControllerActivity(castControllerActivityEnabled);
        return dialogFragment;
    }

    /**
     * The chooser dialog is the stock one and does not use either setting.
     */
    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }
}
