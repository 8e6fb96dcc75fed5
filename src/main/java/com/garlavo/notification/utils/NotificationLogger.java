/*
 * Logger that writes under the NLNotificationBase tag, with a caller's sub tag.
 */
package com.garlavo.notification.utils;

@SuppressWarnings("unused")
public class NotificationLogger extends LoggerManager {

    public NotificationLogger(String subTag) {
        super("NLNotificationBase", subTag);
    }
}
