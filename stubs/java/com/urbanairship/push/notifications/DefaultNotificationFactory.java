// Stand-in for com.urbanairship.push.notifications.DefaultNotificationFactory of the Urban Airship
// SDK (not served by any registry): a plain notification with the push's title and alert text.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

public class DefaultNotificationFactory extends NotificationFactory {

    private int smallIconId;
    private int largeIcon;
    private int color;

    public DefaultNotificationFactory(Context context) {
        super(context);
        smallIconId = context.getApplicationInfo().icon;
    }

    public void setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
    }

    /** @param largeIcon a drawable resource id, 0 for none */
    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** A push without alert text posts no notification. */
    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        if (TextUtils.isEmpty(message.getAlert())) {
            return null;
        }
        NotificationCompat.Style style = new NotificationCompat.BigTextStyle().bigText(message.getAlert());
        NotificationCompat.Builder builder = createNotificationBuilder(message, notificationId, style);
        return builder != null ? builder.build() : null;
    }

    protected NotificationCompat.Builder createNotificationBuilder(PushMessage message, int notificationId, NotificationCompat.Style defaultStyle) {
        Context context = getContext();
        String title = message.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PushManager.NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message.getAlert())
                .setSmallIcon(smallIconId)
                .setColor(color)
                .setAutoCancel(true)
                .setStyle(defaultStyle);
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        return builder;
    }
}
