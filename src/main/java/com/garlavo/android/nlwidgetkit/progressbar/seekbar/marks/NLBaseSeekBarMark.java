/*
 * Abstract mark drawn on a seek bar at a fractional position along its width. draw moves the
 * canvas origin to the mark's spot, lets a subclass paint at (0,0) through innerDraw, and then
 * restores the canvas.
 */
package com.garlavo.android.nlwidgetkit.progressbar.seekbar.marks;

import android.graphics.Canvas;
import android.support.annotation.FloatRange;

public abstract class NLBaseSeekBarMark {
    protected float progress;
    protected float offsetY;
    protected int markWidth;
    protected int markHeight;

    public NLBaseSeekBarMark(@FloatRange(from = 0, to = 1) float progress, int offsetY, int markHeight, int markWidth) {
        this.progress = progress;
        this.offsetY = offsetY;
        this.markHeight = markHeight;
        this.markWidth = markWidth;
    }

    public final void draw(Canvas canvas, int viewWidthWithoutPadding, int viewHeightWithoutPadding) {
        // The mark's left edge sits at this x and is not centred on it: progress 0.5 on a 200 px
        // track gives x = 100.
        int translateX = (int) (progress * viewWidthWithoutPadding);
        // The integer part is halved with integer division, and a positive offsetY lifts the mark:
        // height 40, mark 10 and offsetY 5 give (40 - 10) / 2 - 5 = 10.
        int translateY = (int) ((viewHeightWithoutPadding - markHeight) / 2 - offsetY);

        canvas.save();
        canvas.translate(translateX, translateY);
        innerDraw(canvas);
        canvas.restore();
    }

    protected abstract void innerDraw(Canvas canvas);

    public int getViewHeight() {
        // Room needed for the mark shifted either way by offsetY, for example 10 + 2 * 5 = 20.
        return (int) (markHeight + 2 * Math.abs(offsetY));
    }
}
