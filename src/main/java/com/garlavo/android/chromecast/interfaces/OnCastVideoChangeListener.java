package com.garlavo.android.chromecast.interfaces;

import com.garlavo.android.chromecast.provider.NLCastProvider;

/**
 * Told when the media loaded on the receiver changes; either side may be null.
 */
public interface OnCastVideoChangeListener {

    void onVideoChange(NLCastProvider current, NLCastProvider last);
}
