package com.garlavo.android.nlwidgetkit.layout.focus

import android.view.View

/**
 * A view group that remembers which of its descendants had focus last, so focus coming back to
 * the group can return to that view.
 */
interface IFocusView {

    /**
     * The descendant that had focus last, or null.
     */
    val lastFocusedView: View?
}
