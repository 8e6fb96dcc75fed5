package com.garlavo.android.nlwidgetkit.timer.provider;

import android.os.SystemClock;

import com.garlavo.android.nlwidgetkit.timer.INLTimerObserver;

import java.util.ArrayList;

/**
 * Holds the timing settings and the observers. Subclasses notify the outer observer if one is set,
 * otherwise the observer list.
 */
public abstract class BaseNLTimerProvider {

    protected long mStartTime;

    protected long mEndTime;

    /**
     * When set, subclasses send ticks only to this observer, together with mTimerOwnerId, and skip
     * the list.
     */
    protected INLTimerObserver mOuterTimeObserver;

    protected ArrayList<INLTimerObserver> mTimeObserverList;

    // count down: how long between callbacks to onTick().
    protected long mTriggerInterval;

    protected boolean mIsFixedTwoDigits;

    // id of the owner of the outer timer observer, passed back with each tick.
    protected String mTimerOwnerId;

    protected boolean mIsTimerDetached;

    /**
     * Elapsed-realtime stamp taken at detach, so kickoff can subtract the time spent detached.
     */
    protected long mDetachTime;

    /**
     * Constructor of any NLTimerProvider.
     * @param config TimerProviderConfig object.
     */
    public BaseNLTimerProvider(TimerProviderConfig config) {
        mStartTime = config.getStartTime();
        mEndTime = config.getEndTime();
        mTriggerInterval = config.getTriggerInterval();
        mIsFixedTwoDigits = config.isFixedTwoDigits();
    }

    /**
     * Register outer timer observer.
     * @param outterTimerObserver Registering observer.
     * @param timerOwnerId Owner id for this observer.
     */
    public void registerOuterTimerObserver(INLTimerObserver outterTimerObserver, String timerOwnerId) {
        mOuterTimeObserver = outterTimerObserver;
        mTimerOwnerId = timerOwnerId;
    }

    /**
     * Unregister outer timer observer.
     */
    public void unregisterOuterTimerObserver() {
        mOuterTimeObserver = null;
        mTimerOwnerId = null;
    }

    /**
     * Add a timer observer, when tick up, all of the timer observers in this list will be informed.
     * @param timerObserver Single timer observer.
     */
    public void addTimerObserver(INLTimerObserver timerObserver) {
        if (null == mTimeObserverList) {
            mTimeObserverList = new ArrayList<>();
        }

        // Null is ignored. Duplicates are kept and each copy is notified on every tick.
        if (null != timerObserver) {
            mTimeObserverList.add(timerObserver);
        }
    }

    /**
     * Remove a timer observer if it exists in the observer list.
     * @param timerObserver Single timer observer.
     */
    public void removeTimerObserver(INLTimerObserver timerObserver) {
        if (null != mTimeObserverList && !mTimeObserverList.isEmpty()) {
            // Removes only the first matching entry.
            mTimeObserverList.remove(timerObserver);
        }
    }

    /**
     * Detach ui requirements. or you can say stop ui callbacks.
     */
    public void detach() {
        // Stops the running timer before the detach time is recorded.
        pause();

        mDetachTime = SystemClock.elapsedRealtime();
        mIsTimerDetached = true;
    }

    /**
     * Destroy all timer observers no matter inner or outer.
     */
    public void destroy() {
        if (null != mTimeObserverList) {
            mTimeObserverList.clear();
            // The list is dropped; a later addTimerObserver creates a new one.
            mTimeObserverList = null;
        }

        unregisterOuterTimerObserver();
    }

    public abstract void kickoff();

    public abstract void pause();

    public static class TimerProviderConfig {

        /**
         * The getters read through the builder, so builder changes made after build() are still
         * visible. The provider copies the values once, in its constructor.
         */
        private Builder builder;

        TimerProviderConfig(Builder builder) {
            this.builder = builder;
        }

        public long getStartTime() {
            return builder.startTime;
        }

        public long getEndTime() {
            return builder.endTime;
        }

        public long getTriggerInterval() {
            return builder.triggerInterval;
        }

        public boolean isFixedTwoDigits() {
            return builder.fixedTwoDigits;
        }

        public static class Builder {

            /**
             * Only end minus start is used, as the countdown length in milliseconds.
             */
            long startTime;
            long endTime;
            /**
             * Ticks every second unless set otherwise.
             */
            long triggerInterval = 1000;
            boolean fixedTwoDigits;

            public Builder startTime(long startTime) {
                this.startTime = startTime;
                return this;
            }

            public Builder endTime(long endTime) {
                this.endTime = endTime;
                return this;
            }

            public Builder triggerInterval(long triggerInterval) {
                this.triggerInterval = triggerInterval;
                return this;
            }

            public Builder fixedTwoDigits(boolean fixedTwoDigits) {
                this.fixedTwoDigits = fixedTwoDigits;
                return this;
            }

            public TimerProviderConfig build() {
                return new TimerProviderConfig(this);
            }

        }

    }
}
