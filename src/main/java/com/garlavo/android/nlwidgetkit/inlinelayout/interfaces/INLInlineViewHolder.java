package com.garlavo.android.nlwidgetkit.inlinelayout.interfaces;

import android.view.View;

/**
 * A RecyclerView holder that the inline content can dock to.
 */
public interface INLInlineViewHolder {

    /**
     * @return the tag that names the content this holder shows
     */
    String getTag();

    /**
     * @return the view the inline content floats over, or null
     */
    View getAnchor();
}
