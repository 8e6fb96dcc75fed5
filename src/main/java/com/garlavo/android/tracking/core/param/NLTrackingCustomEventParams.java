/*
 * Tracking parameters for a custom event, adding a mutable event name on top of the basic tracking
 * parameters.
 */
package com.garlavo.android.tracking.core.param;

public class NLTrackingCustomEventParams extends NLTrackingBasicParams {

    /**
     * The event name to be tracked.
     */
    private String eventName;

    public NLTrackingCustomEventParams(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
