package com.garlavo.android.nfl.bean;

/**
 * Result of the app data warm-up (teams, seasons, default schedule). Successful until a request
 * fails; geo marks a failure caused by a blackout/geo error.
 */
public class AppData {

    private boolean success = true;
    private boolean geo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isGeo() {
        return geo;
    }

    public void setGeo(boolean geo) {
        this.geo = geo;
    }
}
