package com.garlavo.android.chromecast.provider;

import android.content.Context;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;

import com.garlavo.android.chromecast.ui.widget.NLMediaRouteButton;

/**
 * Action provider of the cast menu item: its button is an {@link NLMediaRouteButton} in the chosen
 * style.
 */
public class NLMediaRouteActionProvider extends MediaRouteActionProvider {

    private boolean castButtonStyle = true;

    public NLMediaRouteActionProvider(Context context) {
        super(context);
    }

    /**
     * Passed to {@link NLMediaRouteButton#setCastButtonStyle(boolean)}, now for a button already
     * created and later for the one created then.
     */
    public void setCastButtonStyle(boolean style) {
        castButtonStyle = style;
        MediaRouteButton button = getMediaRouteButton();
        if (button instanceof NLMediaRouteButton) {
            ((NLMediaRouteButton) button).setCastButtonStyle(style);
        }
    }

    @Override
    public MediaRouteButton onCreateMediaRouteButton() {
        NLMediaRouteButton button = new NLMediaRouteButton(getContext());
        button.setCastButtonStyle(castButtonStyle);
        return button;
    }
}
