/*
 * Drives the joining of two bitmaps into one for a view. The view's size is captured when the
 * delegate is built, and each half arrives through setLeftBitmap or setRightBitmap in any order.
 * Once both are present, the subclass's joint() draws the combined bitmap. The result then either
 * goes straight to the callback or is first cut to the configured outline by
 * NLImageViewOutlineCutDelegate. Subclasses share the container size, both bitmaps, the config and
 * createPaint.
 */
package com.garlavo.android.nlwidgetkit.imageview.delegate;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.garlavo.android.nlwidgetkit.imageview.config.NLImageJointConfig;
import com.garlavo.android.nlwidgetkit.imageview.config.NLImageOutlineCutConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseNLImageViewJointDelegate {

    public static final int JOINT_TYPE_HORIZONTAL = 1;
    public static final int JOINT_TYPE_VERTICAL = 2;
    public static final int JOINT_TYPE_DIAGONAL = 3;

    @IntDef({JOINT_TYPE_HORIZONTAL, JOINT_TYPE_VERTICAL, JOINT_TYPE_DIAGONAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JOINT_TYPE {

    }

    protected Bitmap mLeftBitmap;
    protected Bitmap mRightBitmap;
    /**
     * Taken from the view at construction; a view not yet laid out gives 0, and each subclass then
     * falls back to the bitmaps' own sizes.
     */
    protected int mContainerWidth;
    protected int mContainerHeight;
    protected NLImageJointConfig mJointConfig;
    protected OnImageJointCompleteCallback mCallback;

    public BaseNLImageViewJointDelegate(@NonNull View imageView, @NonNull NLImageJointConfig config, @Nullable OnImageJointCompleteCallback callback) {
        this.mContainerWidth = imageView.getWidth();
        this.mContainerHeight = imageView.getHeight();
        this.mJointConfig = config;
        this.mCallback = callback;
    }

    /**
     * With the callback gone, later joints still draw, but their results are discarded.
     */
    public void destroy() {
        this.mCallback = null;
    }

    /**
     * A null bitmap is ignored. If the other half has already arrived, the joint runs at once, and
     * it runs again each time either half is replaced later.
     */
    public void setLeftBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            mLeftBitmap = bitmap;
            if (mRightBitmap != null) {
                outlineJoint();
            }
        }
    }

    public void setRightBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            mRightBitmap = bitmap;
            if (mLeftBitmap != null) {
                outlineJoint();
            }
        }
    }

    /**
     * A bitmap with a zero side produces no result. An IllegalArgumentException is logged and no
     * callback is made; Bitmap creation throws one for zero sizes, and Color.parseColor throws one
     * for an unknown color string.
     */
    private void outlineJoint() {
        if (mLeftBitmap.getWidth() > 0 && mLeftBitmap.getHeight() > 0 && mRightBitmap.getWidth() > 0 && mRightBitmap.getHeight() > 0)
            try {
                doOutline(joint());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
    }

    /**
     * A null bitmap yields no callback. When the view size is 0, the cut canvas takes the joined
     * bitmap's size, so a 300x200 joint with no view size is cut on a 300x200 canvas.
     */
    protected void doOutline(Bitmap bitmap) {
        if (bitmap != null) {
            if (mJointConfig.getImageOutline() == NLImageViewOutlineCutDelegate.OUTLINE_NONE) {
                if (this.mCallback != null) {
                    this.mCallback.onImageJointComplete(bitmap);
                }
            } else {
                NLImageOutlineCutConfig config = new NLImageOutlineCutConfig.Builder(bitmap)
                        .containerWidth(this.mContainerWidth > 0 ? this.mContainerWidth : bitmap.getWidth())
                        .containerHeight(this.mContainerHeight > 0 ? this.mContainerHeight : bitmap.getHeight())
                        .outlineType(mJointConfig.getImageOutline())
                        .build();
                NLImageViewOutlineCutDelegate delegate = new NLImageViewOutlineCutDelegate(config);
                if (this.mCallback != null) {
                    this.mCallback.onImageJointComplete(delegate.cut());
                }
            }
        }
    }

    /**
     * Each subclass draws both halves and then the seam line with this one paint. The config alpha
     * is applied only within 0..255. The stroke width is set even when negative, since each
     * subclass skips the seam in that case.
     */
    protected Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (mJointConfig.getAlpha() >= 0 && mJointConfig.getAlpha() <= 255) {
            paint.setAlpha(mJointConfig.getAlpha());
        }
        paint.setStrokeWidth(mJointConfig.getJointStrokeWidth());
        return paint;
    }

    /**
     * Called only after both bitmaps are set and have positive sizes; returns the joined bitmap,
     * and null means no callback.
     */
    protected abstract Bitmap joint();

    public interface OnImageJointCompleteCallback {
        void onImageJointComplete(Bitmap bitmap);
    }

}
