package com.garlavo.android.tracking.core.param.event;

import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;

/**
 * Params of a tracked event, identified by its track type, category and action ("_trackType",
 * "_trackCategory", "_trackAction"). The type is "EVENT" unless given.
 */
public class NLTrackingEventParams extends NLTrackingBasicParams {
    private static final long serialVersionUID = -4283360951924615087L;

    public NLTrackingEventParams(String category) {
        this("EVENT", category, null);
    }

    public NLTrackingEventParams(String category, String action) {
        this("EVENT", category, action);
    }

    /**
     * e.g. ("APP", null, "HEARTBEAT") for an application heartbeat.
     */
    public NLTrackingEventParams(String trackType, String category, String action) {
        setTrackType(trackType);
        setTrackCategory(category);
        setTrackAction(action);
    }

    public NLTrackingEventParams setTrackType(String trackType) {
        put("_trackType", trackType);
        return this;
    }

    public NLTrackingEventParams setTrackCategory(String category) {
        put("_trackCategory", category);
        return this;
    }

    public NLTrackingEventParams setTrackAction(String action) {
        put("_trackAction", action);
        return this;
    }
}
