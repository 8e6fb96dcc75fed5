package com.garlavo.android.nlwidgetkit.inlinelayout.interfaces;

import android.support.design.widget.AppBarLayout;

import com.garlavo.android.nlwidgetkit.layout.NLHeaderCollapsibleLayout;

/**
 * Follows the header that holds the inline content's anchor: an AppBarLayout's offset or an
 * {@link NLHeaderCollapsibleLayout}'s collapsing.
 */
public interface INLInlineLayoutAware extends AppBarLayout.OnOffsetChangedListener,
        NLHeaderCollapsibleLayout.OnHeaderCollapsingChangedListener {
}
