package com.garlavo.android.nltracking_plugin.api;

/**
 * NLTrackingHelper.init creates this reflectively by its full name, so keep the class name and the
 * public no-arg constructor.
 */
public final class NLTrackingHelperInit implements INLTrackingHelperInit {

    @Override
    public void init() {
        NLTrackingMapping.init();
    }
}
