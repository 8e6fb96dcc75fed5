package com.garlavo.notification;

import android.content.Context;

import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.impl.NotificationImplementerFactory;
import com.garlavo.notification.impl.NotificationWrapper;

/**
 * Holds the app's notification settings behind a {@link NotificationWrapper} around the
 * implementation that the subclass's factory supplies.
 */
public abstract class BaseNotificationManager {

    private NotificationWrapper notification;

    public void init(Context appContext, NotificationConfig config, INotification.OnInitFinishedListener listener) {
        if (config == null) {
            ((NotificationWrapper) getNotification()).logDisabled();
            return;
        }
        getNotification().init(appContext, config, listener);
    }

    /**
     * The wrapper is made on first use, from the subclass's factory.
     */
    public INotification getNotification() {
        if (notification == null) {
            notification = new NotificationWrapper(getNotificationFactory());
        }
        return notification;
    }

    protected abstract NotificationImplementerFactory getNotificationFactory();
}
