package com.garlavo.notification.bean;

import android.app.Activity;

/**
 * Settings of the push service: whether push, sound, vibration and location updates are on, the
 * notification icons, the activity a tapped notification opens and the alert configuration.
 * Made with {@link AirShipBuilder}.
 */
public class NotificationConfig {

    private boolean enabled;
    private boolean notificationEnabled;
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    private boolean locationUpdatesEnabled;
    private boolean forceUpdatePlayService;
    private int notificationSmallIcon;
    private int notificationLargeIcon;
    private Class<? extends Activity> targetActivity;
    private AlertConfig alertConfig;

    private NotificationConfig() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isLocationUpdatesEnabled() {
        return locationUpdatesEnabled;
    }

    public boolean isForceUpdatePlayService() {
        return forceUpdatePlayService;
    }

    public int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    public int getNotificationLargeIcon() {
        return notificationLargeIcon;
    }

    /**
     * @return the activity a tapped notification opens, or null when none was set
     */
    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }

    public AlertConfig getAlertConfig() {
        return alertConfig;
    }

    public void setAlertConfig(AlertConfig alertConfig) {
        this.alertConfig = alertConfig;
    }

    @Override
    public String toString() {
        return "NotificationConfig{" +
                "enabled=" + enabled +
                ", notificationEnabled=" + notificationEnabled +
                ", soundEnabled=" + soundEnabled +
                ", vibrateEnabled=" + vibrateEnabled +
                ", locationUpdatesEnabled=" + locationUpdatesEnabled +
                ", forceUpdatePlayService=" + forceUpdatePlayService +
                ", targetActivity=" + targetActivity +
                '}';
    }

    /**
     * Builds the configuration for the Airship implementation. Everything is off until set.
     */
    public static class AirShipBuilder {

        private final NotificationConfig config = new NotificationConfig();

        public AirShipBuilder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public AirShipBuilder setNotificationEnabled(boolean notificationEnabled) {
            config.notificationEnabled = notificationEnabled;
            return this;
        }

        public AirShipBuilder setSoundEnabled(boolean soundEnabled) {
            config.soundEnabled = soundEnabled;
            return this;
        }

        public AirShipBuilder setVibrateEnabled(boolean vibrateEnabled) {
            config.vibrateEnabled = vibrateEnabled;
            return this;
        }

        public AirShipBuilder setLocationUpdatesEnabled(boolean locationUpdatesEnabled) {
            config.locationUpdatesEnabled = locationUpdatesEnabled;
            return this;
        }

        /**
         * @param forceUpdatePlayService true makes a missing or old Google Play services a blocking
         *                               dialog instead of one that can be ignored
         */
        public AirShipBuilder setForceUpdatePlayService(boolean forceUpdatePlayService) {
            config.forceUpdatePlayService = forceUpdatePlayService;
            return this;
        }

        public AirShipBuilder setNotificationSmallIcon(int notificationSmallIcon) {
            config.notificationSmallIcon = notificationSmallIcon;
            return this;
        }

        public NotificationConfig create() {
            return config;
        }
    }
}
