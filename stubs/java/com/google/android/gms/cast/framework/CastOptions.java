// Stand-in for com.google.android.gms.cast.framework.CastOptions of the Google Cast SDK (not served
// here): the options an OptionsProvider gives the CastContext.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {

    private String receiverApplicationId;
    private CastMediaOptions castMediaOptions;
    private double volumeDelta = 0.05;
    private boolean stopReceiverApplicationWhenEndingSession;
    private boolean enableReconnectionService = true;

    private CastOptions() {
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static class Builder {
        private final CastOptions options = new CastOptions();

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            options.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            options.castMediaOptions = castMediaOptions;
            return this;
        }

        public Builder setVolumeDeltaBeforeIceCreamSandwich(double volumeDelta) {
            // Any value is kept here; the SDK throws IllegalArgumentException unless the delta is
            // above 0 and at most 0.5.
            options.volumeDelta = volumeDelta;
            return this;
        }

        public Builder setStopReceiverApplicationWhenEndingSession(boolean stop) {
            options.stopReceiverApplicationWhenEndingSession = stop;
            return this;
        }

        public Builder setEnableReconnectionService(boolean enable) {
            options.enableReconnectionService = enable;
            return this;
        }

        public CastOptions build() {
            return options;
        }
    }
}
