/*
 * Paints a foreground drawable over a host View and keeps it in step with the host's drawable
 * state, layout and gravity. The host constructs it, which reads the foreground, gravity and
 * padding flag from XML, and then forwards its state, hotspot, layout, size and draw calls.
 * Setters and layout callbacks only set mForegroundBoundsChanged. draw consumes that flag and
 * places the drawable with Gravity.apply before painting, so bounds are recomputed at most once
 * per change. The host must call draw after its own content for the drawable to sit on top.
 */
package com.garlavo.android.nfl.ui.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.garlavo.android.nfl.R

class ForegroundDelegate(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
        private val view: View) {

    /**
     * Swapping clears the old drawable's callback and unschedules it, so it can no longer
     * invalidate the view. setWillNotDraw(false) is needed because a will-not-draw view skips its
     * draw pass and would leave the foreground unpainted. Assigning the same instance does
     * nothing.
     */
    var foreground: Drawable? = null
        set(drawable) {
            val oldDrawable = field
            if (oldDrawable != drawable) {
                if (oldDrawable != null) {
                    oldDrawable.callback = null
                    view.unscheduleDrawable(oldDrawable)
                }
                field = drawable
                mForegroundBoundsChanged = true
                if (drawable != null) {
                    view.setWillNotDraw(false)
                    drawable.callback = view
                    // Copies the host's current state so a stateful drawable shows, for example,
                    // its pressed look at once.
                    if (drawable.isStateful) {
                        drawable.state = view.drawableState
                    }
                    if (mForegroundGravity == Gravity.FILL) {
                        val padding = Rect()
                        drawable.getPadding(padding)
                    }
                } else {
                    view.setWillNotDraw(true)
                }
                view.requestLayout()
                view.invalidate()
            }
        }

    private var mForegroundGravity = Gravity.FILL
    private var mForegroundInPadding = true
    /**
     * Read and cleared only in draw, so bounds stay stale until the next draw.
     */
    private var mForegroundBoundsChanged = false
    /**
     * Reused on every recompute, so drawing allocates no rectangles.
     */
    private val mSelfBounds = Rect()
    private val mOverlayBounds = Rect()

    /**
     * A gravity without a horizontal part gets START, and one without a vertical part gets TOP.
     * For example, CENTER_VERTICAL becomes CENTER_VERTICAL or START, and FILL already has both
     * parts and stays unchanged. The equality check compares the raw value before this defaulting.
     */
    var foregroundGravity: Int
        get() = mForegroundGravity
        set(gravity) {
            @Suppress("NAME_SHADOWING")
            var gravity = gravity

            if (mForegroundGravity != gravity) {
                if ((gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                    gravity = gravity or Gravity.START
                }

                if ((gravity and Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                    gravity = gravity or Gravity.TOP
                }

                mForegroundGravity = gravity
                mForegroundBoundsChanged = true
                view.invalidate()

                if (mForegroundGravity == Gravity.FILL && foreground != null) {
                    val padding = foreground?.run {
                        val rect = Rect()
                        getPadding(rect)
                        rect
                    } ?: Rect()
                }

                view.requestLayout()
            }
        }

    init {

        // Gravity is read before the drawable, so the foreground setter already sees the XML
        // gravity.
        val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ForegroundLinearLayout, defStyle, 0)
        mForegroundGravity = a.getInt(
                R.styleable.ForegroundLinearLayout_android_foregroundGravity,
                mForegroundGravity)

        val d = a.getDrawable(
                R.styleable.ForegroundLinearLayout_android_foreground)
        if (d != null) {
            foreground = d
        }

        // Defaults to true, so the drawable spans the padding unless XML says otherwise.
        mForegroundInPadding = a.getBoolean(
                R.styleable.ForegroundLinearLayout_foregroundInsidePadding,
                true)

        // The TypedArray must be recycled and must not be read after this.
        a.recycle()
    }

    /**
     * Uses an identity check, and the host ORs it with its own verifyDrawable so the foreground's
     * invalidations are accepted.
     */
    fun verifyDrawable(who: Drawable): Boolean {
        return who === foreground
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    fun jumpDrawablesToCurrentState() {
        foreground?.jumpToCurrentState()
    }

    fun drawableStateChanged() {
        val d = foreground
        if (d != null && d.isStateful) {
            d.state = view.drawableState
        }
    }

    /**
     * The OR keeps a pending change from being cleared by a layout that reports changed as false.
     */
    fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        mForegroundBoundsChanged = mForegroundBoundsChanged || changed
    }

    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mForegroundBoundsChanged = true
    }

    fun draw(canvas: Canvas) {
        foreground?.run {
            val foreground = this
            // Bounds are recomputed lazily at draw time, then reused until the next layout, size,
            // foreground or gravity change.
            if (mForegroundBoundsChanged) {
                mForegroundBoundsChanged = false
                val selfBounds = mSelfBounds
                val overlayBounds = mOverlayBounds

                val w = view.right - view.left
                val h = view.bottom - view.top

                // Coordinates are local to the view. A 200x100 view gives (0,0,200,100) when
                // padding is included, and (10,10,190,90) when a padding of 10 on every side is
                // excluded.
                if (mForegroundInPadding) {
                    selfBounds.set(0, 0, w, h)
                } else {
                    selfBounds.set(view.getPaddingLeft(), view.getPaddingTop(),
                            w - view.getPaddingRight(), h - view.getPaddingBottom())
                }

                // Places the drawable's intrinsic size inside selfBounds by gravity. With FILL the
                // overlay equals selfBounds.
                Gravity.apply(mForegroundGravity, foreground.intrinsicWidth,
                        foreground.intrinsicHeight, selfBounds, overlayBounds)
                foreground.bounds = overlayBounds
            }
            foreground.draw(canvas)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun drawableHotspotChanged(x: Float, y: Float) {
        foreground?.setHotspot(x, y)
    }

}
