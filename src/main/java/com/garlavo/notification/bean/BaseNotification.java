package com.garlavo.notification.bean;

import java.io.Serializable;

/**
 * A subscription the user can switch on or off (a team, a game). The notification id keys it in
 * the stored master alert.
 */
public abstract class BaseNotification implements Serializable {
    private static final long serialVersionUID = 4393102562178459316L;

    private final String notificationId;
    private String name;
    private boolean enabled;

    protected BaseNotification(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "BaseNotification{" +
                "notificationId='" + notificationId + '\'' +
                ", name='" + name + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}
