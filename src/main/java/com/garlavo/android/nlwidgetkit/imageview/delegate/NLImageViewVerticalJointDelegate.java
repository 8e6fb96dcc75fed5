/*
 * Joins two bitmaps one above the other. The first, held as the left bitmap, is scaled to the full
 * view width and half its height and drawn at the top; the second goes below it, and an optional
 * horizontal line marks the seam. With no view size both keep their own sizes. The result is then
 * as wide as the wider image and as tall as both together, and the second image starts right under
 * the first.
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

public class NLImageViewVerticalJointDelegate extends BaseNLImageViewJointDelegate {

    public NLImageViewVerticalJointDelegate(@NonNull View imageView, @NonNull NLImageJointConfig config, @Nullable OnImageJointCompleteCallback callback) {
        super(imageView, config, callback);
    }

    @Override
    protected Bitmap joint() {
        int bitmapWidth = mContainerWidth;
        // For a 200x300 view both halves become 200x150 and seamY is 150. For a view with no size
        // and images 100 and 80 tall, seamY is 100 and the result is 180 tall.
        int bitmapHeight = mContainerHeight / 2;
        Bitmap leftBitmap = Bitmap.createScaledBitmap(mLeftBitmap, bitmapWidth > 0 ? bitmapWidth : mLeftBitmap.getWidth(), bitmapHeight > 0 ? bitmapHeight : mLeftBitmap.getHeight(), false);
        Bitmap rightBitmap = Bitmap.createScaledBitmap(mRightBitmap, bitmapWidth > 0 ? bitmapWidth : mRightBitmap.getWidth(), bitmapHeight > 0 ? bitmapHeight : mRightBitmap.getHeight(), false);
        int jointWidth = mContainerWidth > 0 ? mContainerWidth : Math.max(leftBitmap.getWidth(), rightBitmap.getWidth());
        int jointHeight = mContainerHeight > 0 ? mContainerHeight : leftBitmap.getHeight() + rightBitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(jointWidth, jointHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = createPaint();
        canvas.drawBitmap(leftBitmap, 0, 0, paint);
        // The second image starts at the midpoint when a container size is set, otherwise right
        // below the first image.
        int seamY = mContainerHeight > 0 ? jointHeight / 2 : leftBitmap.getHeight();
        canvas.drawBitmap(rightBitmap, 0, seamY, paint);
        if (mJointConfig.getJointStrokeWidth() >= 0) {
            if (!TextUtils.isEmpty(mJointConfig.getJointStrokeColor())) {
                paint.setColor(Color.parseColor(mJointConfig.getJointStrokeColor()));
            }
            // Horizontal line along the seam; the stroke straddles the seam.
            canvas.drawLine(0, seamY, jointWidth, seamY, paint);
        }
        return result;
    }

}
