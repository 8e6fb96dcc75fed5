/*
 * A two-colour contrast bar whose team colours can be hidden by a preference. init keeps a white
 * default and reads left and right colours from the NLContrastProgressBar styleable, falling back
 * to white and grey. setColors always stores the requested colours, but passes them to the parent
 * bar only when SharedPreferenceManager reports that scores are shown; otherwise both sides are
 * painted white. Every constructor calls init after the parent constructor.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar;

public class FinalGameContrastView extends NLContrastProgressBar {

    private int leftPanelColor;
    private int rightPanelColor;
    private int defaultColor;

    public FinalGameContrastView(Context context) {
        super(context);
        init(context, null);
    }

    public FinalGameContrastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FinalGameContrastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FinalGameContrastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        // Colour used for both panels when scores are hidden.
        defaultColor = getContext().getResources().getColor(R.color.color_white);
        // When the view is created from code with no attributes, leftPanelColor and
        // rightPanelColor stay 0 until setColors is called.
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NLContrastProgressBar, 0, 0);
            // index 0: left color, index 1: right color
            if (typedArray.hasValue(0)) {
                // The fallback passed to getColor matches the else branch, so an unresolvable
                // value and an absent attribute both give white.
                leftPanelColor = typedArray.getColor(0, context.getResources().getColor(R.color.color_white));
            } else {
                leftPanelColor = context.getResources().getColor(R.color.color_white);
            }

            if (typedArray.hasValue(1)) {
                rightPanelColor = typedArray.getColor(1, context.getResources().getColor(R.color.color_grey));
            } else {
                rightPanelColor = context.getResources().getColor(R.color.color_grey);
            }
            // A TypedArray must be recycled once it has been read.
            typedArray.recycle();
        }
    }

    @Override
    public void setColors(@ColorInt int leftColor, @ColorInt int rightColor) {
        leftPanelColor = leftColor;
        rightPanelColor = rightColor;
        if(SharedPreferenceManager.getDefault().isShowScore())
            super.setColors(leftPanelColor, rightPanelColor);
        else
            super.setColors(defaultColor, defaultColor);
    }
}
