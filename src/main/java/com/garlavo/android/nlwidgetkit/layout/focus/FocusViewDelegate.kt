/*
 * Decides where directional focus goes for a container view, given the currently focused view and
 * the view that the framework's own search found. focusSearch keeps a result that lies inside the
 * container. Otherwise it follows the focused child's explicit nextFocus id for the direction.
 * Failing that, it tries the container's own list of up to four candidate ids, read from
 * attributes by NextFocusFinder, and falls back to foundView. requestChildFocus must be called as
 * focus changes so that lastFocusedView reports the child last focused. An id equal to
 * R.id.focus_non_view keeps focus where it is.
 */
package com.garlavo.android.nlwidgetkit.layout.focus

import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.garlavo.android.nlwidgetkit.R

open class FocusViewDelegate(
    val view: View,
    attrs: AttributeSet? = null
) : IFocusDelegate {

    private val nextFocusFinder: NextFocusFinder = NextFocusFinder(view, attrs)

    private var lastFocused: View? = null

    override val lastFocusedView: View?
        get() = lastFocused

    override fun focusSearch(focused: View?, direction: Int, foundView: View?): View? {
        // With no focused view there is nothing to move from, so this returns null.
        if (focused == null) return focused

        // A foundView that descends from this container is a move between its own children, so the
        // framework's choice is kept as is.
        if (isInnerFocusChange(foundView)) {
            return foundView
        }

        return when {
            // The focused child's explicit nextFocus id for this direction takes priority over the
            // container's id list.
            hasUserSetNextFocusForFocusedView(focused, direction) -> {
                if (isFocusToNonView(focused, direction)) {
                    focused
                } else {
                    // If the id does not resolve to a focusable view, the framework's foundView is
                    // used instead.
                    findNextFocusViewForFocusedView(focused, direction) ?: foundView
                }
            }

            // The container's own nextFocus id for this direction marks an edge that focus must
            // not cross, so focus stays put.
            isFocusToNonView(this.view, direction) -> {
                return focused
            }

            else -> findFocusViewFromNextIds(direction) ?: foundView
        }
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        lastFocused = focused
    }

    /**
     * Walks up the parent chain until it reaches this container (true) or a parent that is not a
     * ViewGroup (false); the parameter shadows the field, hence the labelled this.
     */
    protected fun isInnerFocusChange(view: View?): Boolean {
        if (view == null) return false
        val parent = view.parent
        if (parent == this@FocusViewDelegate.view) return true
        if (parent is ViewGroup) {
            return isInnerFocusChange(parent)
        }
        return false
    }

    /**
     * Directions other than the four arrows, such as FOCUS_FORWARD, never count as blocked.
     */
    protected fun isFocusToNonView(focused: View, direction: Int): Boolean {
        return when (direction) {
            View.FOCUS_LEFT -> R.id.focus_non_view == focused.nextFocusLeftId
            View.FOCUS_UP -> R.id.focus_non_view == focused.nextFocusUpId
            View.FOCUS_RIGHT -> R.id.focus_non_view == focused.nextFocusRightId
            View.FOCUS_DOWN -> R.id.focus_non_view == focused.nextFocusDownId
            else -> false
        }
    }

    protected fun hasUserSetNextFocusForFocusedView(focused: View, direction: Int): Boolean {
        return when (direction) {
            View.FOCUS_LEFT -> View.NO_ID != focused.nextFocusLeftId
            View.FOCUS_UP -> View.NO_ID != focused.nextFocusUpId
            View.FOCUS_RIGHT -> View.NO_ID != focused.nextFocusRightId
            View.FOCUS_DOWN -> View.NO_ID != focused.nextFocusDownId
            else -> false
        }
    }

    private fun findFocusViewFromNextIds(direction: Int): View? {
        // The map is empty when the delegate was built without attrs, so every direction yields
        // null here.
        val ids = nextFocusFinder.getNextFocusIds(direction) ?: return null

        for (id in ids) {
            // A 0 comes from a missing TypedArray, and NO_ID from an unset attribute;
            // focus_non_view is skipped here rather than blocking focus.
            if (id == 0 || View.NO_ID == id || R.id.focus_non_view == id) continue

            val view = findViewByIdUpward(id)
            // Hidden or disabled candidates are passed over so the next id is tried; for ids
            // [NO_ID, B, C, 0] with B gone, C is the one considered.
            if (view == null || View.VISIBLE != view.visibility || !view.isEnabled) continue

            val nextFocusView = handleFocusableView(view)
            if (nextFocusView != null) return nextFocusView
        }
        return null
    }

    /**
     * Unlike the id list, this does not test isEnabled; an id that is not found gives null through
     * handleFocusableView.
     */
    protected fun findNextFocusViewForFocusedView(view: View, direction: Int): View? {
        return when (direction) {
            View.FOCUS_LEFT -> if (View.NO_ID == view.nextFocusLeftId) null
            else handleFocusableView(findViewByIdUpward(view.nextFocusLeftId))

            View.FOCUS_RIGHT -> if (View.NO_ID == view.nextFocusRightId) null
            else handleFocusableView(findViewByIdUpward(view.nextFocusRightId))

            View.FOCUS_UP -> if (View.NO_ID == view.nextFocusUpId) null
            else handleFocusableView(findViewByIdUpward(view.nextFocusUpId))

            View.FOCUS_DOWN -> if (View.NO_ID == view.nextFocusDownId) null
            else handleFocusableView(findViewByIdUpward(view.nextFocusDownId))

            else -> null
        }
    }

    /**
     * If the view implements IFocusView, its last focused view or its first focusable
     * descendant is preferred over the view itself.
     *
     * @param nextFocusView the next view will be focus
     * @return the view will be focus, null that prevent to focus at any view
     * @see [IFocusView]
     */
    protected fun handleFocusableView(nextFocusView: View?): View? {
        if (nextFocusView == null) return null
        if (nextFocusView is IFocusView) {
            val lastFocusedView = nextFocusView.lastFocusedView
            // A remembered child is reused only if it is still visible and focusable right now.
            if (lastFocusedView != null && isFocusable(lastFocusedView)) {
                return lastFocusedView
            } else if (nextFocusView is ViewGroup) {
                val descendant = findFocusableDescendant(nextFocusView)
                if (descendant != null) {
                    return descendant
                }
            }
        }
        // This is reached when there is no usable remembered child and no focusable descendant, or
        // when the view is not an IFocusView.
        return if (isFocusable(nextFocusView)) nextFocusView else null
    }

    /**
     * Depth-first pre-order: a focusable child wins before any of its own descendants are
     * searched, and earlier children win over later ones.
     */
    private fun findFocusableDescendant(group: ViewGroup?): View? {
        if (group == null || group.childCount <= 0) return null
        val childCount = group.childCount
        for (index in 0 until childCount) {
            val child = group.getChildAt(index)
            if (isFocusable(child)) return child
            if (child is ViewGroup) {
                val descendant = findFocusableDescendant(child)
                if (descendant != null) return descendant
            }
        }
        return null
    }

    protected fun isFocusable(view: View?): Boolean {
        // In touch mode, a view must also be focusable in touch mode to qualify.
        return view != null && View.VISIBLE == view.visibility && view.isFocusable
                && (!view.isInTouchMode || view.isFocusableInTouchMode)
    }

    // Looks up the id in the view's subtree, then in each ancestor's subtree.
    private fun findViewByIdUpward(id: Int, view: View? = this.view): View? {
        if (view == null) return null
        // findViewById also matches the view itself, and each step up searches the whole ancestor
        // subtree again, so the nearest match in tree order wins.
        var result: View? = view.findViewById(id)
        if (result == null) {
            val parent = view.parent
            if (parent is ViewGroup) {
                result = findViewByIdUpward(id, parent)
            }
        }
        return result
    }

    /**
     * Snapshots the four candidate ids per direction when the delegate is constructed; later
     * changes to the view's nextFocus ids do not reach this list.
     */
    class NextFocusFinder(view: View?, attrs: AttributeSet?) {

        private val nextFocusIdsByDirection: MutableMap<Int, IntArray> = HashMap()

        init {
            if (view != null && attrs != null) {
                // With no context, the TypedArray is null and the three extra slots become 0.
                val a: TypedArray? =
                    view.context?.obtainStyledAttributes(attrs, R.styleable.IFocusView, 0, 0)

                // Slot 0 holds the standard nextFocusLeft id and slots 1 to 3 hold the extra
                // attributes; the other directions follow the same layout.
                nextFocusIdsByDirection[View.FOCUS_LEFT] = intArrayOf(
                    view.nextFocusLeftId,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusLeft2, View.NO_ID) ?: 0,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusLeft3, View.NO_ID) ?: 0,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusLeft4, View.NO_ID) ?: 0
                )
                nextFocusIdsByDirection[View.FOCUS_RIGHT] = intArrayOf(
                    view.nextFocusRightId,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusRight2, View.NO_ID) ?: 0,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusRight3, View.NO_ID) ?: 0,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusRight4, View.NO_ID) ?: 0
                )

                nextFocusIdsByDirection[View.FOCUS_UP] = intArrayOf(
                    view.nextFocusUpId,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusUp2, View.NO_ID) ?: 0,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusUp3, View.NO_ID) ?: 0,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusUp4, View.NO_ID) ?: 0
                )
                nextFocusIdsByDirection[View.FOCUS_DOWN] = intArrayOf(
                    view.nextFocusDownId,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusDown2, View.NO_ID) ?: 0,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusDown3, View.NO_ID) ?: 0,
                    a?.getResourceId(R.styleable.IFocusView_nextFocusDown4, View.NO_ID) ?: 0
                )
                // The TypedArray is recycled only after all four directions have been read.
                a?.recycle()
            }
        }

        /**
         * Keys other than the four View.FOCUS_ arrow constants return null.
         */
        fun getNextFocusIds(key: Int): IntArray? {
            return nextFocusIdsByDirection[key]
        }

    }

}
