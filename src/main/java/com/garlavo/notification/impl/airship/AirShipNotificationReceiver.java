package com.garlavo.notification.impl.airship;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.garlavo.notification.INotification;
import com.garlavo.notification.impl.airship.utils.AirshipLogger;
import com.garlavo.notification.utils.ILog;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

/**
 * General base {@link android.content.BroadcastReceiver} {@link AirshipReceiver} class for airship.
 *
 */
public class AirShipNotificationReceiver extends AirshipReceiver {

    /**
     * Intent extra key that carries the push message to the configured target activity.
     */
    public static final String EXTRA_REMOTE_MESSAGE = "com.garlavo.notification.impl.airship.EXTRA_REMOTE_MESSAGE";

    private static ILog logger;

    private static ILog getLogger() {
        if (logger == null) {
            logger = new AirshipLogger("AirShipNotificationReceiver");
        }

        return logger;
    }

    /**
     * Start Target Activity
     */
    protected boolean startTargetActivity(Context context, NotificationInfo notificationInfo) {
        // Returns false when there is no default notification, it has no config, or the config
        // names no target activity. No activity is started in those cases.
        boolean ret = true;

        // get notification
        INotification notification = AirshipNotificationManager.getDefault();

        // get target activity
        Class<?> targetActivity;
        if (null == notification || null == notification.getConfig()) {
            targetActivity = null;
        } else {
            targetActivity = notification.getConfig().getTargetActivity();
        }

        // judge if target activity lose
        if (null == targetActivity) {
            getLogger().warn("startTargetActivity, There is no target activity defined in config.");
            ret = false;
        } else {
            Intent launch = new Intent(context, targetActivity);
            // The target activity reads the push message from this extra.
            launch.putExtra(EXTRA_REMOTE_MESSAGE, notificationInfo.getMessage());
            // A receiver usually gets a non-Activity context, and starting an activity from one
            // requires FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP reuses the target if it is already on
            // top instead of stacking a copy.
            if (!(context instanceof Activity)) {
                launch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(launch);
        }

        return ret;
    }

    /**
     * Called when a notification is opened.
     *
     * @param context The application context.
     * @param notificationInfo A NotificationInfo object.
     * @return {@code true} if the target activity was started, {@code false} otherwise.
     */
    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {

        getLogger().info("onNotificationOpened [context:{}, notificationInfo:{}]", context, notificationInfo);
        // The base handling runs first. The value returned reports only whether the target
        // activity was started.
        super.onNotificationOpened(context, notificationInfo);

        return startTargetActivity(context, notificationInfo);
    }

    /**
     * Called when the notification center opens a notification that has buttons.
     *
     * @param context The application context.
     * @param notificationInfo A NotificationInfo object.
     * @param actionButtonInfo An ActionButtonInfo object.
     *
     * @return {@code true} if the target activity was started, {@code false} otherwise.
     */
    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo, @NonNull ActionButtonInfo actionButtonInfo) {

        getLogger().info("onNotificationOpened [context:{}, notificationInfo:{}, actionButtonInfo:{}]", context, notificationInfo, actionButtonInfo);
        // A button tap opens the same target activity as a plain tap. The button info is only
        // logged.
        super.onNotificationOpened(context, notificationInfo, actionButtonInfo);

        return startTargetActivity(context, notificationInfo);
    }

    /**
     * Called when the channel was updated.
     *
     * @param context The application context.
     * @param channelId The channel ID String object.
     */
    @Override
    protected void onChannelUpdated(@NonNull Context context, @NonNull String channelId) {

        getLogger().info("onChannelUpdated [context:{}, channelId:{}]", context, channelId);
        super.onChannelUpdated(context, channelId);
    }

    /**
     * Called after channel creation.
     *
     * @param context The application context.
     * @param channelId The channel ID String object.
     */
    @Override
    protected void onChannelCreated(@NonNull Context context, @NonNull String channelId) {

        getLogger().info("onChannelCreated [context:{}, channelId:{}]", context, channelId);
        super.onChannelCreated(context, channelId);
    }

    /**
     * Called after channel registration failed.
     *
     * @param context A Context.
     */
    @Override
    protected void onChannelRegistrationFailed(@NonNull Context context) {

        getLogger().info("onChannelRegistrationFailed [context:{}]", context);
        super.onChannelRegistrationFailed(context);
    }

    /**
     * Called when a push notification is received.
     *
     * @param context The application context.
     * @param message A PushMessage.
     * @param notificationPosted A flag indicating if a notification was posted.
     */
    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message, boolean notificationPosted) {

        getLogger().info("onPushReceived [context:{}, message:{}, notificationPosted:{}]", context, message, notificationPosted);
        super.onPushReceived(context, message, notificationPosted);
    }

    /**
     * Called when a notification is posted.
     *
     * @param context The application context.
     * @param notificationInfo A NotificationInfo object.
     */
    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {

        getLogger().info("onNotificationPosted [context:{}, notificationInfo:{}]", context, notificationInfo);
        super.onNotificationPosted(context, notificationInfo);
    }

    /**
     * Called when a notification is dismissed from the notification center.
     *
     * @param context The application context.
     * @param notificationInfo A NotificationInfo object.
     */
    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {

        getLogger().info("onNotificationDismissed [context:{}, notificationInfo:{}]", context, notificationInfo);
        super.onNotificationDismissed(context, notificationInfo);
    }
}
