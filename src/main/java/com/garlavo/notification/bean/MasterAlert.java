/*
 * Serializable record of all the user's settings, stored beside the AlertConfig they were built
 * from. Six insertion-ordered maps are final and never replaced. Their getters return the live
 * maps, so callers add, remove or change settings by editing them directly.
 */
package com.garlavo.notification.bean;

import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Everything the user has set, stored as one object by the data provider. Maps keep insertion
 * order, so alerts are listed in configuration order. Team and game alerts are keyed by the
 * notification id of their team or game.
 */
public class MasterAlert implements Serializable {
    private static final long serialVersionUID = 8012930712416462145L;

    private AlertConfig alertConfig;
    /**
     * Keyed by alert id.
     */
    private final Map<String, Alert> globalAlerts = new LinkedHashMap<String, Alert>();
    private final Map<String, Alert> customAlerts = new LinkedHashMap<String, Alert>();
    private final Map<String, TeamNotification> teams = new LinkedHashMap<String, TeamNotification>();
    private final Map<String, GameNotification> games = new LinkedHashMap<String, GameNotification>();
    /**
     * Each team's notification id maps to its own array of alerts, separate from the team entry in
     * teams.
     */
    private final Map<String, Alert[]> teamAlerts = new LinkedHashMap<String, Alert[]>();
    private final Map<String, Alert[]> gameAlerts = new LinkedHashMap<String, Alert[]>();

    public AlertConfig getAlertConfig() {
        return alertConfig;
    }

    public void setAlertConfig(AlertConfig alertConfig) {
        this.alertConfig = alertConfig;
    }

    /**
     * The live map is returned, so changes made through it are stored with this object.
     */
    public Map<String, Alert> getGlobalAlerts() {
        return globalAlerts;
    }

    public Map<String, Alert> getCustomAlerts() {
        return customAlerts;
    }

    public Map<String, TeamNotification> getTeams() {
        return teams;
    }

    public Map<String, GameNotification> getGames() {
        return games;
    }

    public Map<String, Alert[]> getTeamAlerts() {
        return teamAlerts;
    }

    public Map<String, Alert[]> getGameAlerts() {
        return gameAlerts;
    }

    @Override
    public String toString() {
        // The toString leaves out alertConfig and the per-team and per-game alert arrays.
        return "MasterAlert{" +
                "globalAlerts=" + globalAlerts.values() +
                ", customAlerts=" + customAlerts.values() +
                ", teams=" + teams.values() +
                ", games=" + games.values() +
                '}';
    }
}
