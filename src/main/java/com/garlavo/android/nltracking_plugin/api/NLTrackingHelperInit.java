/*
 * Loaded by name through reflection in NLTrackingHelper.init, so renaming or moving this class
 * leaves the page registry empty.
 */
package com.garlavo.android.nltracking_plugin.api;

import com.garlavo.android.nfl.tracking.INLTrackingHelperInit;

public final class NLTrackingHelperInit implements INLTrackingHelperInit {

    @Override
    public void init() {
        NLTrackingMapping.init();
    }
}
