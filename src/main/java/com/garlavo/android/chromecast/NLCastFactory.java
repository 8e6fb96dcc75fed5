package com.garlavo.android.chromecast;

/**
 * Creates the {@link NLCastManager} that {@link NLCast#getManager()} hands out, so an app can
 * supply its own subclass.
 */
public interface NLCastFactory {

    NLCastManager createCastManager();
}
