/*
 * Holds two options, volume control and the cast controller activity, both on by default, and
 * applies them to each NLVideoMediaRouteControllerDialog it builds in onCreateControllerDialog. It
 * keeps the latest dialog so that a later change to the activity option reaches the open dialog; a
 * volume change only affects dialogs built after it.
 */
package com.garlavo.android.chromecast.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialog;
import android.support.v7.app.MediaRouteControllerDialogFragment;

/**
 * Dialog fragment that hosts a {@link NLVideoMediaRouteControllerDialog}.
 */
public class NLMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    /**
     * The last dialog built; null until onCreateControllerDialog first runs.
     */
    private NLVideoMediaRouteControllerDialog dialog;
    private boolean enableCastControllerActivity = true;
    private boolean enableVolumeControl = true;

    /**
     * The dialog is not updated here, so the new value only reaches dialogs created afterwards.
     */
    public void setEnableVolumeControl(boolean enableVolumeControl) {
        this.enableVolumeControl = enableVolumeControl;
    }

    public boolean isEnableVolumeControl() {
        return enableVolumeControl;
    }

    public boolean isEnableCastControllerActivity() {
        return enableCastControllerActivity;
    }

    public void setEnableCastControllerActivity(boolean enableCastControllerActivity) {
        this.enableCastControllerActivity = enableCastControllerActivity;
        if (dialog != null) {
            dialog.setEnableCastTargetActivity(enableCastControllerActivity);
        }
    }

    @Override
    public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
        // Theme 0 is passed to the dialog constructor.
        NLVideoMediaRouteControllerDialog dialog = new NLVideoMediaRouteControllerDialog(context, 0);
        dialog.setVolumeControlEnabled(enableVolumeControl);
        dialog.setEnableCastTargetActivity(enableCastControllerActivity);
        this.dialog = dialog;
        return dialog;
    }
}
