package com.garlavo.android.nlwidgetkit.viewpager.interfaces;

/**
 * Base interface of the kit's pager adapters.
 */
public interface INLPagerAdapter {

    /**
     * Drops the pager items the adapter keeps.
     */
    void destroy();
}
