/*
 * Fits a TextView's single-line text to the view's width between paddings by changing the text
 * size in whole pixels. Width and text changes pick a direction: shrinkToFit steps the size down
 * until the text fits, and growToFit steps it back up to at most about the starting size. Both
 * measure through getCurrentTextWidth, which resets the shared TextPaint before measuring.
 */
package com.garlavo.android.nlwidgetkit.textview;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoSizeTextView extends TextView {

    // the initial text size.
    private final float originalTextSize = getTextSize();

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // An oldw of 0 is the first layout, which counts as a shrink so text that starts too wide
        // is reduced.
        if (w < oldw || oldw == 0) {
            // Shrink the text
            shrinkToFit();
        } else if (w > oldw) {
            // Grow the text
            growToFit();
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {

        super.onTextChanged(text, start, before, after);

        // before and after are the removed and inserted character counts, so longer text shrinks
        // and shorter text grows. While the view is being built its width is 0, so both methods
        // return at once.
        if (before < after) {
            // Shrink the text
            shrinkToFit();
        } else if (before > after) {
            // Grow the text
            growToFit();
        }
    }

    /**
     * Shrink text size to fit view.
     */
    private void shrinkToFit() {

        final CharSequence text = getText();
        if (TextUtils.isEmpty(text) || getWidth() <= 0) {
            return;
        }

        final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float currentTextWidth = getCurrentTextWidth();
        float currentTextSize = getTextSize();
        final TextPaint paint = getPaint();

        // A measured width of 0 ends the loop, so text that measures nothing cannot loop forever.
        // Each pass lowers the size by one pixel.
        while (currentTextWidth == 0 || currentTextWidth > availableWidth) {
            paint.setTextSize(currentTextSize);

            currentTextWidth = paint.measureText(text, 0, text.length()) + getCompoundDrawablePadding();
            if (currentTextWidth == 0) {
                break;
            }

            currentTextSize -= 1;
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
    }

    /**
     * Increase text size to fit view.
     */
    private void growToFit() {
        final CharSequence text = getText();
        if (TextUtils.isEmpty(text) || getWidth() <= 0) {
            return;
        }

        final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float currentTextWidth = getCurrentTextWidth();
        float currentTextSize = getTextSize();
        final TextPaint paint = getPaint();

        // Each pass tries one pixel larger and keeps that size only if the text still fits,
        // stopping once the size reaches originalTextSize.
        while (currentTextWidth == 0 || (currentTextWidth < availableWidth && currentTextSize < originalTextSize)) {
            paint.setTextSize(currentTextSize + 1);

            currentTextWidth = paint.measureText(text, 0, text.length()) + getCompoundDrawablePadding();
            if (currentTextWidth == 0 || currentTextWidth > availableWidth) {
                break;
            }

            currentTextSize += 1;
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);

    }

    /**
     * Get current text width.
     * @return float value.
     */
    private float getCurrentTextWidth() {
        final CharSequence text = getText();

        final TextPaint paint = getPaint();

        // The paint may still hold a trial size from a loop, so it is reset to the view's size
        // before measuring.
        paint.setTextSize(getTextSize());

        return paint.measureText(text, 0, text != null ? text.length() : 0) + getCompoundDrawablePadding();
    }

}
