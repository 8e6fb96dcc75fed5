/*
 * Describes a program to cast: it adds a description, marks the provider live when liveState is 1,
 * and records liveState and the "program" params type in app data.
 */
package com.garlavo.android.chromecast.provider;

public class NLCastProgram extends NLCastBase {

    public static final String PARAMS_TYPE = "program";

    /**
     * Starts at -1; only 1 counts as live, and the raw number is sent in app data in every case.
     */
    private int liveState = -1;

    private String description;

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public NLCastProvider toCastProvider() {
        NLCastProvider params = super.toCastProvider();
        params.setDescription(this.description);
        // For example, liveState 0 or the default -1 gives not live.
        params.setLive(this.liveState == 1);

        params.putAppDataParams("liveState", this.liveState);
        params.putAppDataParams("paramsType", PARAMS_TYPE);

        return params;
    }

    @Override
    public String toString() {
        return "NLCastProgram{" +
                "liveState=" + liveState +
                ", description='" + description + '\'' +
                "} " + super.toString();
    }
}
