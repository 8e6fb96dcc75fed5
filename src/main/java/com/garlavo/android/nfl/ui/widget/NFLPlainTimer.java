/*
 * Connects NLPlainTimer to a count-down provider and the nfl_plain_timer layout. Each updateTimer
 * call is written to the text view as total minutes and two-digit seconds.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.timer.provider.BaseNLTimerProvider;
import com.garlavo.android.nlwidgetkit.timer.provider.NLCountDownTimerProvider;
import com.garlavo.android.nlwidgetkit.timer.view.NLPlainTimer;

import java.util.Locale;

/**
 * Count-down timer with one text view (R.id.plain_timer_text in nfl_plain_timer), showing the time
 * left as minutes and seconds, e.g. "1:05". Hours and days are folded into the minutes.
 */
public class NFLPlainTimer extends NLPlainTimer {

    public NFLPlainTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.nfl_plain_timer;
    }

    @Override
    protected int getTimerTextViewId() {
        return R.id.plain_timer_text;
    }

    @NonNull
    @Override
    protected BaseNLTimerProvider obtainTimerProvider(BaseNLTimerProvider.TimerProviderConfig config) {
        return new NLCountDownTimerProvider(config);
    }

    @Override
    public void updateTimer(String day, String hour, String min, String sec) {
        if (mTimerTextView != null) {
            // Days and hours become minutes: day "1", hour "2", min "3" gives 1440 + 120 + 3 =
            // 1563, and sec "7" then shows "1563:07".
            int minutes = parse(day) * 24 * 60 + parse(hour) * 60 + parse(min);
            // Locale.US keeps the digits ASCII whatever the device locale.
            mTimerTextView.setText(String.format(Locale.US, "%d:%02d", minutes, parse(sec)));
        }
    }

    /**
     * Null, blank or non-numeric text counts as 0. trim on null throws NullPointerException and
     * parseInt throws NumberFormatException, and both are caught as RuntimeException.
     */
    private static int parse(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
