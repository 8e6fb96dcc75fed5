/*
 * Gives a LinearLayout a foreground drawable by routing the platform foreground and gravity
 * accessors and the drawable lifecycle callbacks to a ForegroundDelegate. Each override runs the
 * LinearLayout behavior first and then the delegate. draw follows the same order, so the
 * foreground is painted over the children.
 */
package com.garlavo.android.nfl.ui.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.widget.LinearLayout

class ForegroundLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
     : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only after the LinearLayout constructor returns, so calls made during that
     * constructor find it unset.
     */
    private val mDelegate = ForegroundDelegate(context, attrs, defStyleAttr, this)

    override fun getForegroundGravity(): Int {
        return mDelegate.foregroundGravity
    }

    override fun setForegroundGravity(foregroundGravity: Int) {
        // Null while the base constructor applies XML attributes; the delegate reads them itself.
        mDelegate?.foregroundGravity = foregroundGravity
    }

    /**
     * Without the delegate's result, this view would ignore invalidations and animations from the
     * foreground drawable.
     */
    override fun verifyDrawable(dr: Drawable): Boolean {
        return super.verifyDrawable(dr) || mDelegate.verifyDrawable(dr)
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        mDelegate.jumpDrawablesToCurrentState()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        mDelegate.drawableStateChanged()
    }

    override fun setForeground(d: Drawable?) {
        // Null while the base constructor applies XML attributes; the delegate reads them itself.
        mDelegate?.foreground = d
    }

    override fun getForeground(): Drawable? {
        return mDelegate.foreground
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mDelegate.onLayout(changed, left, top, right, bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mDelegate.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * super.draw paints the background and children first, and the delegate then paints the
     * foreground over them.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        mDelegate.draw(canvas)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        mDelegate.drawableHotspotChanged(x, y)
    }

}
