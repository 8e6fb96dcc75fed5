// Stand-in for com.urbanairship.push.PushManager of the Urban Airship SDK (not served by any
// registry): records the push settings and tags it is given. deliverPush() plays the part of the
// push service: it posts the factory's notification and tells the app's AirshipReceiver.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PushManager {

    public static final String NOTIFICATION_CHANNEL_ID = "com.urbanairship.default";

    private final Context context;
    private NotificationFactory notificationFactory;
    private boolean pushEnabled = true;
    private boolean userNotificationsEnabled;
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    private Set<String> tags = Collections.emptySet();
    private int nextNotificationId = 1000;

    public PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    /** Replaces the device's tags with a copy of the given set. */
    public void setTags(Set<String> tags) {
        this.tags = Collections.unmodifiableSet(new HashSet<>(tags));
    }

    public Set<String> getTags() {
        return tags;
    }

    /**
     * An incoming push. With push disabled it is dropped. With user notifications enabled the
     * factory's notification is posted; tapping it broadcasts
     * {@link AirshipReceiver#ACTION_NOTIFICATION_OPENED}. Then
     * {@link AirshipReceiver#ACTION_PUSH_RECEIVED} is broadcast to the app's package.
     *
     * @return the id of the posted notification, or -1 when none was posted
     */
    public int deliverPush(PushMessage message) {
        if (!pushEnabled) {
            return -1;
        }
        int notificationId = -1;
        Notification notification = null;
        if (userNotificationsEnabled && notificationFactory != null) {
            notificationId = nextNotificationId++;
            notification = notificationFactory.createNotification(message, notificationId);
        }
        if (notification != null) {
            notification.contentIntent = PendingIntent.getBroadcast(context, notificationId,
                    receiverIntent(AirshipReceiver.ACTION_NOTIFICATION_OPENED, message, notificationId),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.deleteIntent = PendingIntent.getBroadcast(context, notificationId,
                    receiverIntent(AirshipReceiver.ACTION_NOTIFICATION_DISMISSED, message, notificationId),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(notificationId, notification);
        } else {
            notificationId = -1;
        }
        context.sendBroadcast(receiverIntent(AirshipReceiver.ACTION_PUSH_RECEIVED, message, notificationId));
        return notificationId;
    }

    private Intent receiverIntent(String action, PushMessage message, int notificationId) {
        return new Intent(action)
                .setPackage(context.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_PUSH_BUNDLE, message.getPushBundle())
                .putExtra(AirshipReceiver.EXTRA_NOTIFICATION_ID, notificationId);
    }
}
