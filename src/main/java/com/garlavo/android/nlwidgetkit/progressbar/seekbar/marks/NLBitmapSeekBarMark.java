/*
 * Seek bar mark that paints a fixed bitmap at the origin set by the base class draw, using an
 * anti-aliased paint.
 */
package com.garlavo.android.nlwidgetkit.progressbar.seekbar.marks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

public class NLBitmapSeekBarMark extends NLBaseSeekBarMark {
    private Bitmap bitmap;
    private Paint paint;

    public NLBitmapSeekBarMark(@FloatRange(from = 0, to = 1) float progress, int offsetY, @NonNull Bitmap bitmap) {
        // The mark's size is the bitmap's pixel size, passed as height then width to match the
        // base constructor's order.
        super(progress, offsetY, bitmap.getHeight(), bitmap.getWidth());
        this.bitmap = bitmap;

        // The paint is built once here and reused on every draw.
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void innerDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
