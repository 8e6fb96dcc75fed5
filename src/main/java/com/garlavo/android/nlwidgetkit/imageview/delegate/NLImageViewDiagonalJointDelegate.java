/*
 * Joins two bitmaps along a diagonal of the view. Each is scaled to two thirds of the container,
 * loses the triangular corner that would cross the diagonal, and is drawn into opposite corners so
 * that the remaining cut edges meet on that line. The direction from the config picks which
 * diagonal is used and which corners the images go to. An optional stroke is then drawn along the
 * diagonal.
 */
package com.garlavo.android.nlwidgetkit.imageview.delegate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.garlavo.android.nlwidgetkit.imageview.config.NLImageJointConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NLImageViewDiagonalJointDelegate extends BaseNLImageViewJointDelegate {

    /**
     * LEFT_TO_RIGHT joins along the top-left to bottom-right diagonal; RIGHT_TO_LEFT joins along
     * the top-right to bottom-left one.
     */
    public static final int DIRECTION_LEFT_TO_RIGHT = 1;
    public static final int DIRECTION_RIGHT_TO_LEFT = 2;

    @IntDef({DIRECTION_LEFT_TO_RIGHT, DIRECTION_RIGHT_TO_LEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DIAGONAL_JOINT_DIRECTION {

    }

    public NLImageViewDiagonalJointDelegate(@NonNull View imageView, @NonNull NLImageJointConfig config, @Nullable OnImageJointCompleteCallback callback) {
        super(imageView, config, callback);
    }

    @Override
    protected Bitmap joint() {
        int direction = mJointConfig.getDiagonalJointDirection();
        int bitmapWidth = mContainerWidth * 2 / 3;
        int bitmapHeight = mContainerHeight * 2 / 3;
        Bitmap cuttedLeft = cutDiagonalHalf(Bitmap.createScaledBitmap(mLeftBitmap, bitmapWidth > 0 ? bitmapWidth : mLeftBitmap.getWidth(), bitmapHeight > 0 ? bitmapHeight : mLeftBitmap.getHeight(), false), true, direction);
        Bitmap cuttedRight = cutDiagonalHalf(Bitmap.createScaledBitmap(mRightBitmap, bitmapWidth > 0 ? bitmapWidth : mRightBitmap.getWidth(), bitmapHeight > 0 ? bitmapHeight : mRightBitmap.getHeight(), false), false, direction);
        // With no view size the halves keep their own size, and the result is made 3/2 of the
        // larger one, so 200-wide halves give a 300-wide result.
        int jointWidth = mContainerWidth > 0 ? mContainerWidth : Math.max(cuttedLeft.getWidth() * 3 / 2, cuttedRight.getWidth() * 3 / 2);
        int jointHeight = mContainerHeight > 0 ? mContainerHeight : Math.max(cuttedLeft.getHeight() * 3 / 2, cuttedRight.getHeight() * 3 / 2);
        Bitmap result = Bitmap.createBitmap(jointWidth, jointHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = createPaint();
        // A direction other than the two constants draws neither half, which leaves the result
        // transparent.
        if (direction == DIRECTION_LEFT_TO_RIGHT) {
            canvas.drawBitmap(cuttedLeft, 0, jointHeight / 3, paint);
            canvas.drawBitmap(cuttedRight, jointWidth / 3, 0, paint);
        } else if (direction == DIRECTION_RIGHT_TO_LEFT) {
            canvas.drawBitmap(cuttedLeft, 0, 0, paint);
            canvas.drawBitmap(cuttedRight, jointWidth / 3, jointHeight / 3, paint);
        }
        // The line is drawn after both halves so that it covers the seam; a configured color
        // replaces the paint color first.
        if (mJointConfig.getJointStrokeWidth() >= 0) {
            if (!TextUtils.isEmpty(mJointConfig.getJointStrokeColor())) {
                paint.setColor(Color.parseColor(mJointConfig.getJointStrokeColor()));
            }
            if (direction == DIRECTION_LEFT_TO_RIGHT) {
                canvas.drawLine(0, 0, jointWidth, jointHeight, paint);
            } else if (direction == DIRECTION_RIGHT_TO_LEFT) {
                canvas.drawLine(jointWidth, 0, 0, jointHeight, paint);
            }
        }
        return result;
    }

    /**
     * Draws a triangle over one corner of src, then draws src with SRC_OUT, which keeps source
     * pixels only where the triangle is not, so that corner turns transparent. The triangle's legs
     * are half the width and half the height, so its long edge lands on the diagonal once the half
     * is placed. For a 200x200 left half under RIGHT_TO_LEFT, the removed triangle is (200,100),
     * (100,200), (200,200).
     */
    private Bitmap cutDiagonalHalf(Bitmap src, boolean isLeft, int direction) {
        Bitmap result;
        int width = src.getWidth();
        int height = src.getHeight();
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Path path = new Path();
        if (isLeft) {
            if (direction == DIRECTION_RIGHT_TO_LEFT) {
                path.moveTo(width, height / 2);
                path.lineTo(width / 2, height);
                path.lineTo(width, height);
            } else if (direction == DIRECTION_LEFT_TO_RIGHT) {
                path.moveTo(width / 2, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height / 2);
            }
        } else {
            if (direction == DIRECTION_RIGHT_TO_LEFT) {
                path.moveTo(0, 0);
                path.lineTo(width / 2, 0);
                path.lineTo(0, height / 2);
            } else if (direction == DIRECTION_LEFT_TO_RIGHT) {
                path.moveTo(0, height / 2);
                path.lineTo(width / 2, height);
                path.lineTo(0, height);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(src, 0, 0, paint);
        return result;
    }

}
