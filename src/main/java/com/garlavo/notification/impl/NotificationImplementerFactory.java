package com.garlavo.notification.impl;

import com.garlavo.notification.INotification;

/**
 * Supplies the push service implementation that a notification manager wraps.
 */
public interface NotificationImplementerFactory {

    INotification getINotification();
}
