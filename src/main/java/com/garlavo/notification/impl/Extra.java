/*
 * String constants naming intent-style extras: one carries a reminder object for a notification,
 * one a reminder id for the alarm manager.
 */
package com.garlavo.notification.impl;

public final class Extra {

    public static class Key {
        public final static String NOTIFICATION_EXTRA_KEY_REMINDER_OBJECT = "Extra.Key.NOTIFICATION_EXTRA_KEY_REMINDER_OBJECT";
        public final static String ALARM_MANAGER_EXTRA_KEY_REMINDER_ID = "Extra.Key.ALARM_MANAGER_EXTRA_KEY_REMINDER_ID";
    }
}
