package com.garlavo.notification;

import android.app.Activity;
import android.content.Context;

import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.Section;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;

/**
 * The notification settings of the app: global, team, game and custom alerts, kept by a push
 * service implementation. Changes stay in memory until apply() stores and uploads them.
 */
public interface INotification {

    /**
     * Called once the stored settings are read and the push service is ready.
     */
    interface OnInitFinishedListener {
        void onInitFinished();
    }

    /**
     * Called after an alert, team or game was added or removed, or the stored settings were read.
     */
    interface OnDataSetChangedListener {
        void onDataSetChanged();
    }

    void init(Context context, NotificationConfig config, OnInitFinishedListener listener);

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    boolean addGlobalAlert(Alert globalAlert);

    boolean removeGlobalAlert(Alert globalAlert);

    boolean hasGlobalAlert(String alertId);

    Alert[] getGlobalAlerts();

    boolean addTeam(TeamNotification team);

    boolean removeTeam(TeamNotification team);

    boolean hasTeam(String teamId);

    TeamNotification[] getTeams();

    boolean addGame(GameNotification game);

    boolean removeGame(GameNotification game);

    boolean hasGame(String gameId);

    GameNotification[] getGames();

    boolean addCustomAlert(Alert customAlert);

    boolean removeCustomAlert(Alert customAlert);

    boolean hasCustomAlert(String alertId);

    Alert[] getCustomAlerts();

    void registerDataSetChangedListener(OnDataSetChangedListener onDataSetChangedListener);

    void unregisterDataSetChangedListener(OnDataSetChangedListener onDataSetChangedListener);

    /**
     * Stores the current settings and hands them to the push service.
     */
    void apply();

    void notifyDataSetChanged();

    NotificationConfig getConfig();

    void setEnabled(boolean enable);

    boolean isEnabled();

    /**
     * @return the alerts of the team or game with this notification id, or null
     */
    Alert[] getAlerts(String notificationId);

    /**
     * @param type "globalAlert", "teamAlert", "gameAlert" or the type of a custom section
     */
    Object[] getAlertsByType(String type);

    Section[] getSections();
}
