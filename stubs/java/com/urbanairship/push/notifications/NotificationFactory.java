// Stand-in for com.urbanairship.push.notifications.NotificationFactory of the Urban Airship SDK
// (not served by any registry): turns a push into the Notification that PushManager posts.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public abstract class NotificationFactory {

    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * @return the notification to post, or null to post none
     */
    public abstract Notification createNotification(PushMessage message, int notificationId);
}
