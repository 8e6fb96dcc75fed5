/*
 * Decorates the INotification obtained from a factory: each call is logged, forwarded unchanged to
 * that implementer, and for most methods the result is logged before being returned. The only
 * state is the implementer, fixed at construction, and a shared lazily created logger, so any call
 * order the implementer requires, such as init before use, still applies to callers of the
 * wrapper.
 */
package com.garlavo.notification.impl;

import android.app.Activity;
import android.content.Context;

import com.garlavo.notification.INotification;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.Section;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.notification.utils.ILog;
import com.garlavo.notification.utils.NotificationLogger;

/**
 * Wrapper class for all IMPL.
 */
public class NotificationWrapper implements INotification {

    /**
     * Static and created on first use, so all wrappers share one logger tagged with this class's
     * simple name.
     */
    private static ILog logger;

    private static ILog getLogger() {
        if (logger == null) {
            logger = new NotificationLogger(NotificationWrapper.class.getSimpleName());
        }
        return logger;
    }

    /**
     * Every INotification method forwards to this object; no method here checks it for null.
     */
    private final INotification implementer;

    /**
     * The factory is asked once, so the wrapper keeps the same implementer for its whole life.
     */
    public NotificationWrapper(NotificationImplementerFactory factory) {
        this.implementer = factory.getINotification();
        log("--> NotificationWrapper() created: [factory:{}]", factory);
    }

    /**
     * Gives callers direct access to the implementer, whose calls then bypass this wrapper's
     * logging.
     */
    public INotification getImplementer() {
        log("-> getImplementer()");
        INotification implementer = this.implementer;
        log("-> getImplementer() returned[{}]", implementer);
        return implementer;
    }

    /**
     * Forwarded as is; the implementer's listener, not the wrapper, receives the init-finished
     * callback.
     */
    @Override
    public void init(Context context, NotificationConfig config, OnInitFinishedListener listener) {
        log("-> init(context:{}, config:{}, listener:{})", context, config, listener);
        implementer.init(context, config, listener);
    }

    /**
     * Only writes a fixed banner line; it changes no state and does not touch the implementer.
     */
    public void logDisabled() {
        log("====================Notification logic is disabled or did NOT set implementer (return)=====================");
    }

    @Override
    public void onActivityCreate(Activity activity) {
        log("-> onActivityCreate(activity:{})", activity);
        implementer.onActivityCreate(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        log("-> onActivityStart(activity:{})", activity);
        implementer.onActivityStart(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        log("-> onActivityStop(activity:{})", activity);
        implementer.onActivityStop(activity);
    }

    @Override
    public boolean addGlobalAlert(Alert globalAlert) {
        log("-> addGlobalAlert(globalAlert:{})", globalAlert);
        boolean res = implementer.addGlobalAlert(globalAlert);
        log("-> addGlobalAlert() returned[{}]", res);
        return res;
    }

    @Override
    public boolean removeGlobalAlert(Alert globalAlert) {
        log("-> removeGlobalAlert(globalAlert:{})", globalAlert);
        boolean res = implementer.removeGlobalAlert(globalAlert);
        log("-> removeGlobalAlert() returned[{}]", res);
        return res;
    }

    /**
     * Logs the call but not the result, unlike hasTeam and hasGame.
     */
    @Override
    public boolean hasGlobalAlert(String alertId) {
        log("-> hasGlobalAlert(alertId:{})", alertId);
        return implementer.hasGlobalAlert(alertId);
    }

    /**
     * Array results go through logReturned rather than log.
     */
    @Override
    public Alert[] getGlobalAlerts() {
        log("-> getGlobalAlerts()");
        Alert[] res = implementer.getGlobalAlerts();
        logReturned("-> getGlobalAlerts() returned[{}]", res);
        return res;
    }

    @Override
    public boolean addTeam(TeamNotification team) {
        log("-> addTeam(team:{})", team);
        boolean res = implementer.addTeam(team);
        log("-> addTeam() returned[{}]", res);
        return res;
    }

    @Override
    public boolean removeTeam(TeamNotification team) {
        log("-> removeTeam(team:{})", team);
        boolean res = implementer.removeTeam(team);
        log("-> removeTeam() returned[{}]", res);
        return res;
    }

    /**
     * The log labels the argument teamCode, though the method receives the team id.
     */
    @Override
    public boolean hasTeam(String teamId) {
        log("-> hasTeam(teamCode:{})", teamId);
        boolean res = implementer.hasTeam(teamId);
        log("-> hasTeam() returned[{}]", res);
        return res;
    }

    @Override
    public TeamNotification[] getTeams() {
        log("-> getTeams()");
        TeamNotification[] res = implementer.getTeams();
        logReturned("-> getTeams() returned[{}]", res);
        return res;
    }

    @Override
    public boolean addGame(GameNotification game) {
        log("-> addGame(game:{})", game);
        boolean res = implementer.addGame(game);
        log("-> addGame() returned[{}]", res);
        return res;
    }

    @Override
    public boolean removeGame(GameNotification game) {
        log("-> removeGame(game:{})", game);
        boolean res = implementer.removeGame(game);
        log("-> removeGame() returned[{}]", res);
        return res;
    }

    @Override
    public boolean hasGame(String gameId) {
        log("-> hasGame(gameId:{})", gameId);
        boolean res = implementer.hasGame(gameId);
        log("-> hasGame() returned[{}]", res);
        return res;
    }

    @Override
    public GameNotification[] getGames() {
        log("-> getGames()");
        GameNotification[] res = implementer.getGames();
        logReturned("-> getGames() returned[{}]", res);
        return res;
    }

    @Override
    public boolean addCustomAlert(Alert customAlert) {
        log("-> addCustomAlert(customAlert:{})", customAlert);
        boolean res = implementer.addCustomAlert(customAlert);
        log("-> addCustomAlert() returned[{}]", res);
        return res;
    }

    @Override
    public boolean removeCustomAlert(Alert customAlert) {
        log("-> removeCustomAlert(customAlert:{})", customAlert);
        boolean res = implementer.removeCustomAlert(customAlert);
        log("-> removeCustomAlert() returned[{}]", res);
        return res;
    }

    /**
     * Like hasGlobalAlert, only the call is logged, not the boolean result.
     */
    @Override
    public boolean hasCustomAlert(String alertId) {
        log("-> hasCustomAlert(alertId:{})", alertId);
        return implementer.hasCustomAlert(alertId);
    }

    @Override
    public Alert[] getCustomAlerts() {
        log("-> getCustomAlerts()");
        Alert[] res = implementer.getCustomAlerts();
        logReturned("-> getCustomAlerts() returned[{}]", res);
        return res;
    }

    /**
     * The listener is held by the implementer, so it receives callbacks for changes made through
     * the implementer directly as well.
     */
    @Override
    public void registerDataSetChangedListener(OnDataSetChangedListener onDataSetChangedListener) {
        log("-> registerDataSetChangedListener(listener:{})", onDataSetChangedListener);
        implementer.registerDataSetChangedListener(onDataSetChangedListener);
    }

    @Override
    public void unregisterDataSetChangedListener(OnDataSetChangedListener onDataSetChangedListener) {
        log("-> unregisterDataSetChangedListener(listener:{})", onDataSetChangedListener);
        implementer.unregisterDataSetChangedListener(onDataSetChangedListener);
    }

    /**
     * Persistence happens in the implementer; the wrapper adds only a log line.
     */
    @Override
    public void apply() {
        log("-> apply()");
        implementer.apply();
    }

    @Override
    public void notifyDataSetChanged() {
        log("-> notifyDataSetChanged()");
        implementer.notifyDataSetChanged();
    }

    @Override
    public NotificationConfig getConfig() {
        log("-> getConfig()");
        NotificationConfig res = implementer.getConfig();
        log("-> getConfig() returned[NotificationConfig:{}]", res);
        return res;
    }

    /**
     * The log text says setNotificationEnabled, so log searches must use that name rather than
     * setEnabled.
     */
    @Override
    public void setEnabled(boolean enable) {
        log("-> setNotificationEnabled(enabled:{})", enable);
        implementer.setEnabled(enable);
    }

    /**
     * Logged as isNotificationEnabled, matching the setter's log name rather than the method name.
     */
    @Override
    public boolean isEnabled() {
        log("-> isNotificationEnabled()");
        boolean res = implementer.isEnabled();
        log("-> isNotificationEnabled() returned[{}]", res);
        return res;
    }

    /**
     * Returns whatever the implementer gives, including null when no team or game has the id.
     */
    @Override
    public Alert[] getAlerts(String notificationId) {
        log("-> getAlerts(notificationId:{})", notificationId);
        Alert[] res = implementer.getAlerts(notificationId);
        logReturned("-> getAlerts() returned[{}]", res);
        return res;
    }

    /**
     * Result is an Object[] whose element type depends on the type string, so it is logged as a
     * plain argument array.
     */
    @Override
    public Object[] getAlertsByType(String type) {
        log("-> getAlertsByType(type:{})", type);
        Object[] res = implementer.getAlertsByType(type);
        logReturned("-> getAlertsByType() returned[{}]", res);
        return res;
    }

    @Override
    public Section[] getSections() {
        log("-> getSections()");
        Section[] res = implementer.getSections();
        logReturned("-> getSections() returned[{}]", res);
        return res;
    }

    /**
     * Overload for messages with no placeholders, passing only the format string.
     */
    private void log(String format) {
        getLogger().info(format);
    }

    /**
     * Varargs overload: the arguments are handed on as the logger's argument array for the
     * format's placeholders.
     */
    private void log(String format, Object... objects) {
        getLogger().info(format, objects);
    }

    /**
     * Takes a result array and passes it straight through as the logger's argument array, the same
     * way the varargs overload passes its arguments.
     */
    private void logReturned(String format, Object[] objects) {
        getLogger().info(format, objects);
    }
}
