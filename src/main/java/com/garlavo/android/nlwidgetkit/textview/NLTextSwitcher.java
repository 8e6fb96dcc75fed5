/*
 * Acts as a TextSwitcher and as its own factory for the TextViews it flips between. Each TextView
 * is inflated from the textViewLayoutId attribute's layout or built with fixed defaults.
 * setAnimation installs the factory and vertical slide animations. It must run before
 * getCurrentText, which reads the text of the child that is shown.
 */
package com.garlavo.android.nlwidgetkit.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garlavo.android.nlwidgetkit.R;

public class NLTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * A value of -1 means no layout was given, and makeView builds a plain TextView.
     */
    private int layoutId = -1;

    public NLTextSwitcher(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public NLTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NLTextSwitcher, 0, 0);

            if (typedArray.hasValue(R.styleable.NLTextSwitcher_textViewLayoutId)) {
                layoutId = typedArray.getResourceId(R.styleable.NLTextSwitcher_textViewLayoutId, -1);
            }

            typedArray.recycle();
        }
    }

    @Override
    public View makeView() {
        TextView textView;

        if (layoutId == -1) {
            // Default look: centered, one line, 15 px padding, white 16 sp text on a black
            // background.
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            textView.setPadding(15, 15, 15, 15);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
            textView.setBackgroundColor(Color.BLACK);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            // The layout's root must be a TextView because of the cast. Passing this as parent
            // with attachToRoot false gives the view the switcher's layout params and leaves the
            // switcher to add it.
            textView = (TextView) layoutInflater.inflate(layoutId, this, false);
        }

        return textView;
    }

    public CharSequence getCurrentText() {
        TextView textView = (TextView) getCurrentView();

        return textView.getText();
    }

    public void setAnimation(long duration) {
        setFactory(this);

        // Incoming text slides up from 120 px below into place. Outgoing text slides from its
        // place to 120 px above. Both run over duration milliseconds.
        Animation mInAnimation = new TranslateAnimation(0, 0, 120, 0);
        mInAnimation.setDuration(duration);
        mInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        Animation mOutAnimation = new TranslateAnimation(0, 0, 0, -120);
        mOutAnimation.setDuration(duration);
        mOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        setInAnimation(mInAnimation);
        setOutAnimation(mOutAnimation);
    }
}
