/*
 * Alert that also acts as a reminder with a start time, whose reminder id is the alert's type.
 * Both constructors mark it default-on. The second one takes the id as the type and leaves tags
 * null.
 */
package com.garlavo.notification.bean.impl;

import com.garlavo.notification.bean.IReminder;

import java.io.Serializable;

public class CustomAlert extends Alert implements IReminder, Serializable {
    private static final long serialVersionUID = -5259876687637120466L;

    protected long startTime;

    public CustomAlert(String sectionType, String type, String name, String[] tags) {
        super(sectionType, type, name, true, tags);
    }

    public CustomAlert(String sectionType, String id, String name, long startTime) {
        // The id is stored as the Alert type, so getReminderId returns exactly this value;
        // startTime is taken as given.
        super(sectionType, id, name, true, null);
        this.startTime = startTime;
    }

    @Override
    public CustomAlert clone() throws CloneNotSupportedException {
        // Alert.clone supplies the independent tags copy; startTime is a primitive already copied
        // by Object.clone, and the assignment below sets it again.
        CustomAlert result = (CustomAlert) super.clone();
        result.startTime = startTime;
        return result;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String getReminderId() {
        return getType();
    }

    @Override
    public String toString() {
        return "CustomAlert{" +
                "startTime=" + startTime +
                "} " + super.toString();
    }
}
