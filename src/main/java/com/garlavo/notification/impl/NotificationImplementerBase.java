/*
 * Keeps one in-memory MasterAlert with maps of global, custom, team and game alerts, and
 * implements the INotification operations over it for subclasses to extend. init stores the
 * application context, config and init listener, then asks the parent to read stored alerts with
 * this object as read listener; onDataRead adopts any stored MasterAlert, merges the configured
 * alerts into it, saves the result and fires the init listener once. Each add or remove first
 * passes checkEnabled, then updates a map keyed by alert type or notification id and calls
 * notifyDataSetChanged, which calls every registered listener. Changes reach storage only when
 * apply hands the MasterAlert to the parent's save.
 */
package com.garlavo.notification.impl;

import android.content.Context;

import com.garlavo.notification.INotification;
import com.garlavo.notification.bean.AlertConfig;
import com.garlavo.notification.bean.MasterAlert;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.Section;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.notification.dp.IDataProvider;
import com.garlavo.notification.utils.ILog;
import com.garlavo.notification.utils.NotificationLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class for notification implementers.
 */
public abstract class NotificationImplementerBase extends SerializableNotificationBase implements INotification,
        IDataProvider.OnDataReadListener, IDataProvider.OnDataWriteListener {

    /**
     * Shared by all instances and created lazily in getLogger, tagged with this class's simple
     * name.
     */
    private static ILog logger;

    /**
     * Holds every alert map and the merged alert config; created empty on first access and
     * replaced by the stored object in onDataRead.
     */
    private MasterAlert masterAlert;

    /**
     * Used to send to business layer when data changes, use Set to make sure there is no duplicated value, like system broadcast.
     */
    private final Set<OnDataSetChangedListener> dataSetChangedListeners = Collections.synchronizedSet(new HashSet<OnDataSetChangedListener>());

    /**
     * Cleared right after it is called in onInitFinished, so it fires at most once per init.
     */
    private OnInitFinishedListener initFinishedListener;

    /**
     * Set only in init; getConfig returns null and onDataRead, setEnabled and isEnabled
     * dereference it, so those rely on init having run first.
     */
    private NotificationConfig config;

    /**
     * Only the application context is kept, never the caller's context, so a passed Activity is
     * not retained.
     */
    private Context appContext;

    protected NotificationImplementerBase() {
    }

    private static ILog getLogger() {
        if (logger == null) {
            logger = new NotificationLogger(NotificationImplementerBase.class.getSimpleName());
        }
        return logger;
    }

    /**
     * Order matters: the parent setup and the stored fields must be in place before the read
     * starts, because onDataRead uses config and the init listener.
     */
    @Override
    public void init(Context context, NotificationConfig config, OnInitFinishedListener listener) {
        super.onPostCreate(context);
        appContext = context.getApplicationContext();
        this.config = config;
        this.initFinishedListener = listener;
        // Passes this object as read listener; initialization completes in onDataRead, not on
        // return from init.
        notifyReadAlerts(this);
    }

    @Override
    public NotificationConfig getConfig() {
        return config;
    }

    @Override
    public Section[] getSections() {
        // The alert config is only set by merge, so before the stored data has been read and
        // merged this returns null.
        AlertConfig alertConfig = getMasterAlert().getAlertConfig();
        return alertConfig == null ? null : alertConfig.getSections();
    }

    protected Context getAppContext() {
        return appContext;
    }

    protected MasterAlert getMasterAlert() {
        if (masterAlert == null) {
            masterAlert = new MasterAlert();
        }
        return masterAlert;
    }

    /**
     * An alert counts as valid only if it is non-null with a non-null type, because the type is
     * the key in the global and custom maps; invalid input is logged at error level and the caller
     * returns false.
     */
    protected boolean checkEnabled(Alert alert) {
        boolean enabled = alert != null && alert.getType() != null;
        if (enabled) {
            getLogger().info("checkEnabled, alert is enabled. [alert:{}]", alert);
        } else {
            getLogger().error("checkEnabled, alert is NOT enabled. action return. [alert:{}]", alert);
        }
        return enabled;
    }

    /**
     * A team needs a non-null notification id, since that id keys both the team map and the team
     * alert map.
     */
    protected boolean checkEnabled(TeamNotification team) {
        boolean enabled = team != null && team.getNotificationId() != null;
        if (enabled) {
            getLogger().info("checkEnabled, team is enabled. [team:{}]", team);
        } else {
            getLogger().error("checkEnabled, team is NOT enabled. action return. [team:{}]", team);
        }
        return enabled;
    }

    /**
     * Same rule as for teams: the notification id keys the game map and the game alert map.
     */
    protected boolean checkEnabled(GameNotification game) {
        boolean enabled = game != null && game.getNotificationId() != null;
        if (enabled) {
            getLogger().info("checkEnabled, game is enabled. [game:{}]", game);
        } else {
            getLogger().error("checkEnabled, game is NOT enabled. action return. [game:{}]", game);
        }
        return enabled;
    }

    /**
     * Three reserved names return the global, team and game arrays; any other string is treated as
     * a section type and filters the custom alerts, e.g. "news" returns only custom alerts whose
     * section type is "news", or an empty array if none match. A null type returns null.
     */
    @Override
    public Object[] getAlertsByType(String type) {
        if (type == null) {
            return null;
        }

        Object[] res = null;
        if ("globalAlert".equals(type)) {
            res = getGlobalAlerts();
        } else if ("teamAlert".equals(type)) {
            res = getTeams();
        } else if ("gameAlert".equals(type)) {
            res = getGames();
        } else {
            List<Alert> list = new ArrayList<Alert>();
            for (Alert alert : getCustomAlerts()) {
                if (type.equals(alert.getSectionType())) {
                    list.add(alert);
                }
            }
            res = list.toArray(new Alert[list.size()]);
        }
        return res;
    }

    /**
     * Keyed by type, so adding a second alert with the same type replaces the first; listeners are
     * notified on every successful add.
     */
    @Override
    public boolean addGlobalAlert(Alert globalAlert) {
        if (!checkEnabled(globalAlert)) {
            return false;
        }
        getMasterAlert().getGlobalAlerts().put(globalAlert.getType(), globalAlert);
        getLogger().info("added successfully");
        notifyDataSetChanged();
        return true;
    }

    /**
     * Only the type is used, so any alert with a matching type removes the stored one; returns
     * true even if nothing was stored under that type.
     */
    @Override
    public boolean removeGlobalAlert(Alert globalAlert) {
        if (!checkEnabled(globalAlert)) {
            return false;
        }
        getMasterAlert().getGlobalAlerts().remove(globalAlert.getType());
        getLogger().info("removed successfully");
        notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean hasGlobalAlert(String id) {
        // The id here is the alert type used as the map key.
        return getMasterAlert().getGlobalAlerts().containsKey(id);
    }

    @Override
    public Alert[] getGlobalAlerts() {
        // The array is a new snapshot of the map's values, but it holds the same Alert objects, so
        // switching one on changes the stored state.
        Collection<Alert> globalAlerts = getMasterAlert().getGlobalAlerts().values();
        return globalAlerts.toArray(new Alert[globalAlerts.size()]);
    }

    /**
     * Stores the team under its notification id, then gives it a fresh copy of the configured team
     * defaults, replacing any alerts already kept for that id.
     */
    @Override
    public boolean addTeam(TeamNotification team) {
        if (!checkEnabled(team)) {
            return false;
        }
        getMasterAlert().getTeams().put(team.getNotificationId(), team);
        // add alert for team
        addTeamAlerts(team);
        getLogger().info("added successfully");
        notifyDataSetChanged();
        return true;
    }

    /**
     * add team default alert according to alert-config
     */
    protected void addTeamAlerts(TeamNotification team) {
        // Does nothing until merge has set an alert config, or when the config has no team
        // defaults; the team is then stored without an alert array.
        AlertConfig alertConfig = getMasterAlert().getAlertConfig();
        if (team == null || alertConfig == null || alertConfig.getTeamAlert() == null) {
            return;
        }
        String name = team.getNotificationId();
        // Cloned so that switching a team's alert does not change the config template shared by
        // all teams.
        Alert[] alerts = clone(alertConfig.getTeamAlert());

        if (name != null && alerts != null) {
            getMasterAlert().getTeamAlerts().put(name, alerts);
        }
    }

    /**
     * add game default alert according to alert-config
     */
    protected void addGameAlerts(GameNotification game) {
        // Mirrors addTeamAlerts for games, keyed by the game's notification id.
        AlertConfig alertConfig = getMasterAlert().getAlertConfig();
        if (game == null || alertConfig == null || alertConfig.getGameAlert() == null) {
            return;
        }
        String notificationId = game.getNotificationId();
        Alert[] alerts = clone(alertConfig.getGameAlert());

        if (notificationId != null && alerts != null) {
            getMasterAlert().getGameAlerts().put(notificationId, alerts);
        }
    }

    /**
     * clone array value
     */
    protected Alert[] clone(Alert[] alert) {
        // Returns null for null input; otherwise each element is cloned into a same-length array,
        // and an element whose clone throws leaves null in that slot.
        Alert[] clone = null;
        if (alert == null) {
            return clone;
        }
        clone = new Alert[alert.length];
        for (int i = 0; i < alert.length; i++) {
            try {
                clone[i] = alert[i].clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return clone;
    }

    /**
     * Drops the team's alert array too, so getAlerts no longer finds it and a later merge does not
     * rebuild it.
     */
    @Override
    public boolean removeTeam(TeamNotification team) {
        if (!checkEnabled(team)) {
            return false;
        }
        String key = team.getNotificationId();
        getMasterAlert().getTeams().remove(key);
        getMasterAlert().getTeamAlerts().remove(key);
        getLogger().info("removed successfully");
        notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean hasTeam(String id) {
        return getMasterAlert().getTeams().containsKey(id);
    }

    @Override
    public TeamNotification[] getTeams() {
        Collection<TeamNotification> teams = getMasterAlert().getTeams().values();
        return teams.toArray(new TeamNotification[teams.size()]);
    }

    /**
     * Same flow as addTeam: store by notification id, attach cloned game defaults, then notify.
     */
    @Override
    public boolean addGame(GameNotification game) {
        if (!checkEnabled(game)) {
            return false;
        }
        getMasterAlert().getGames().put(game.getNotificationId(), game);
        // add alert for game
        addGameAlerts(game);
        getLogger().info("added successfully");
        notifyDataSetChanged();
        return true;
    }

    /**
     * Removes both the game and its alert array under the same id.
     */
    @Override
    public boolean removeGame(GameNotification game) {
        if (!checkEnabled(game)) {
            return false;
        }
        String key = game.getNotificationId();
        getMasterAlert().getGames().remove(key);
        getMasterAlert().getGameAlerts().remove(key);
        getLogger().info("removed successfully");
        notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean hasGame(String id) {
        return getMasterAlert().getGames().containsKey(id);
    }

    @Override
    public GameNotification[] getGames() {
        Collection<GameNotification> games = getMasterAlert().getGames().values();
        return games.toArray(new GameNotification[games.size()]);
    }

    /**
     * Custom alerts share the global rule: keyed by type, so the same type replaces the earlier
     * entry.
     */
    @Override
    public boolean addCustomAlert(Alert alert) {
        if (!checkEnabled(alert)) {
            return false;
        }
        getMasterAlert().getCustomAlerts().put(alert.getType(), alert);
        getLogger().info("added successfully");
        notifyDataSetChanged();
        return true;
    }

    /**
     * Removal matches by type only and reports true even when no entry existed.
     */
    @Override
    public boolean removeCustomAlert(Alert alert) {
        if (!checkEnabled(alert)) {
            return false;
        }
        getMasterAlert().getCustomAlerts().remove(alert.getType());
        getLogger().info("removed successfully");
        notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean hasCustomAlert(String alertId) {
        return getMasterAlert().getCustomAlerts().containsKey(alertId);
    }

    @Override
    public Alert[] getCustomAlerts() {
        Collection<Alert> customAlerts = getMasterAlert().getCustomAlerts().values();
        return customAlerts.toArray(new Alert[customAlerts.size()]);
    }

    /**
     * Team alerts are checked first, so if a team and a game share a notification id the team's
     * array wins; returns null when neither map has the id.
     */
    @Override
    public Alert[] getAlerts(String notificationId) {
        if (notificationId == null) {
            return null;
        }

        Alert[] res = getMasterAlert().getTeamAlerts().get(notificationId);
        // not a team, fall back to the game alerts
        if (res == null) {
            res = getMasterAlert().getGameAlerts().get(notificationId);
        }
        return res;
    }

    /**
     * Persists the whole MasterAlert with this object as write listener; onDataWrite ignores the
     * outcome.
     */
    @Override
    public void apply() {
        notifySaveData(getMasterAlert(), this);
    }

    /**
     * Iterates a copy of the set so a listener may register or unregister from inside its callback
     * without breaking the loop; null entries are skipped with a warning.
     */
    @Override
    public void notifyDataSetChanged() {
        getLogger().info("notifyDataSetChanged");
        if (dataSetChangedListeners != null && dataSetChangedListeners.size() > 0) {
            for (OnDataSetChangedListener listener : new ArrayList<OnDataSetChangedListener>(dataSetChangedListeners)) {
                if (listener == null) {
                    getLogger().warn("There is NULL item in listener list");
                } else {
                    getLogger().info("registered listener called, item:{}", listener);
                    listener.onDataSetChanged();
                }
            }
        } else {
            getLogger().info("There is no listener registered");
        }
    }

    /**
     * Null data means nothing was stored, so the current or a new empty MasterAlert is kept. The
     * merge must run before onInitFinished so listeners see config changes already applied.
     */
    @Override
    public void onDataRead(Object data) {
        if (data != null) {
            // use the already stored value
            masterAlert = (MasterAlert) data;
        }
        // merge data from configuration into master-alert
        merge(config.getAlertConfig(), getMasterAlert());
        // Saves the merged result right away with no write listener, so the stored copy matches
        // the current config.
        notifySaveData(masterAlert, null);
        //after all data are loaded, trigger callback
        onInitFinished();
    }

    /**
     * merge data from configuration into master-alert, process old data with new configuration
     */
    protected void merge(AlertConfig config, MasterAlert masterAlert) {
        // Sets the alert config (which getSections and the add-defaults helpers depend on),
        // rebuilds the global and custom maps from config while keeping switch states, then
        // rebuilds the alert array of each existing team and game from the config defaults.
        if (config == null || masterAlert == null) {
            return;
        }

        masterAlert.setAlertConfig(config);
        // 1.1 merge global-alert
        mergeMap(config.getGlobalAlert(), masterAlert.getGlobalAlerts());

        // 1.2 merge customer-alert
        mergeMap(config.getCustomerAlert(), masterAlert.getCustomAlerts());

        // 1.3 merge team-alert
        Map<String, Alert[]> teamsAlertsMap = masterAlert.getTeamAlerts();
        // getTeams reads the field through getMasterAlert, not the parameter; they are the same
        // object when called from onDataRead.
        TeamNotification[] existTeams = getTeams();
        if (existTeams != null && teamsAlertsMap != null) {
            Alert[] mergeTeamAlerts = config.getTeamAlert();
            for (TeamNotification team : existTeams) {
                Alert[] existTeamAlerts = teamsAlertsMap.get(team.getNotificationId());
                // Teams with no stored alert array are skipped, so they do not gain defaults here.
                if (existTeamAlerts != null) {
                    // If the config has no team defaults, mergeArr returns an empty array, so
                    // every team with alerts ends up with none.
                    teamsAlertsMap.put(team.getNotificationId(), mergeArr(mergeTeamAlerts, existTeamAlerts));
                }
            }
        }

        // 1.4 merge game-alert
        Map<String, Alert[]> gameAlertsMap = masterAlert.getGameAlerts();
        GameNotification[] existGames = getGames();
        if (existGames != null && gameAlertsMap != null) {
            Alert[] mergeGameAlerts = config.getGameAlert();
            for (GameNotification game : existGames) {
                Alert[] existGameAlerts = gameAlertsMap.get(game.getNotificationId());
                // Same rule as teams: only games that already have an alert array are rebuilt.
                if (existGameAlerts != null) {
                    gameAlertsMap.put(game.getNotificationId(), mergeArr(mergeGameAlerts, existGameAlerts));
                }
            }
        }
    }

    /**
     * merge two alerts by array.
     */
    protected Alert[] mergeArr(Alert[] configArr, Alert[] oldArr) {
        // The result follows the config order and content: each config alert is cloned and takes
        // the switch state of the old alert of the same type, and old types absent from config are
        // dropped. Example: config [A off, B off] with old [B on, C on] gives [A off, B on].
        // Either input null gives an empty array; an alert whose clone throws is left out.
        if (configArr == null || oldArr == null) {
            return new Alert[0];
        }
        List<Alert> list = new ArrayList<Alert>();
        for (Alert configAlert : configArr) {
            try {
                Alert clone = configAlert.clone();
                for (Alert alert : oldArr) {
                    String type = clone.getType();
                    if (type != null && type.equals(alert.getType())) {
                        // update switch to existing alert
                        clone.switchOn(alert.isSwitchOn());
                        // Stops at the first old alert with a matching type, so duplicates later
                        // in the old array are ignored.
                        break;
                    }
                }
                // add the merged alert
                list.add(clone);

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return list.toArray(new Alert[list.size()]);
    }

    /**
     * Rebuilds the map in place: config alerts go in first in config order, each taking the switch
     * state of the previous entry with its type; then previous entries whose type is not in config
     * are kept only if not marked as from config. Example: old {a on, u user-added}, config [a
     * off, b] gives {a on, b, u}. A null config array keeps only the non-config entries.
     */
    protected void mergeMap(Alert[] configArr, Map<String, Alert> oldMap) {
        if (oldMap == null) {
            return;
        }
        // The copy is needed because the map is cleared before being refilled; the LinkedHashMap
        // keeps the old iteration order for re-adding leftovers.
        Map<String, Alert> backup = new LinkedHashMap<String, Alert>(oldMap);
        oldMap.clear();
        Set<String> keys = new HashSet<String>();
        if (configArr != null) {
            for (Alert configAlert : configArr) {
                if (configAlert == null) {
                    continue;
                }
                String type = configAlert.getType();
                if (type == null) {
                    continue;
                }
                keys.add(type);
                Alert oldAlert = backup.get(type);
                if (oldAlert != null) {
                    // Unlike mergeArr, the config alert itself is stored and switched, not a clone
                    // of it.
                    configAlert.switchOn(oldAlert.isSwitchOn());
                }
                oldMap.put(type, configAlert);
            }
        }
        for (String key : backup.keySet()) {
            Alert oldAlert = backup.get(key);
            // Config-origin alerts that the config no longer lists are removed; user-added ones
            // survive.
            if (!keys.contains(key) && !oldAlert.isFromConfig()) {
                oldMap.put(key, oldAlert);
            }
        }
    }

    /**
     * Write results are not acted on.
     */
    @Override
    public void onDataWrite(boolean isSucceed) {
    }

    /**
     * Clearing the listener after the call makes a repeated read unable to fire it a second time.
     */
    protected void onInitFinished() {
        getLogger().info("onInitFinished called");
        if (initFinishedListener != null) {
            initFinishedListener.onInitFinished();
            initFinishedListener = null;
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        config.setEnabled(enable);
    }

    @Override
    public boolean isEnabled() {
        return config.isEnabled();
    }

    /**
     * Null is accepted by the set; notifyDataSetChanged later skips it with a warning.
     */
    @Override
    public void registerDataSetChangedListener(OnDataSetChangedListener onDataSetChangedListener) {
        dataSetChangedListeners.add(onDataSetChangedListener);
    }

    /**
     * Unregistering a listener that was never added does nothing.
     */
    @Override
    public void unregisterDataSetChangedListener(OnDataSetChangedListener onDataSetChangedListener) {
        if (dataSetChangedListeners.contains(onDataSetChangedListener)) {
            dataSetChangedListeners.remove(onDataSetChangedListener);
        }
    }
}
