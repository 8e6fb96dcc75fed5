/*
 * Base view for countdown timers: it inflates its content, gets a BaseNLTimerProvider from the
 * subclass and turns provider ticks into four string parts for the subclass to show. A trigger
 * call replaces any running provider, then registers either this view or an outer observer with an
 * owner id; pause and resume remove and restore that same registration, which is why the observer
 * and owner id are kept in fields. Window attach calls resume, window detach calls detach, and
 * onTick feeds updateTimer(String), which splits the "Day-Hour-Minute-Second" text.
 */
package com.garlavo.android.nlwidgetkit.timer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garlavo.android.nlwidgetkit.R;
import com.garlavo.android.nlwidgetkit.timer.INLTimerObserver;
import com.garlavo.android.nlwidgetkit.timer.provider.BaseNLTimerProvider;

/**
 * general purpose
 */
public abstract class NLTimer extends LinearLayout implements INLTimerObserver {
    protected BaseNLTimerProvider mTimerProvider;
    /**
     * Tick interval in milliseconds; it goes into each config built by the two-long trigger
     * overloads and, in NLComposedTimer, into the switcher animations.
     */
    protected int mInterval = 1000;
    /**
     * Set only by pause and cleared only by resume, so resume does nothing until a pause has
     * happened, including on the first attach to a window.
     */
    private boolean paused;

    // these fields are used to register timerObserver after this view is resumed from pausing
    private INLTimerObserver timerObserver;
    private String timerOwnerId;

    public NLTimer(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public NLTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NLTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public NLTimer(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NLTimer, 0, 0);
            // hasValue keeps the 1000 default when the attribute is absent.
            if (ta.hasValue(R.styleable.NLTimer_intervalInMillis)) {
                mInterval = ta.getInteger(R.styleable.NLTimer_intervalInMillis, 1000);
            }
            ta.recycle();
            inflateRootLayout();
        }
    }

    private void inflateRootLayout() {
        // Content comes either from a layout id, inflated and attached straight into this
        // LinearLayout, or, when the id is 0, from a ready view; with neither, construction throws
        // NullPointerException. This runs from the constructor, so overrides must not rely on
        // subclass fields, which are not initialised yet.
        if (getRootLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getRootLayoutId(), this, true);
        } else {
            if (getInflatedRootView() == null) {
                throw new NullPointerException("Root view cannot be null");
            }
            addView(getInflatedRootView());
        }
    }

    public void trigger(long startTime, long endTime) {
        trigger(new BaseNLTimerProvider.TimerProviderConfig.Builder()
                .startTime(startTime).endTime(endTime).triggerInterval(mInterval).build());
    }

    public void trigger(long startTime, long endTime, INLTimerObserver timerObserver, @NonNull String timerOwnerId) {
        trigger(new BaseNLTimerProvider.TimerProviderConfig.Builder()
                .startTime(startTime).endTime(endTime).triggerInterval(mInterval).build(), timerObserver, timerOwnerId);
    }

    public void trigger(BaseNLTimerProvider.TimerProviderConfig config) {
        if (config != null) {
            // The old provider loses its observers and is paused before being replaced, so it
            // stops reaching this view; the outer observer fields are cleared so a later resume
            // registers this view itself.
            release();
            if (mTimerProvider != null) {
                mTimerProvider.pause();
            }
            this.timerObserver = null;
            this.timerOwnerId = null;
            mTimerProvider = obtainTimerProvider(config);
            mTimerProvider.addTimerObserver(this);
            mTimerProvider.kickoff();
        }
    }

    public void trigger(BaseNLTimerProvider.TimerProviderConfig config, INLTimerObserver timerObserver, @NonNull String timerOwnerId) {
        if (config != null) {
            release();
            if (mTimerProvider != null) {
                mTimerProvider.pause();
            }
            // Kept so that resume after a pause registers the same outer observer and owner id
            // again.
            this.timerObserver = timerObserver;
            this.timerOwnerId = timerOwnerId;
            mTimerProvider = obtainTimerProvider(config);
            mTimerProvider.registerOuterTimerObserver(timerObserver, timerOwnerId);
            mTimerProvider.kickoff();
        }
    }

    public void release() {
        if (mTimerProvider != null) {
            mTimerProvider.removeTimerObserver(this);
            mTimerProvider.unregisterOuterTimerObserver();
        }
    }

    public void pause() {
        if (mTimerProvider != null) {
            mTimerProvider.removeTimerObserver(this);
            mTimerProvider.unregisterOuterTimerObserver();
            mTimerProvider.pause();
            paused = true;
        }
    }

    public void resume() {
        if (mTimerProvider != null && paused) {
            if (timerObserver != null && timerOwnerId != null) {
                mTimerProvider.registerOuterTimerObserver(timerObserver, timerOwnerId);
            } else {
                mTimerProvider.addTimerObserver(this);
            }
            mTimerProvider.kickoff();
            paused = false;
        }
    }

    public void detach() {
        // pause runs first, removing observers and setting paused, so a later onAttachedToWindow
        // calls resume on this same provider.
        pause();
        if (mTimerProvider != null) {
            mTimerProvider.detach();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detach();
    }

    @Override
    public void onTick(@NonNull String time, String timerOwnerId) {
        updateTimer(time);
    }

    @Override
    public void onTimeUp() {
        release();
    }

    protected int getRootLayoutId() {
        return 0;
    }

    protected View getInflatedRootView() {
        return null;
    }

    /**
     * Splits a "Day-Hour-Minute-Second" string and passes its four parts on.
     *
     * @param time the realtime time, depending on "mInterval"
     */
    public void updateTimer(String time) {
        // Exactly four parts are needed: "01-02-03-04" goes on as day 01, hour 02, minute 03,
        // second 04, while "1-2-3" is dropped; String.split also discards trailing empty parts, so
        // "1-2-3-" gives three and is dropped too.
        if (!TextUtils.isEmpty(time) && time.contains("-")) {
            String[] timeArray = time.split("-");
            if (timeArray.length == 4) {
                updateTimer(timeArray[0], timeArray[1], timeArray[2], timeArray[3]);
            }
        }
    }

    @NonNull
    protected abstract BaseNLTimerProvider obtainTimerProvider(BaseNLTimerProvider.TimerProviderConfig config);

    /**
     * called internally, override this method to update specific views inside subclass.
     *
     * @param day   day string
     * @param hour  hour string
     * @param min   minute string
     * @param sec   second string
     */
    public abstract void updateTimer(String day, String hour, String min, String sec);
}
