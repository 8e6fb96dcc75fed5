package com.garlavo.android.nlwidgetkit.timer;

/**
 * Receives the ticks of a timer provider.
 */
public interface INLTimerObserver {

    /**
     * @param time         the remaining time as "days-hours-minutes-seconds-"
     * @param timerOwnerId the owner id given with an outer observer, else null
     */
    void onTick(String time, String timerOwnerId);

    void onTimeUp();
}
