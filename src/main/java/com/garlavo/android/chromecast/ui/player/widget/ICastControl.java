package com.garlavo.android.chromecast.ui.player.widget;

import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.garlavo.android.chromecast.provider.NLCastProvider;

/**
 * A view of the cast controller that follows the video being cast and binds its widgets to the
 * cast UI controller.
 */
public interface ICastControl {

    void onPlayVideo(NLCastProvider castProvider);

    void onBindCastController(UIMediaController uiMediaController);
}
