package com.garlavo.android.nlwidgetkit.layout.focus

import android.view.View

/**
 * <p>
 * the interface provides an override method [.focusSearch] for origin ViewGroup#focusSearch.
 * In this method, parent views can wrap the [foundView] and return a new view,
 * which should be one of their descendants.
 * </p>
 * <p/>
 * Example
 * ```
 * viewGroup.requestChildFocus(child, focused);
 * ...
 * final View foundView = super.focusSearch(focused, direction);
 * ...
 * View newFoundView = delegate.focusSearch(focused, direction, foundView);
 * return newFoundView;
 * ```
 *
 * ##### Parameters
 * @param focused   The currently focused view
 * @param direction the focus direction
 * @param foundView this delegate can wrap [foundView] to return a new view
 */
interface IFocusDelegate : IFocusView {

    /**
     * Returns the view that should get focus. Returning focused keeps focus in place, and
     * returning foundView accepts the platform's choice.
     */
    fun focusSearch(focused: View?, direction: Int, foundView: View?): View?
    fun requestChildFocus(child: View?, focused: View?)

}
