/*
 * A MediaRouteButton with a switch for dark or light indicator art and a support flag. setSupport
 * sets the flag only when the caller allows casting and the NLCast manager reports an available
 * cast device. It then shows the button if the flag is set and hides it with GONE otherwise.
 */
package com.garlavo.android.chromecast.ui.widget;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;

import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.R;

/**
 * Media route button shown only when casting is supported and a cast device is available.
 */
public class NLMediaRouteButton extends MediaRouteButton {

    private boolean supported;

    public NLMediaRouteButton(Context context) {
        super(context);
    }

    public NLMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NLMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCastButtonStyle(boolean dark) {
        setRemoteIndicatorDrawable(getResources().getDrawable(dark ? R.drawable.mr_button_dark : R.drawable.mr_button_light));
    }

    public void setSupport(boolean supported) {
        // Device availability is checked only when this method is called, so the caller must call
        // setSupport again when availability changes.
        this.supported = supported && NLCast.getManager().isCastDeviceAvailable();
        setVisibility(this.supported ? VISIBLE : GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(supported && visibility == VISIBLE ? VISIBLE : visibility);
    }
}
