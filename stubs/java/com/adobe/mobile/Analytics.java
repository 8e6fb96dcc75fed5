// Stand-in for com.adobe.mobile.Analytics of the Adobe Mobile SDK (not served by any registry):
// keeps every tracked state and action in memory; nothing is sent anywhere.
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Analytics {

    /** One trackState or trackAction call. */
    public static final class Hit {
        public final boolean isState;
        public final String name;
        public final Map<String, Object> contextData;

        Hit(boolean isState, String name, Map<String, Object> contextData) {
            this.isState = isState;
            this.name = name;
            this.contextData = contextData != null ? new HashMap<>(contextData) : new HashMap<String, Object>();
        }

        @Override
        public String toString() {
            return (isState ? "state " : "action ") + name + " " + contextData;
        }
    }

    private static final List<Hit> hits = Collections.synchronizedList(new ArrayList<Hit>());
    private static final String trackingIdentifier = UUID.randomUUID().toString();

    private Analytics() {
    }

    public static void trackState(String state, Map<String, Object> contextData) {
        hits.add(new Hit(true, state, contextData));
    }

    public static void trackAction(String action, Map<String, Object> contextData) {
        hits.add(new Hit(false, action, contextData));
    }

    /** A random id made once per process. */
    public static String getTrackingIdentifier() {
        return trackingIdentifier;
    }

    /** Every tracked state and action, oldest first. */
    public static List<Hit> getHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }
}
