/*
 * FrameLayout that hands focus handling to a FocusViewDelegate. Focus searches and child focus
 * changes are forwarded to the delegate, and lastFocusedView is read back from it.
 */
package com.garlavo.android.nlwidgetkit.layout.focus

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class FocusFrameLayout : FrameLayout, IFocusView {

    /**
     * Assigned in every constructor, so it is set before any focus call reaches this view.
     */
    private val focusDelegate: FocusViewDelegate

    override val lastFocusedView: View?
        get() = focusDelegate.lastFocusedView

    /**
     * No attribute set is available here, so the delegate gets only the view.
     */
    constructor(context: Context) : super(context) {
        focusDelegate = FocusViewDelegate(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        focusDelegate = FocusViewDelegate(this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        focusDelegate = FocusViewDelegate(this, attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        focusDelegate = FocusViewDelegate(this, attrs)
    }

    /**
     * Runs the framework search first and passes its result to the delegate, which returns the
     * view that finally gets focus.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        return focusDelegate.focusSearch(focused,
                direction,
                super.focusSearch(focused, direction))
    }

    /**
     * The framework updates focus first and the delegate is told afterwards.
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        focusDelegate.requestChildFocus(child, focused)
    }
}
