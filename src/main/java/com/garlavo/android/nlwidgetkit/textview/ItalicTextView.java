/*
 * Forces italic on every typeface this view gets: each constructor and both setTypeface overrides
 * ignore the requested style and pass ITALIC to applyStyle. applyStyle asks for an italic variant
 * of the given typeface. Any style bit the result lacks is faked on the paint with skew or fake
 * bold.
 */
package com.garlavo.android.nlwidgetkit.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ItalicTextView extends TextView {

    public ItalicTextView(Context context) {
        super(context);
        setTypeface(null, Typeface.ITALIC);
    }

    public ItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(null, Typeface.ITALIC);
    }

    public ItalicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(null, Typeface.ITALIC);
    }

    @TargetApi(21)
    public ItalicTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(null, Typeface.ITALIC);
    }

    @Override
    public void setTypeface(final Typeface tf) {
        applyStyle(tf, Typeface.ITALIC);
    }

    @Override
    public void setTypeface(final Typeface tf, final int style) {
        applyStyle(tf, Typeface.ITALIC);
    }

    private void applyStyle(final Typeface typeface, final int style) {

        if (style > 0) {

            Typeface tf;

            if (typeface == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(typeface, style);
            }

            refreshTypeface(tf);

            int typefaceStyle = 0;

            if (tf != null) {
                typefaceStyle = tf.getStyle();
            }

            // Holds the bits that were requested but that the typeface does not provide. For a
            // family with no italic variant, getStyle lacks ITALIC, so needStyle is ITALIC and the
            // text is skewed by -0.25.
            final int needStyle = style & ~typefaceStyle;

            getPaint().setFakeBoldText((needStyle & Typeface.BOLD) != 0);
            getPaint().setTextSkewX((needStyle & Typeface.ITALIC) != 0 ? -0.25f : 0f);

        } else {

            getPaint().setFakeBoldText(false);
            getPaint().setTextSkewX(0f);
            refreshTypeface(typeface);

        }

    }

    private void refreshTypeface(final Typeface tf) {

        // Nothing is done when the paint already holds this same Typeface instance.
        if (getPaint().getTypeface() != tf) {

            getPaint().setTypeface(tf);

            final float textScaleX = getTextScaleX();
            // The typeface was set on the paint directly rather than through TextView, so changing
            // the scale and restoring it makes the view measure and draw again with the new
            // typeface.
            setTextScaleX(textScaleX - 0.1f);
            setTextScaleX(textScaleX);

        }
    }
}
