/*
 * Round progress indicator: a thin ring, plus an arc that starts at 12 o'clock and sweeps
 * clockwise over the given percentage of 360°. By default the arc uses the theme's colorPrimary,
 * the ring uses colorPrimaryDark, and the arc width comes from a dimension resource. A
 * ProgressCircleConfig made with its Builder can replace any of these. setProgress stores the
 * value and requests a redraw through postInvalidate, which can be called from any thread.
 */
package com.garlavo.android.nlwidgetkit.progressbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.garlavo.android.nlwidgetkit.R;

public class NLBaseProgressCircle extends View {

    /**
     * Percentage, annotated as 0 to 100 on setProgress but not clamped. At 0 or below, only the
     * ring is drawn.
     */
    private int progress;
    private int borderColor;
    private int progressColor;

    private float strokeWidth;
    /**
     * The bounds are reused on every draw rather than allocated each time.
     */
    private RectF arcBounds;
    private Paint paint;

    public NLBaseProgressCircle(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Config values replace the theme defaults. Fields left unset keep them.
     */
    public NLBaseProgressCircle(Context context, ProgressCircleConfig config) {
        super(context);
        applyConfig(config);
    }

    public NLBaseProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public NLBaseProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NLBaseProgressCircle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        applyConfig(null);
    }

    /**
     * Each constructor reaches this method, either directly or through initPaint, so paint and
     * arcBounds exist before onDraw. Theme colors and the default width are set first, and config
     * values then override them.
     */
    private void applyConfig(ProgressCircleConfig config) {
        // Default color
        getThemeColor();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        arcBounds = new RectF();

        // Default stroke width
        strokeWidth = getContext().getResources().getDimension(R.dimen.default_stroke_width);

        if (config != null) {
            // A null color or a -1 stroke width means unset. Any other value, opaque white
            // included, replaces the default.
            if (config.getBorderColor() != null) {
                borderColor = config.getBorderColor();
            }
            if (config.getProgressStrokeColor() != null) {
                progressColor = config.getProgressStrokeColor();
            }
            if (config.getProgressStrokeWidth() != -1) {
                strokeWidth = config.getProgressStrokeWidth();
            }
        }
    }

    private void getThemeColor() {
        // With a null attribute set, values come from the context's theme; an attribute the theme
        // does not define reads as 0, which is transparent.
        TypedArray typedArray = getContext().obtainStyledAttributes(null, new int[]{R.attr.colorPrimary, R.attr.colorPrimaryDark});
        try {
            progressColor = typedArray.getColor(0, 0);
            borderColor = typedArray.getColor(1, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width is used, so a square view is assumed. The ring's radius is inset by half
        // its stroke so that it stays inside the view: width 100 and border 2 give center 50 and
        // radius 49.
        int centerXY = getWidth() / 2;

        // Draw border
        float borderWidth = getContext().getResources().getDimension(R.dimen.border_width);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        canvas.drawCircle(centerXY, centerXY, centerXY - (borderWidth / 2), paint);

        if (progress > 0) {
            // Draw progress
            paint.setColor(progressColor);
            paint.setStrokeWidth(strokeWidth);
            // Insets the arc by half the stroke plus 1 px. For example, a stroke of 8 gives an
            // offset of 5, which means bounds from 5 to 95 in a 100 px view.
            float offset = (strokeWidth + 2) / 2;
            arcBounds.set(offset, offset, getWidth() - offset, getHeight() - offset);
            // For example, progress 25 gives 90°, a quarter turn from the top round to 3 o'clock.
            float sweepAngle = 360f * (progress / 100f);
            // In Android's angles, 0 points to 3 o'clock and angles grow clockwise, so 270 is 12
            // o'clock.
            canvas.drawArc(arcBounds, 270, sweepAngle, false, paint);
        }
    }

    /**
     * Synchronized on the view; postInvalidate lets callers on other threads update progress.
     */
    public synchronized void setProgress(@IntRange(from = 0, to = 100) int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public static class ProgressCircleConfig {

        /**
         * Getters read straight from the builder, so changing the builder after build() also
         * changes this config.
         */
        Builder builder;

        public ProgressCircleConfig(@NonNull Builder builder) {
            this.builder = builder;
        }

        public Integer getBorderColor() {
            return builder.borderColor;
        }

        public Integer getProgressStrokeColor() {
            return builder.progressStrokeColor;
        }

        public float getProgressStrokeWidth() {
            return builder.progressStrokeWidth;
        }

        public static class Builder {

            /**
             * null (for a color) and -1 (for the width) mark a value as unset. See applyConfig.
             */
            Integer borderColor;
            Integer progressStrokeColor;
            /**
             * -1 marks the width as unset, so it cannot be used as a real width.
             */
            float progressStrokeWidth = -1;

            /**
             * Default to colorPrimaryDark
             */
            public Builder borderColor(@ColorInt int color) {
                this.borderColor = color;
                return this;
            }

            /**
             * Default to colorPrimary
             */
            public Builder progressStrokeColor(@ColorInt Integer color) {
                this.progressStrokeColor = color;
                return this;
            }

            public Builder progressStrokeWidth(float width) {
                this.progressStrokeWidth = width;
                return this;
            }

            public ProgressCircleConfig build() {
                return new ProgressCircleConfig(this);
            }

        }

    }
}
