/*
 * Estimates the current server time from the last reported server date plus the time elapsed since
 * then. Before any date is set, it returns either device time or null.
 */
package com.garlavo.app.core.assist;

import android.os.SystemClock;

import java.util.Date;

public class ServerTimeClock {

    private Date serverDate;
    private long serverElapsedBase;

    public void updateServerTime(Date serverDate) {
        if (serverDate != null) {
            this.serverDate = serverDate;
            // elapsedRealtime is monotonic and ignores wall-clock changes on the device, so the
            // computed offset stays correct if the user changes the clock.
            this.serverElapsedBase = SystemClock.elapsedRealtime();
        }
    }

    public Date getCurrentDate() {
        return getCurrentDate(false);
    }

    /**
     * For example, if the server date 12:00:00 was stored when elapsedRealtime was 1000 ms, a call
     * at 61000 ms gives 12:01:00. Without a stored date, the result is null when nullIfNotSet is
     * true, and device time otherwise.
     */
    public Date getCurrentDate(boolean nullIfNotSet) {
        return serverDate != null ? new Date(serverDate.getTime() + SystemClock.elapsedRealtime() - serverElapsedBase)
                : (nullIfNotSet ? null : new Date());
    }

}
