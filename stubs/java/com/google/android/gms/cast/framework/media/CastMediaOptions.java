// Stand-in for com.google.android.gms.cast.framework.media.CastMediaOptions of the Google Cast SDK
// (not served here): media options (image picker, notification, expanded controller activity).
package com.google.android.gms.cast.framework.media;

/**
 * Unlike the SDK class, this stub has no getters, so the options set here are only recorded.
 */
public class CastMediaOptions {

    private ImagePicker imagePicker;
    private NotificationOptions notificationOptions;
    private String expandedControllerActivityClassName;

    private CastMediaOptions() {
    }

    public static class Builder {
        private final CastMediaOptions options = new CastMediaOptions();

        public Builder setImagePicker(ImagePicker imagePicker) {
            options.imagePicker = imagePicker;
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            options.notificationOptions = notificationOptions;
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            options.expandedControllerActivityClassName = className;
            return this;
        }

        public CastMediaOptions build() {
            return options;
        }
    }
}
