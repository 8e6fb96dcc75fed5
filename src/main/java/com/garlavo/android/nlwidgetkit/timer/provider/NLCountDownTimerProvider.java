/*
 * Counts down endTime minus startTime with an Android CountDownTimer, formats each tick as days,
 * hours, minutes and seconds, and passes the string to observers. kickoff starts or resumes the
 * timer, and pause cancels it while keeping the time left at the last tick. detach, from the base
 * class, records when the UI went away, and the next kickoff subtracts the time spent detached.
 * Once onFinish has run, the provider is marked finished and kickoff no longer restarts it.
 */
package com.garlavo.android.nlwidgetkit.timer.provider;

import android.os.CountDownTimer;
import android.os.SystemClock;

import com.garlavo.android.nlwidgetkit.timer.INLTimerObserver;

import java.util.ArrayList;

public class NLCountDownTimerProvider extends BaseNLTimerProvider {

    private CountDownTimer countDownTimer;

    private long remainingMillis;

    private boolean isFinished;

    /**
     * Constructor of count down timer provider.
     * @param config TimerProviderConfig object.
     */
    public NLCountDownTimerProvider(TimerProviderConfig config) {
        super(config);

        remainingMillis = mEndTime - mStartTime;
    }

    private String padLeadingZero(int n) {
        if (!mIsFixedTwoDigits) {
            return "";
        } else {
            return (n < 10) ? "0" : "";
        }
    }

    @Override
    public void kickoff() {
        if (mIsTimerDetached) {
            // Time that passed while detached is taken off the time left, so the countdown resumes
            // as if it had kept running.
            remainingMillis = remainingMillis - (SystemClock.elapsedRealtime() - mDetachTime);
            mIsTimerDetached = false;
        }

        // A running timer or a finished countdown makes kickoff do nothing, so repeated calls
        // never start a second timer.
        if (countDownTimer == null && !isFinished) {
            countDownTimer = new CountDownTimer(remainingMillis, mTriggerInterval) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // This value is saved so that a later pause and kickoff restart from it.
                    remainingMillis = millisUntilFinished;

                    // Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. With
                    // fixed two digits it is formatted as "01-01-01-01-", otherwise as "1-1-1-1-".
                    // Every field, the last one included, ends with a dash.
                    final int totalDays = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
                    millisUntilFinished -= totalDays * (1000L * 60 * 60 * 24);
                    final int totalHours = (int) (millisUntilFinished / (1000 * 60 * 60));
                    millisUntilFinished -= totalHours * (1000 * 60 * 60);
                    final int totalMinutes = (int) (millisUntilFinished / (1000 * 60));
                    millisUntilFinished -= totalMinutes * (1000 * 60);
                    final int totalSeconds = (int) (millisUntilFinished / 1000);

                    String timerStr = (padLeadingZero(totalDays) + String.valueOf(totalDays) + "-" +
                            padLeadingZero(totalHours) + String.valueOf(totalHours) + "-" +
                            padLeadingZero(totalMinutes) + String.valueOf(totalMinutes) + "-" +
                            padLeadingZero(totalSeconds) + String.valueOf(totalSeconds) + "-");

                    // The outer observer takes priority. Observers in the list are told only when
                    // there is no outer observer, and they get a null owner id.
                    if (null != mOuterTimeObserver) {
                        mOuterTimeObserver.onTick(timerStr, mTimerOwnerId);
                    } else {
                        if (null != mTimeObserverList && !mTimeObserverList.isEmpty()) {
                            for (INLTimerObserver ob : mTimeObserverList) {
                                if (null != ob) {
                                    ob.onTick(timerStr, null);
                                }
                            }
                        }
                    }

                }

                @Override
                public void onFinish() {
                    remainingMillis = 0;
                    isFinished = true;
                    if (null != mOuterTimeObserver) {
                        mOuterTimeObserver.onTimeUp();
                    } else {
                        if (null != mTimeObserverList) {
                            if (!mTimeObserverList.isEmpty()) {
                                // Iterating over a copy lets an observer remove itself inside
                                // onTimeUp without changing the list being looped over.
                                ArrayList<INLTimerObserver> timerObserverList = new ArrayList<>(mTimeObserverList);

                                for (INLTimerObserver ob : timerObserverList) {
                                    if (null != ob) {
                                        ob.onTimeUp();
                                    }
                                }
                            }

                            // After everyone has been notified, this clears the list observers and
                            // drops the timer. When there is an outer observer, destroy is not
                            // called here.
                            destroy();
                        } else {
                            destroy();
                        }
                    }
                }
            };

            countDownTimer.start();
        }
    }

    @Override
    public void pause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void destroy() {
        if (countDownTimer != null) {
            // Cancels the running timer as well as having the base class clear the observers.
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.destroy();
    }

}
