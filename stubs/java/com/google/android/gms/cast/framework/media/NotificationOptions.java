// Stand-in for com.google.android.gms.cast.framework.media.NotificationOptions of the Google Cast
// SDK (not served here): what the media notification would show; recorded only.
package com.google.android.gms.cast.framework.media;

import java.util.ArrayList;
import java.util.List;

public class NotificationOptions {

    private long skipStepMs;
    private List<String> actions = new ArrayList<>();
    private int[] compatActionIndices = new int[0];
    private int smallIconDrawableResId;
    private String targetActivityClassName;

    private NotificationOptions() {
    }

    public static class Builder {
        private final NotificationOptions options = new NotificationOptions();

        public Builder setSkipStepMs(long skipStepMs) {
            options.skipStepMs = skipStepMs;
            return this;
        }

        /**
         * Unlike the SDK, which throws IllegalArgumentException here, the stub accepts any number
         * of actions and compat indices outside the list.
         */
        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            options.actions = new ArrayList<>(actions);
            options.compatActionIndices = compatActionIndices.clone();
            return this;
        }

        public Builder setSmallIconDrawableResId(int resId) {
            options.smallIconDrawableResId = resId;
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            options.targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return options;
        }
    }
}
