/*
 * Holds the Google Analytics settings as strings in one map keyed by setting name, converting them
 * to and from long and boolean on each access. The constructor seeds only the update interval. A
 * fresh config therefore reports 300000 ms for the interval, false for every flag and null for the
 * gaa until those are set.
 */
package com.garlavo.android.tracking.ga;

import java.util.HashMap;
import java.util.Map;

public class GAConfig {

    /**
     * In milliseconds: 5 * 60 * 1000 = 300000.
     */
    public final static long DEFAULT_UPDATE_INTERVAL = 5 * 60 * 1000; // 5mins

    /**
     * Every value is kept in its String form, and a setter overwrites any earlier value under the
     * same key.
     */
    private Map<String, String> settings = new HashMap<>();

    GAConfig() {
        setUpdateInterval(DEFAULT_UPDATE_INTERVAL);
    }

    public String getGaa() {
        return settings.get("gaa");
    }

    public void setGaa(String gaa) {
        this.settings.put("gaa", gaa);
    }

    public long getUpdateInterval() {
        return readLong("updateInterval");
    }

    public void setUpdateInterval(long updateInterval) {
        this.settings.put("updateInterval", String.valueOf(updateInterval));
    }

    public boolean isAdvertisingIdCollection() {
        return readBoolean("advertisingIdCollection");
    }

    public void setAdvertisingIdCollection(boolean advertisingIdCollection) {
        this.settings.put("advertisingIdCollection", String.valueOf(advertisingIdCollection));
    }

    public boolean isExceptionReporting() {
        return readBoolean("exceptionReporting");
    }

    public void setExceptionReporting(boolean exceptionReporting) {
        this.settings.put("exceptionReporting", String.valueOf(exceptionReporting));
    }

    public boolean isAutoActivityTracking() {
        return readBoolean("autoActivityTracking");
    }

    public void setAutoActivityTracking(boolean autoActivityTracking) {
        this.settings.put("autoActivityTracking", String.valueOf(autoActivityTracking));
    }


    /**
     * A missing key reads as false, and so does any stored text other than "true" in any letter
     * case.
     */
    private boolean readBoolean(String key) {
        String value = settings.get(key);
        return value != null && Boolean.parseBoolean(value);
    }

    /**
     * A missing key reads as -1, which Builder.build treats as invalid because it is not above
     * zero. The result is boxed and unboxed again by getUpdateInterval.
     */
    private Long readLong(String key) {
        String value = settings.get(key);
        return value != null ? Long.parseLong(value) : -1L;
    }


}
