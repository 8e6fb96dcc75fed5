package com.garlavo.notification.impl.airship;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

/**
 * A Notification factory.
 */
public class AirshipNotificationFactory extends DefaultNotificationFactory {
    private final Context appContext;

    private String group;

    public AirshipNotificationFactory(@NonNull Context context) {
        super(context);

        appContext = context;
    }

    @Override
    protected NotificationCompat.Builder createNotificationBuilder(@NonNull PushMessage message, int notificationId, @Nullable NotificationCompat.Style defaultStyle) {
        // The group is added after the base builder is made, so every notification from this
        // factory shares one group and is bundled together.
        final NotificationCompat.Builder notificationBuilder = super.createNotificationBuilder(message, notificationId, defaultStyle);

        if (null != notificationBuilder) {
            // Group
            notificationBuilder.setGroup(getGroup());
        }

        return notificationBuilder;
    }

    /**
     * Gets the notification group bundle ID.
     *
     * @return The notification group.
     */
    public String getGroup() {
        // Defaults lazily to the package name plus ".Airship.Notification", e.g.
        // "com.example.app.Airship.Notification". setGroup(null) restores the default.
        if (group == null) {
            group = defaultGroup();
        }
        return group;
    }

    /**
     * Sets the notification group bundle ID.
     *
     * @param group String representing the notification group
     */
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Default group for all notifications built by this factory
     */
    private String defaultGroup() {
        return appContext.getPackageName() + ".Airship.Notification";
    }
}
