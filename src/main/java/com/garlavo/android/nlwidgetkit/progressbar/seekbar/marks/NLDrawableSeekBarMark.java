/*
 * Seek bar mark that paints a Drawable at the origin set by the base class draw, sized to the
 * drawable's intrinsic dimensions.
 */
package com.garlavo.android.nlwidgetkit.progressbar.seekbar.marks;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

public class NLDrawableSeekBarMark extends NLBaseSeekBarMark {
    private Drawable drawable;

    public NLDrawableSeekBarMark(@FloatRange(from = 0, to = 1) float progress, int offsetY, @NonNull Drawable drawable) {
        //noinspection SuspiciousNameCombination
        super(progress, offsetY, drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth());
        this.drawable = drawable;

        // A Drawable paints within its bounds, which start empty, so they are set once here to the
        // intrinsic size at (0,0) that innerDraw relies on.
        this.drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    protected void innerDraw(Canvas canvas) {
        drawable.draw(canvas);
    }
}
