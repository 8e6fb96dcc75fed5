/*
 * A ProgressBar whose indeterminate drawable is replaced with an NLCastProgressDrawable during
 * construction and then tinted from the android:color attribute of the CastControllerLoadingView
 * styleable. Every constructor goes through init, which installs the drawable before reading
 * attributes, because setColor writes straight to that drawable.
 */
package com.garlavo.android.chromecast.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.garlavo.android.chromecast.R;

/**
 * Indeterminate progress bar drawn with a {@link NLCastProgressDrawable}.
 */
public class NLCastProgressBar extends ProgressBar {

    /**
     * Assigned once in init, before applyStyleAttributes calls setColor, so setColor never sees it
     * null after a constructor returns.
     */
    private NLCastProgressDrawable progressDrawable;

    public NLCastProgressBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NLCastProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NLCastProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NLCastProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Pre-Lollipop constructors have no style resource, so this overload passes defStyleRes as 0.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        init(context, attrs, defStyle, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        progressDrawable = new NLCastProgressDrawable();
        setIndeterminateDrawable(progressDrawable);
        applyStyleAttributes(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Same as the four-argument form with no default style resource.
     */
    private void applyStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        applyStyleAttributes(context, attrs, defStyle, 0);
    }

    private void applyStyleAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // attrs is null for the code-only constructor, so the color then comes from the defStyle
        // theme attribute, defStyleRes or the fallback below.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CastControllerLoadingView, defStyle, defStyleRes);
        // defaults to a translucent black (0x42000000)
        setColor(array.getColor(R.styleable.CastControllerLoadingView_android_color, 0x42000000));
        // The TypedArray is recycled once the color has been read and is not touched afterwards.
        array.recycle();
    }

    /**
     * The drawable scales this color's own alpha by its drawable alpha, so the shown alpha can be
     * lower than the alpha in this value.
     */
    public void setColor(int color) {
        progressDrawable.setColor(color);
    }

}
