/*
 * A circular indeterminate progress bar. It installs an NLProgressDrawable as its indeterminate
 * drawable, sets the drawable's colour from the android:color attribute, then calls a hook that
 * subclasses can override.
 */
package com.garlavo.android.nlwidgetkit.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.garlavo.android.nlwidgetkit.R;

public class NLProgressBar extends ProgressBar {

    private NLProgressDrawable drawable;

    public NLProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Falls back to the nlProgressBarStyle theme attribute, so a theme can style every instance.
     */
    public NLProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.nlProgressBarStyle);
    }

    public NLProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDrawable(context, attrs, defStyleAttr);
    }

    private void initDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        this.drawable = new NLProgressDrawable();
        setIndeterminateDrawable(drawable);

        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NLProgressBar, defStyleAttr, 0);

        // Without android:color the ring is translucent black, 0x42000000.
        setColor(a.getColor(R.styleable.NLProgressBar_android_color, 0x42000000));

        a.recycle();

        initCustomSettings();
    }

    /**
     * Runs from the constructor after the colour is set, so a subclass override runs before that
     * subclass's own field initializers.
     */
    protected void initCustomSettings() {
    }

    public void setColor(int color) {
        drawable.setColor(color);
    }
}
