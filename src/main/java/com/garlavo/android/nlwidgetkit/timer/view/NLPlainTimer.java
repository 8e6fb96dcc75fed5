/*
 * Base for timers that show the time in a single TextView, which a subclass names by id and which
 * is looked up once this view's XML children are inflated; subclasses get the split parts through
 * NLTimer.updateTimer and write them to mTimerTextView.
 */
package com.garlavo.android.nlwidgetkit.timer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Only one TextView used during the whole process.
 */
public abstract class NLPlainTimer extends NLTimer
{
    protected TextView mTimerTextView;

    public NLPlainTimer(Context context)
    {
        super(context);
    }

    public NLPlainTimer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NLPlainTimer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NLPlainTimer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        inflateRootLayout();
    }

    private void inflateRootLayout()
    {
        // Stays null when the id is not in the layout, and the cast throws ClassCastException if
        // the view found is not a TextView.
        mTimerTextView = (TextView) findViewById(getTimerTextViewId());
    }

    /**
     * always a textView
     */
    protected abstract int getTimerTextViewId();
}
