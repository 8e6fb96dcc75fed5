/*
 * Cuts a bitmap to a shape. cut() draws the shape as an opaque mask on a new transparent canvas of
 * the configured size, then draws the source over it with SRC_IN, so only the source pixels inside
 * the mask remain. The base joint delegate builds this class with the joined bitmap whenever the
 * config asks for an outline other than OUTLINE_NONE.
 */
package com.garlavo.android.nlwidgetkit.imageview.delegate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.garlavo.android.nlwidgetkit.imageview.config.NLImageOutlineCutConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NLImageViewOutlineCutDelegate {

    public static final int OUTLINE_NONE = 0;
    public static final int OUTLINE_CIRCLE = 1;
    public static final int OUTLINE_OVAL = 2;
    public static final int OUTLINE_ROUND_RECT = 3;
    public static final int OUTLINE_DIAMOND = 4;

    @IntDef({OUTLINE_NONE, OUTLINE_CIRCLE, OUTLINE_OVAL, OUTLINE_ROUND_RECT, OUTLINE_DIAMOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IMAGE_OUTLINE {

    }

    private NLImageOutlineCutConfig config;

    public NLImageViewOutlineCutDelegate(@NonNull NLImageOutlineCutConfig config) {
        this.config = config;
    }

    /**
     * The source is drawn at (0,0) without scaling, so pixels beyond the canvas are dropped, and a
     * smaller source leaves the rest of the shape transparent.
     */
    public Bitmap cut() {
        int width = config.getContainerWidth();
        int height = config.getContainerHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The alpha is set on the mask paint, which also draws the source, so it fades the result.
        if (config.getAlpha() >= 0 && config.getAlpha() <= 255) {
            paint.setAlpha(config.getAlpha());
        }
        switch (config.getOutlineType()) {
            // No mask is drawn here, so SRC_IN leaves the canvas fully transparent; the joint
            // delegate never reaches this case.
            case OUTLINE_NONE:
                break;
            case OUTLINE_CIRCLE:
                // The circle is centred and fits the shorter side, so a 300x200 canvas gives a
                // radius of 100 at (150,100).
                canvas.drawCircle(width / 2, height / 2, Math.min(width / 2, height / 2), paint);
                break;
            case OUTLINE_OVAL:
                canvas.drawOval(new RectF(0, 0, width, height), paint);
                break;
            case OUTLINE_ROUND_RECT:
                // The corners have a fixed 20-pixel radius whatever the canvas size.
                canvas.drawRoundRect(new RectF(0, 0, width, height), 20, 20, paint);
                break;
            case OUTLINE_DIAMOND:
                // The diamond's corners are the midpoints of the canvas's four edges.
                Path path = new Path();
                path.moveTo(width / 2, 0);
                path.lineTo(width, height / 2);
                path.lineTo(width / 2, height);
                path.lineTo(0, height / 2);
                path.close();
                canvas.drawPath(path, paint);
                break;
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(config.getSourceBitmap(), 0, 0, paint);
        return result;
    }

}
