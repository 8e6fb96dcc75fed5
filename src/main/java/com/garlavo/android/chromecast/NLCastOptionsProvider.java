/*
 * Builds the Cast framework's options from a statically stored NLCastConfiguration. The media
 * options take the image picker, notification options and expanded controller activity. The outer
 * options take the receiver app id, volume delta, stop-on-disconnect flag and reconnection flag.
 */
package com.garlavo.android.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

import java.util.List;

/**
 * {@link OptionsProvider} for setting various
 * Cast options.
 *
 * <p>{@link #setCastConfiguration(NLCastConfiguration)} should be
 * called before the framework asks for the options.
 */
public class NLCastOptionsProvider implements OptionsProvider {

    /**
     * Static because the framework instantiates the provider itself; if still null when
     * getCastOptions runs, that method throws NullPointerException.
     */
    private static NLCastConfiguration sCastConfiguration;

    /**
     * Package-private, so only code in this package can install a configuration; a later call
     * replaces it for subsequent getCastOptions calls.
     */
    static void setCastConfiguration(NLCastConfiguration config) {
        sCastConfiguration = config;
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
            .setImagePicker(sCastConfiguration.getImagePicker())
            .setNotificationOptions(sCastConfiguration.getNotificationOptions())
            .setExpandedControllerActivityClassName(sCastConfiguration
                .getVideoControllerActivity().getName())
            .build();


        return new CastOptions.Builder()
            .setReceiverApplicationId(sCastConfiguration.getAppId())
            .setCastMediaOptions(mediaOptions)
            .setVolumeDeltaBeforeIceCreamSandwich(sCastConfiguration.getVolumeIncrement())
            .setStopReceiverApplicationWhenEndingSession(sCastConfiguration.isStopOnDisconnect())
            .setEnableReconnectionService(sCastConfiguration.isEnableWifiReconnect())
            .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context appContext) {
        // Returning null registers no session providers beyond the framework's own Cast provider.
        return null;
    }
}
