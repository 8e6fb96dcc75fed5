/*
 * Notification tied to one game that holds the game's id and an optional start time. Each instance
 * is marked enabled when built. As a reminder, it is identified by its notification id, not by the
 * game id.
 */
package com.garlavo.notification.bean.impl;

import com.garlavo.notification.bean.BaseNotification;
import com.garlavo.notification.bean.IReminder;

import java.io.Serializable;

public class GameNotification extends BaseNotification implements IReminder, Serializable {
    private String gameId;
    private long startTime;

    /**
     * Leaves startTime at 0, so getStartTime returns 0 for notifications built this way.
     */
    public GameNotification(String notificationId, String gameId, String gameName) {
        super(notificationId);
        setGameId(gameId);
        setName(gameName);
        setEnabled(true);
    }

    public GameNotification(String notificationId, String gameId, String gameName, long startTime) {
        super(notificationId);
        setGameId(gameId);
        setName(gameName);
        setStartTime(startTime);
        setEnabled(true);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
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
        // Uses the notification id, so two notifications for the same gameId but with different
        // notification ids count as different reminders.
        return getNotificationId();
    }

    @Override
    public String toString() {
        return "GameNotification{" +
                "gameId='" + gameId + '\'' +
                ", startTime=" + startTime +
                "} " + super.toString();
    }
}
