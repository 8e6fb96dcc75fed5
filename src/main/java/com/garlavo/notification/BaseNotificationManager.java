package com.garlavo.notification;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.garlavo.engine.application.compat.ApplicationCompat;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.impl.NotificationImplementerFactory;
import com.garlavo.notification.impl.NotificationWrapper;

/**
 * Holds the app's notification settings behind a {@link NotificationWrapper} around the
 * implementation that the subclass's factory supplies.
 */
public abstract class BaseNotificationManager {

    private NotificationWrapper notification;

    /**
     * Hands each activity's create, start and stop to the notification, which applies and uploads
     * its settings on start and stop.
     */
    private final ApplicationCompat.SimpleActivityLifecycleCallbacks activityCallbacks = new ApplicationCompat.SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            getNotification().onActivityCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            getNotification().onActivityStart(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            getNotification().onActivityStop(activity);
        }
    };

    public void init(Context appContext, NotificationConfig config, INotification.OnInitFinishedListener listener) {
        if (config == null) {
            ((NotificationWrapper) getNotification()).logDisabled();
            return;
        }
        getNotification().init(appContext, config, listener);
        ApplicationCompat.registerActivityLifecycleCallbacks((Application) appContext.getApplicationContext(), activityCallbacks);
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
