package com.garlavo.android.nfl.tracking;

/**
 * Implementations are created by reflection and need a public no-argument constructor.
 */
public interface INLTrackingHelperInit {

    /**
     * Registers the tracked pages with {@link NLTrackingHelper}.
     */
    void init();
}
