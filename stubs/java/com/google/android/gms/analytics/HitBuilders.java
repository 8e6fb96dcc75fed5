// Stand-in for com.google.android.gms.analytics.HitBuilders of Google Analytics (not served by any
// registry): builders of the hit maps given to Tracker.send().
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Unlike the SDK's generic HitBuilder<T>, whose setters return the subclass type, these
     * setters return HitBuilder, so an EventBuilder chain is typed as HitBuilder after
     * setCustomDimension or setCustomMetric.
     */
    public static class HitBuilder {
        protected final Map<String, String> params = new HashMap<>();

        HitBuilder(String hitType) {
            params.put("hitType", hitType);
        }

        /** @param index from 1 */
        public HitBuilder setCustomDimension(int index, String dimension) {
            params.put("cd" + index, dimension);
            return this;
        }

        /** @param index from 1 */
        public HitBuilder setCustomMetric(int index, float metric) {
            params.put("cm" + index, String.valueOf(metric));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder(String category, String action) {
            super("event");
            params.put("category", category);
            params.put("action", action);
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("value", String.valueOf(value));
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {

        public ScreenViewBuilder() {
            super("screenview");
        }
    }
}
