/*
 * Draws a bar split into two coloured panels whose shared edge slants across the height. The left
 * panel takes a share of the width set by an "a:b" ratio string. Attributes are read once at
 * construction, the paints are built from them, and the paths are reused on every draw. onLayout
 * and updateProgressRatio recompute the left panel width from the measured width, and onLayout
 * also derives the slant from the height. onDraw paints the right panel, then an optional divider
 * stroke, then the left panel on top.
 */
package com.garlavo.android.nlwidgetkit.progressbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garlavo.android.nlwidgetkit.R;

public class NLContrastProgressBar extends View {

    protected float mLeftPanelWidth;
    protected int mLeftPanelColor;
    protected int mRightPanelColor;
    /**
     * Half the horizontal run of the slanted edge: the edge runs from mLeftPanelWidth +
     * mSlopeOffset at the top to mLeftPanelWidth - mSlopeOffset at the bottom.
     */
    protected float mSlopeOffset; // represents x length
    protected float mDividerWidth;
    protected int mDividerColor;
    /**
     * Stays null when the attribute is absent, which updatePanelWidths treats as an even split.
     */
    protected String mContrastRatio;

    private Paint leftPanelPaint;
    private Paint rightPanelPaint;
    private Paint dividerPaint;

    private Path leftPanelPath;
    private Path rightPanelPath;
    private Path dividerPath;

    public NLContrastProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public NLContrastProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NLContrastProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public NLContrastProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The attributes must be read before initPaints, which copies mDividerColor and mDividerWidth
     * into the divider paint. Without an AttributeSet both stay 0, as do the panel colours.
     */
    private void init(Context context, AttributeSet attributeSet) {
        initAttributes(context, attributeSet);
        initPaints();
        initPaths();
    }

    private void initPaths() {
        leftPanelPath = new Path();
        rightPanelPath = new Path();
        dividerPath = new Path();
    }

    private void initPaints() {
        leftPanelPaint = new Paint();
        leftPanelPaint.setAntiAlias(true);
        leftPanelPaint.setStyle(Paint.Style.FILL);

        rightPanelPaint = new Paint();
        rightPanelPaint.setAntiAlias(true);
        rightPanelPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(mDividerColor);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(mDividerWidth);
    }

    /**
     * Missing colours fall back to white, grey and transparent for the left panel, right panel and
     * divider. A missing divider width stays 0, which makes onDraw skip the divider stroke.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NLContrastProgressBar, 0, 0);

            if (typedArray.hasValue(R.styleable.NLContrastProgressBar_leftPanelColor)) {
                mLeftPanelColor = typedArray.getColor(R.styleable.NLContrastProgressBar_leftPanelColor, context.getResources().getColor(R.color.color_white));
            } else {
                mLeftPanelColor = context.getResources().getColor(R.color.color_white);
            }

            if (typedArray.hasValue(R.styleable.NLContrastProgressBar_rightPanelColor)) {
                mRightPanelColor = typedArray.getColor(R.styleable.NLContrastProgressBar_rightPanelColor, context.getResources().getColor(R.color.color_grey));
            } else {
                mRightPanelColor = context.getResources().getColor(R.color.color_grey);
            }

            if (typedArray.hasValue(R.styleable.NLContrastProgressBar_dividerColor)) {
                mDividerColor = typedArray.getColor(R.styleable.NLContrastProgressBar_dividerColor, context.getResources().getColor(android.R.color.transparent));
            } else {
                mDividerColor = context.getResources().getColor(android.R.color.transparent);
            }

            if (typedArray.hasValue(R.styleable.NLContrastProgressBar_dividerWidth)) {
                mDividerWidth = typedArray.getDimension(R.styleable.NLContrastProgressBar_dividerWidth, 0);
            }

            if (typedArray.hasValue(R.styleable.NLContrastProgressBar_contrastRatio)) {
                mContrastRatio = typedArray.getString(R.styleable.NLContrastProgressBar_contrastRatio);
            }

            typedArray.recycle();
        }
    }

    /**
     * Recomputing here keeps the split and the slant in step with every size change. Integer
     * division halves the height first, so a height of 101 gives 50. With a height of 100 the
     * offset is 50 / tan(65°) ≈ 23.3, so the edge leans 65 degrees from the horizontal.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updatePanelWidths();
        mSlopeOffset = (float) (getMeasuredHeight() / 2 / Math.tan(Math.toRadians(65d)));
    }

    /**
     * The divider's width is taken out first and the rest is shared in the ratio a:b, truncated to
     * whole pixels. Example: measured width 300, divider 10 and ratio "3:2" give 290 * 3 / 5 =
     * 174. Negative parts are clamped to 0, and a part that is not a number makes Float.parseFloat
     * throw NumberFormatException. "0:0" divides 0 by 0, and the int cast turns the resulting NaN
     * into 0.
     */
    private void updatePanelWidths() {
        float adjustLength = getMeasuredWidth() - mDividerWidth;
        // With no ratio the left panel gets half of the shared width, 145 in the example above.
        if (TextUtils.isEmpty(mContrastRatio)) {
            mLeftPanelWidth = adjustLength / 2;
        } else {
            String[] contrastRatioStrings = mContrastRatio.split(":");
            // Inputs such as "3", "3:" or "1:2:3" split into other than two parts and are
            // rejected.
            if (contrastRatioStrings.length != 2) {
                throw new IllegalArgumentException("The contrast ratio must be in format of x:x");
            } else {
                float a = Math.max(0, Float.parseFloat(contrastRatioStrings[0]));
                float b = Math.max(0, Float.parseFloat(contrastRatioStrings[1]));

                mLeftPanelWidth = (int) ((adjustLength * a) / (a + b));
            }
        }
    }

    /**
     * The calls run in stacking order: the right panel first, the divider stroke only when it has
     * width, and the left panel last so its slanted edge covers whatever lies under it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRightPanel(canvas);
        if (mDividerWidth != 0) {
            drawDivider(canvas);
        }
        drawLeftPanel(canvas);
    }

    /**
     * With no divider width, a 1.5-pixel dark grey strip with a shadow is first painted just
     * inside the slanted edge. The left panel is then painted over it, so only the part of the
     * shadow outside the panel stays visible. These style, colour and shadow settings stay on
     * dividerPaint afterwards.
     */
    private void drawLeftPanel(Canvas canvas) {
        if (mDividerWidth == 0) {
            dividerPaint.setStyle(Paint.Style.FILL);
            dividerPaint.setColor(Color.DKGRAY);
            dividerPaint.setShadowLayer(4, 0, 6, Color.DKGRAY);

            dividerPath.reset();
            dividerPath.moveTo(mLeftPanelWidth + mSlopeOffset - 1.5f, 0);
            dividerPath.lineTo(mLeftPanelWidth + mSlopeOffset, 0);
            dividerPath.lineTo(mLeftPanelWidth - mSlopeOffset, getHeight());
            dividerPath.lineTo(mLeftPanelWidth - mSlopeOffset - 1.5f, getHeight());
            dividerPath.close();

            canvas.drawPath(dividerPath, dividerPaint);
        }

        // The left panel is a quadrilateral from the view's left edge to the slanted edge at
        // mLeftPanelWidth ± mSlopeOffset.
        leftPanelPaint.setColor(mLeftPanelColor);
        leftPanelPath.reset();
        leftPanelPath.moveTo(0, 0);
        leftPanelPath.lineTo(mLeftPanelWidth + mSlopeOffset, 0);
        leftPanelPath.lineTo(mLeftPanelWidth - mSlopeOffset, getHeight());
        leftPanelPath.lineTo(0, getHeight());
        leftPanelPath.close();

        canvas.drawPath(leftPanelPath, leftPanelPaint);
    }

    /**
     * The line is shifted by half the divider width, so a stroke of that width fills the gap
     * between the left panel's edge and the right panel's edge, which starts mDividerWidth further
     * right.
     */
    private void drawDivider(Canvas canvas) {
        canvas.drawLine(mLeftPanelWidth + mSlopeOffset + mDividerWidth / 2, 0, mLeftPanelWidth - mSlopeOffset + mDividerWidth / 2, getHeight(), dividerPaint);
    }

    /**
     * The right panel's slanted side runs parallel to the left panel's edge, mDividerWidth to its
     * right, leaving the gap the divider fills.
     */
    private void drawRightPanel(Canvas canvas) {
        rightPanelPaint.setColor(mRightPanelColor);

        rightPanelPath.reset();
        rightPanelPath.moveTo(mLeftPanelWidth + mSlopeOffset + mDividerWidth, 0);
        rightPanelPath.lineTo(this.getWidth(), 0);
        rightPanelPath.lineTo(this.getWidth(), getHeight());
        rightPanelPath.lineTo(mLeftPanelWidth - mSlopeOffset + mDividerWidth, getHeight());
        rightPanelPath.close();

        canvas.drawPath(rightPanelPath, rightPanelPaint);
    }

    /**
     * Update the progress ratio shown by the view. The ratio needs to be in x:x format.
     *
     * @param progressRatio Progress ratio of the contrast view.
     */
    public void updateProgressRatio(String progressRatio) {
        // Null or empty input is ignored and the current ratio is kept. The width comes from
        // getMeasuredWidth, so a call before the first measure splits a width of 0 until onLayout
        // recomputes it.
        if (!TextUtils.isEmpty(progressRatio)) {
            mContrastRatio = progressRatio;
            updatePanelWidths();
            invalidate();
        }
    }

    /**
     * Update the progress ratio shown by the view.
     *
     * @param left  Progress ratio's left part. Must be a positive integer.
     * @param right Progress ratio's right part. Must be a positive integer.
     */
    public void updateProgressRatio(@IntRange(from = 1) int left, @IntRange(from = 1) int right) {
        // Builds, for example, "3:2" from 3 and 2 and routes it through the string overload, so
        // the same parsing and clamping apply.
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(left));
        builder.append(":");
        builder.append(String.valueOf(right));
        updateProgressRatio(builder.toString());
    }

    public void setColors(@ColorInt int leftColor, @ColorInt int rightColor) {
        mLeftPanelColor = leftColor;
        mRightPanelColor = rightColor;
        invalidate();
    }

    /**
     * Only the stroke and the panel offsets change here. mLeftPanelWidth, which subtracts the
     * divider width, is recomputed at the next layout or ratio update. A width of 0 switches
     * drawing to the shadowed strip in drawLeftPanel.
     */
    public void setDividerWidth(@FloatRange(from = 0) float width) {
        mDividerWidth = width;
        dividerPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Copied into the paint at once because the draw methods use dividerPaint and never re-read
     * mDividerColor.
     */
    public void setDividerColor(@ColorInt int dividerColor) {
        mDividerColor = dividerColor;
        dividerPaint.setColor(dividerColor);
        invalidate();
    }
}
