/*
 * Joins two bitmaps side by side. Each is scaled to half the view's width and its full height; the
 * first is drawn at the left edge and the second right after it, and an optional vertical line
 * marks the seam. With no view size the bitmaps keep their own sizes, and the result is as wide as
 * both together and as tall as the taller one.
 */
package com.garlavo.android.nlwidgetkit.imageview.delegate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.garlavo.android.nlwidgetkit.imageview.config.NLImageJointConfig;

public class NLImageViewHorizontalJointDelegate extends BaseNLImageViewJointDelegate {

    public NLImageViewHorizontalJointDelegate(@NonNull View imageView, @NonNull NLImageJointConfig config, @Nullable OnImageJointCompleteCallback callback) {
        super(imageView, config, callback);
    }

    @Override
    protected Bitmap joint() {
        // For a 300x200 view both halves become 150x200, the second is drawn at x=150, and the
        // seam line runs from (150,0) to (150,200).
        int bitmapWidth = mContainerWidth / 2;
        int bitmapHeight = mContainerHeight;
        Bitmap leftBitmap = Bitmap.createScaledBitmap(mLeftBitmap, bitmapWidth > 0 ? bitmapWidth : mLeftBitmap.getWidth(), bitmapHeight > 0 ? bitmapHeight : mLeftBitmap.getHeight(), false);
        Bitmap rightBitmap = Bitmap.createScaledBitmap(mRightBitmap, bitmapWidth > 0 ? bitmapWidth : mRightBitmap.getWidth(), bitmapHeight > 0 ? bitmapHeight : mRightBitmap.getHeight(), false);
        int jointWidth = mContainerWidth > 0 ? mContainerWidth : leftBitmap.getWidth() + rightBitmap.getWidth();
        int jointHeight = mContainerHeight > 0 ? mContainerHeight : Math.max(leftBitmap.getHeight(), rightBitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(jointWidth, jointHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = createPaint();
        canvas.drawBitmap(leftBitmap, 0, 0, paint);
        // The right image starts at the left image's width, so the halves always meet exactly.
        canvas.drawBitmap(rightBitmap, leftBitmap.getWidth(), 0, paint);
        // A negative width, the config default, skips the line; a width of 0 gives Android's
        // one-pixel hairline.
        if (mJointConfig.getJointStrokeWidth() >= 0) {
            if (!TextUtils.isEmpty(mJointConfig.getJointStrokeColor())) {
                paint.setColor(Color.parseColor(mJointConfig.getJointStrokeColor()));
            }
            canvas.drawLine(leftBitmap.getWidth(), 0, leftBitmap.getWidth(), jointHeight, paint);
        }
        return result;
    }

}
