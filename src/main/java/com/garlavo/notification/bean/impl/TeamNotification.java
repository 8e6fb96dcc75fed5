package com.garlavo.notification.bean.impl;

import com.garlavo.notification.bean.BaseNotification;

import java.io.Serializable;

/**
 * A favourite team's subscription. The team id is the notification id, and the team code fills
 * the "${teamCode}" placeholder of the team alert tags.
 */
public class TeamNotification extends BaseNotification implements Serializable {
    private static final long serialVersionUID = -1676352021357944530L;

    private final String teamCode;

    public TeamNotification(String teamId, String teamName, String teamCode) {
        super(teamId);
        this.teamCode = teamCode;
        setName(teamName);
        setEnabled(true);
    }

    public String getTeamCode() {
        return teamCode;
    }

    @Override
    public String toString() {
        return "TeamNotification{" +
                "teamCode='" + teamCode + '\'' +
                "} " + super.toString();
    }
}
