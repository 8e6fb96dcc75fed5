package com.garlavo.notification.bean;

/**
 * Something that reminds the user at a given time, identified by its reminder id.
 */
public interface IReminder {

    long getStartTime();

    String getReminderId();
}
