/*
 * Shows a countdown split across up to four NLTextSwitcher children for day, hour, minute and
 * second, which a subclass names by id. After the view's XML children are inflated,
 * onFinishInflate looks each switcher up and hands it mInterval, already read from attributes by
 * the NLTimer constructor. updateTimer then receives the four parts that
 * NLTimer.updateTimer(String) splits from each tick and writes each into its switcher.
 */
package com.garlavo.android.nlwidgetkit.timer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garlavo.android.nlwidgetkit.textview.NLTextSwitcher;

/**
 * include all types of TextView which display partial part of the whole time string, like "Day","Hour","Minute","Second".
 * In our case, we display the whole time string in the following format: "Day-Hour-Minute-Second". Make sure that the time
 * string is always in that format.
 */
public abstract class NLComposedTimer extends NLTimer
{
    protected NLTextSwitcher mDay;
    protected NLTextSwitcher mHour;
    protected NLTextSwitcher mMinute;
    protected NLTextSwitcher mSecond;

    public NLComposedTimer(Context context)
    {
        super(context);
    }

    public NLComposedTimer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NLComposedTimer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NLComposedTimer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // onFinishInflate is called only when this view itself is inflated from XML, so a timer
        // created in code leaves all four switchers null and updateTimer has nothing to update.
        inflateRootLayout();
    }

    private void inflateRootLayout()
    {
        // An id absent from the layout leaves the field null, and every later use checks for null,
        // so any of the four parts may be left out of a layout.
        mDay = (NLTextSwitcher) findViewById(getDayViewId());
        if (mDay != null)
        {
            mDay.setAnimation(mInterval);
        }
        mHour = (NLTextSwitcher) findViewById(getHourViewId());
        if (mHour != null)
        {
            mHour.setAnimation(mInterval);
        }
        mMinute = (NLTextSwitcher) findViewById(getMinuteViewId());
        if (mMinute != null)
        {
            mMinute.setAnimation(mInterval);
        }
        mSecond = (NLTextSwitcher) findViewById(getSecondViewId());
        if (mSecond != null)
        {
            mSecond.setAnimation(mInterval);
        }
    }

    @Override
    public void updateTimer(String d, String h, String m, String second)
    {
        // setText is called only when a part differs from what is shown: ticking from 00-05-10-59
        // to 00-05-11-00 touches only the minute and second switchers.
        if (mDay != null && !TextUtils.equals(d, mDay.getCurrentText()))
        {
            mDay.setText(d);
        }
        if (mHour != null && !TextUtils.equals(h, mHour.getCurrentText()))
        {
            mHour.setText(h);
        }
        if (mMinute != null && !TextUtils.equals(m, mMinute.getCurrentText()))
        {
            mMinute.setText(m);
        }
        if (mSecond != null && !TextUtils.equals(second, mSecond.getCurrentText()))
        {
            mSecond.setText(second);
        }
    }

    protected abstract int getDayViewId();

    protected abstract int getHourViewId();

    protected abstract int getMinuteViewId();

    protected abstract int getSecondViewId();
}
