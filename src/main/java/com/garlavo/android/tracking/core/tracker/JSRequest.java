/*
 * A queued tracking request for JSDispatcher. It carries the module path, the params, a type that
 * selects track or trackMedia, and the result delivery. The dispatcher assigns the sequence at
 * enqueue time, and compareTo orders requests by priority first and then by sequence.
 */
package com.garlavo.android.tracking.core.tracker;

import android.support.annotation.NonNull;

import java.util.Map;

public class JSRequest implements Comparable<JSRequest> {

    public static final int TYPE_TRACK = 0;
    public static final int TYPE_TRACKMEDIA = 1;

    public static final int JSREQUEST_PRIORITY_IMMEDIATE = 999;
    public static final int JSREQUEST_PRIORITY_NORMAL = 0;


    public static JSRequest newTrack(String modulePath, Map<String, Object> trackingParams, JSDispatcher.JSResultDelivery listener) {
        return new JSRequest(TYPE_TRACK, modulePath, trackingParams, listener);
    }

    public static JSRequest newTrackMedia(String modulePath, Map<String, Object> trackingParams, JSDispatcher.JSResultDelivery listener) {
        return new JSRequest(TYPE_TRACKMEDIA, modulePath, trackingParams, listener);
    }

    public final Map<String, Object> params;
    public final String path;
    public final int type;
    public final JSDispatcher.JSResultDelivery delivery;

    /**
     * This field must be set, as addRequest does, before compareTo runs, because compareTo unboxes
     * it.
     */
    Integer sequence;
    public Map<String, String> postParams;

    protected JSRequest(int type, String modulePath, Map<String, Object> trackingParams, JSDispatcher.JSResultDelivery delivery) {
        this.type = type;
        this.path = modulePath;
        this.params = trackingParams;
        this.delivery = delivery;
    }

    public boolean isMedia() {
        return this.type == TYPE_TRACKMEDIA;
    }

    @Override
    public int compareTo(@NonNull JSRequest request) {
        int left = this.getPriority();
        int right = request.getPriority();
        // With equal priorities, sequences 3 and 5 give -2, so 3 goes first. With priorities 999
        // and 0, right minus left is -999, so the 999 request goes first.
        return left == right ? this.sequence - request.sequence : right - left;
    }

    /**
     * The base class always returns NORMAL; a subclass can override this method to move ahead in
     * the queue.
     */
    protected int getPriority() {
        return JSREQUEST_PRIORITY_NORMAL;
    }
}
