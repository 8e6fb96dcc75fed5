package com.garlavo.android.nlwidgetkit.viewpager.interfaces;

/**
 * A page (Fragment or View) hosted by an {@link INLPagerSelectableAdapter}. NLViewPager tells it
 * when it becomes the selected page and when it stops being so.
 */
public interface INLPagerItem {

    void onPageSelected();

    void onPageUnSelected();
}
