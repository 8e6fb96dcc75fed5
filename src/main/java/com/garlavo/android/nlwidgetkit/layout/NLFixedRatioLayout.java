package com.garlavo.android.nlwidgetkit.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garlavo.android.nlwidgetkit.R;

/**
 * A FrameLayout whose height follows its width at a fixed ratio (widthRatio:heightRatio, 16:9
 * unless set), such as the place held for a video player.
 */
public class NLFixedRatioLayout extends FrameLayout {

    private float widthRatio = 16f;
    private float heightRatio = 9f;

    public NLFixedRatioLayout(Context context) {
        super(context);
    }

    public NLFixedRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NLFixedRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NLFixedRatioLayout, defStyleAttr, 0);
            widthRatio = a.getFloat(R.styleable.NLFixedRatioLayout_widthRatio, widthRatio);
            heightRatio = a.getFloat(R.styleable.NLFixedRatioLayout_heightRatio, heightRatio);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no usable ratio or no known width, it measures as a plain FrameLayout.
        if (widthRatio > 0 && heightRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width * heightRatio / widthRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
