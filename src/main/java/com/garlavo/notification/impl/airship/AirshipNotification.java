/*
 * Connects the notification settings and alert data to the Urban Airship push SDK. Initialisation
 * has two independent halves: the SDK becoming usable sets ready, either through the ready
 * callback or at once when it is already flying, and reading the local alert data sets dataRead.
 * onInitFinished forwards to the base class only once both flags are true, so whichever half
 * finishes second completes init. Push, sound, vibration and location switches are copied from the
 * config into the SDK by setup and setEnabled. Tags are rebuilt from global, team, game and custom
 * alerts into one set and handed to the push manager after data reads, at init, and on every
 * activity start or stop.
 */
package com.garlavo.notification.impl.airship;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;

import com.garlavo.notification.INotification;
import com.garlavo.notification.bean.AlertConfig;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.notification.impl.NotificationImplementerBase;
import com.garlavo.notification.impl.airship.utils.AirshipLogger;
import com.garlavo.notification.impl.airship.utils.ConfigHelper;
import com.garlavo.notification.utils.ILog;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.DefaultNotificationFactory;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * implement airship SDK
 *
 */
public class AirshipNotification extends NotificationImplementerBase {

    /**
     * Returned by getDatabaseVersion, so it is passed to the shared-preferences data provider
     * together with the store name.
     */
    public static final String S_AIRSHIP_NOTIFICATION_DATABASE_VERSION = "7";

    private static ILog logger;

    private static ILog getLogger() {
        if (logger == null) {
            logger = new AirshipLogger("AirshipNotification");
        }

        return logger;
    }

    /**
     * Set once the Airship SDK is usable; one half of the gate checked in onInitFinished.
     */
    private boolean ready;
    /**
     * Set by onDataRead; the other half of the gate checked in onInitFinished.
     */
    private boolean dataRead;
    /**
     * Built on the first ready callback and reused if the callback runs again, so the push manager
     * keeps a single factory instance.
     */
    private NotificationFactory notificationFactory;
    /**
     * Runs once a take-off started by takeOff() or already in progress completes. ready must be set before
     * onInitFinished, because that call does nothing until both ready and dataRead are true.
     */
    private final UAirship.OnReadyCallback readyCallback = new UAirship.OnReadyCallback() {
        @Override
        public void onAirshipReady(UAirship airship) {
            getLogger().info("onAirshipReady airship:{}", airship);

            // Create the notification factory once and install it
            if (null == notificationFactory) {
                notificationFactory = createNotificationFactory(getAppContext());
            }

            UAirship.shared().getPushManager().setNotificationFactory(notificationFactory);

            // Settings are pushed into the SDK before ready is set and onInitFinished runs, so
            // init completes only after the SDK holds the configured switches.
            setup(getConfig());

            ready = true;

            onInitFinished();
        }
    };

    @Override
    public void init(Context appContext, NotificationConfig config, INotification.OnInitFinishedListener listener) {
        // A config without alert settings gets them from the asset file named by
        // getAssetsConfigFileName. The file is read on the calling thread before the SDK is
        // touched.
        if (config.getAlertConfig() == null) {
            config.setAlertConfig(ConfigHelper.readAssetConfig(appContext, getAssetsConfigFileName()));
        }

        initAirship(appContext, config, listener);
    }

    protected void initAirship(Context appContext, NotificationConfig config, INotification.OnInitFinishedListener listener) {
        getLogger().info("init:[context:{}, config:{}, listener:{}]", appContext, config, listener);

        // Init me~
        super.init(appContext, config, listener);

        // 初始化推送渠道
        // the UAirship.isTakingOff() returns true after the takeOff called before the onAirshipReady call back executed.
        if (!UAirship.isTakingOff()) {
            // This runs only when no take-off is in progress. During one, the ready callback is
            // registered below. If already flying, no ready callback will come, so settings
            // and the init check run here instead.
            if (UAirship.isFlying()) {
                ready = true;
                setup(getConfig());

                onInitFinished();
            } else {
                // Neither flying nor taking off: start a take-off, whose completion arrives
                // through readyCallback.
                takeOff(appContext);
            }
        } else {
            UAirship.shared(readyCallback);
        }
    }

    protected void takeOff(Context appContext) {
        // Options come only from the library's default properties for this app; no values are set
        // in code.
        AirshipConfigOptions.Builder builder = new AirshipConfigOptions.Builder();
        builder.applyDefaultProperties(appContext);

        AirshipConfigOptions loadDefaultOptions = builder.build();
        getLogger().info("onAirshipReady takeOff, loadDefaultOptions:{}", loadDefaultOptions);

        UAirship.takeOff((Application) appContext.getApplicationContext(), loadDefaultOptions, readyCallback);
    }

    protected NotificationFactory createNotificationFactory(Context appContext) {
        // Grouping notification factory with the configured icons
        final DefaultNotificationFactory notificationFactory = new AirshipNotificationFactory(appContext);
        // Icons are read from getConfig() when the factory is created. The factory is built only
        // once, so later config changes do not reach it. The accent colour is set to transparent.
        notificationFactory.setSmallIconId(getConfig().getNotificationSmallIcon());
        notificationFactory.setLargeIcon(getConfig().getNotificationLargeIcon());
        notificationFactory.setColor(Color.TRANSPARENT);

        return notificationFactory;
    }

    protected void setup(NotificationConfig config) {
        if (config != null) {
            // Each switch is copied straight from the config, and a null config leaves the SDK
            // settings untouched. The single location flag drives both foreground location updates
            // and background permission.
            UAirship.shared().getPushManager().setPushEnabled(config.isEnabled());

            UAirship.shared().getPushManager().setUserNotificationsEnabled(config.isNotificationEnabled());

            UAirship.shared().getPushManager().setSoundEnabled(config.isSoundEnabled());

            UAirship.shared().getPushManager().setVibrateEnabled(config.isVibrateEnabled());

            UAirship.shared().getLocationManager().setLocationUpdatesEnabled(config.isLocationUpdatesEnabled());

            UAirship.shared().getLocationManager().setBackgroundLocationAllowed(config.isLocationUpdatesEnabled());
        }
    }

    /**
     * 针对每一个 Activity ，得到 Activity 的生命周期，从而进行某些初始化操作
     *
     * @param activity
     */
    @Override
    public void onActivityCreate(Activity activity) {
        // Lets the Airship library perform its automatic take-off from this activity.
        Autopilot.automaticTakeOff(activity);
    }

    /**
     * 针对每一个 Activity ，得到 Activity 的生命周期，从而进行某些初始化操作
     *
     * @param activity
     */
    @Override
    public void onActivityStart(Activity activity) {
        // Reapplies settings and re-sends the tag set each time an activity starts.
        apply();
    }

    /**
     * 针对每一个 Activity ，得到 Activity 的生命周期，从而进行某些初始化操作
     *
     * @param activity
     */
    @Override
    public void onActivityStop(Activity activity) {
        // Does the same when an activity stops, so any alert changes made while it was visible are
        // sent.
        apply();
    }

    /**
     * 应用通知设置
     *
     */
    @Override
    public void apply() {
        // The base apply runs first, then tags are rebuilt from the current alert state and sent.
        super.apply();

        uploadTags();
    }

    /**
     * 通知初始化完毕
     */
    @Override
    protected void onInitFinished() {
        // Judge the local data have bean read and initialization of the SDK is successful.
        if (ready && dataRead) {
            // onInitFinished called
            super.onInitFinished();

            // Upload tags
            uploadTags();
        }
    }

    @Override
    protected String getDatabaseName() {
        // Store name handed to the shared-preferences provider together with the version above.
        return "nl_notification_airship";
    }

    @Override
    protected String getDatabaseVersion() {
        return S_AIRSHIP_NOTIFICATION_DATABASE_VERSION;
    }

    /**
     * 设置是否允许接收通知
     *
     * @param enabled 是否允许接收通知
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Push follows the flag directly, but user notifications stay on only when both this flag
        // and the config's notification switch are on. For example, enabled=true with
        // notifications off in the config gives push on and user notifications off.
        super.setEnabled(enabled);

        UAirship.shared().getPushManager().setPushEnabled(enabled);
        UAirship.shared().getPushManager().setUserNotificationsEnabled(enabled&& getConfig().isNotificationEnabled());
    }

    /**
     * 本地数据读取后的 缺省回调方法
     *
     * @param obj
     */
    @Override
    public void onDataRead(Object obj) {
        // Runs after the base class has taken in the stored data. Tags are uploaded at once, but
        // onInitFinished is posted to the main looper, so the completion check and listener run on
        // the main thread.
        super.onDataRead(obj);

        getLogger().info("onDataRead called, obj:{}", obj);

        // 已经读取了本地的数据
        dataRead = true;

        // 刷新数据
        notifyDataSetChanged();

        // 刷新配置
        uploadTags();

        // 判断推送是否可以被调用
        if (null != getAppContext()) {
            // Without an app context nothing is posted, and init completion then relies on the
            // ready path calling onInitFinished after dataRead is already set.
            new Handler(getAppContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getLogger().info("create Handler in main thread, call onInitFinished, onDataSetChanged");

                    onInitFinished();
                }
            });
        }
    }

    /**
     * 更新结果
     */
    public void uploadTags() {
        getLogger().info("uploadTags called");

        // The whole set is rebuilt on each call, so a tag produced by several groups appears only
        // once.
        Set<String> tags = new HashSet<String>();

        // Add all the tags.
        findGlobalAllTags(getGlobalAlerts(), tags);

        findTeamsAllTags(getTeams(), tags);

        findGamesAllTags(getGames(), tags);

        findCustomAllTags(getCustomAlerts(), tags);

        // Set the all the tag to interface.
        setTags(tags);
    }

    protected void setTags(Set<String> tags) {
        getLogger().info("setTags called");

        // Tags are sent only while the SDK is flying or taking off. Otherwise the call is dropped,
        // and the next apply or data read sends them again.
        if (!UAirship.isFlying() && !UAirship.isTakingOff()) {
            getLogger().info("not flying, return");
        } else if (tags == null) {
            getLogger().info("tags is null, return");
        } else {
            getLogger().info("AirShip interface setTags called");

            // Builds a log line that leaves the separator off after the last tag; for example,
            // tags a and b give "a, b".
            String debugLog = "";
            final Iterator<String> iterator = tags.iterator();
            String tag;
            int index = 1;
            int tagSize = tags.size();
            while (iterator.hasNext()) {
                tag = iterator.next();

                debugLog += tag + (index < tagSize ? ", " : "");
                index++;
            }
            getLogger().info("All Tags:[{}]", debugLog);

            UAirship.shared().getPushManager().setTags(tags);
        }
    }

    /**
     * 得到所有的全局分组的标签配置
     */
    protected void findGlobalAllTags(Alert[] globalAlerts, Set<String> tags) {
        // Global alerts are not tied to a team or game, so no bind object is given and
        // switched-off alerts are skipped.
        findTags(globalAlerts, false, null, tags);
    }

    /**
     * 得到所有的球队分组的标签配置
     */
    protected void findTeamsAllTags(TeamNotification[] teams, Set<String> tags) {
        // Only enabled teams contribute. Each team's alerts are looked up by its notification id,
        // and the team is passed as the bind object for placeholders.
        if (null != teams && teams.length > 0) {
            for (TeamNotification team : teams) {
                if ((null != team && team.isEnabled())) {
                    Alert[] alerts = getAlerts(team.getNotificationId());
                    if (null != alerts && alerts.length > 0) {
                        findTags(alerts, false, team, tags);
                    }
                }
            }
        }
    }

    /**
     * 得到所有的比赛分组的标签配置
     */
    protected void findGamesAllTags(GameNotification[] games, Set<String> tags) {
        if (null != games && games.length > 0) {
            for (GameNotification game : games) {
                if (null != game && game.isEnabled()) {
                    Alert[] alerts = getAlerts(game.getNotificationId());
                    if (null != alerts && alerts.length > 0) {
                        // Game alerts are passed with isGame true, so switched-off alerts still
                        // yield tags, prefixed with a minus.
                        findTags(alerts, true, game, tags);
                    }
                }
            }
        }
    }

    /**
     * 得到所有的自定义分组的标签配置
     */
    protected void findCustomAllTags(Alert[] customAlerts, Set<String> tags) {
        findTags(customAlerts, false, null, tags);
    }

    /**
     * 得到某个分组的所有标签配置
     *
     * @param alerts
     * @param isGame
     * @param bindObj
     * @param tags
     */
    protected void findTags(Alert[] alerts, boolean isGame, Object bindObj, Set<String> tags) {
        // An alert contributes only if it is non-null, enabled and has at least one tag. In
        // non-game groups a switched-off alert is skipped. In games it is kept and each of its
        // tags gets a leading "-": if bind returns "7", "goal_${id}" becomes "-goal_7".
        if (null != alerts && alerts.length > 0) {
            for (Alert alert : alerts) {
                if (null == alert || !alert.isEnabled()) {
                    continue;
                }

                // 找到所有的标签
                final String[] tagsNeedCheck = alert.getTags();
                if (null == tagsNeedCheck || tagsNeedCheck.length <= 0) {
                    continue;
                }

                // Switch off.
                if (!isGame && !alert.isSwitchOn()) {
                    continue;
                }

                for (String tagNeedCheck : tagsNeedCheck) {
                    if (null == tagNeedCheck) {
                        continue;
                    }

                    // 所有替换操作完成之后的标签
                    String tag;
                    // Null entries are skipped above, and buildTag returns null only for null
                    // inputs, so the tag added here is never null.
                    tag = buildTag(tagNeedCheck, alert, bindObj);

                    // 如果是比赛通知，则在标签前面进行改变
                    if (isGame && !alert.isSwitchOn()) {
                        tag = "-" + tag;
                    }

                    // tag是有效的，记录
                    tags.add(tag);

                }
            }
        }
    }

    /**
     * 给某个标签进行 alert 内容的补充
     *
     * @param tagNeedCheck
     * @param alert
     * @param bindObj
     * @return
     */
    protected String buildTag(String tagNeedCheck, Alert alert, Object bindObj) {
        String tag;

        // 输入参数错误是不应该执行到此处的
        if (null == tagNeedCheck || null == alert) {
            tag = null;

            // return
            return tag;
        }

        // 所有替换操作完成之后的标签
        tag = tagNeedCheck;

        // 是否需要进行标签替换
        final String[] tagsSplit;
        // Splitting on "${" leaves each placeholder name at the start of a later piece, ending at
        // "}". For example, "team_${id}_news" gives ["team_", "id}_news"]. The first piece has no
        // "}" and is skipped, and the second yields the name "id"; if alert.bind returns "42", the
        // tag becomes "team_42_news".
        tagsSplit = tagNeedCheck.split("\\$\\{");
        if (tagsSplit.length > 1) {
            // 执行针对标签的具体替换操作
            String value;
            for (String tagValue : tagsSplit) {
                // 计算指定参数字符串的结束位置，确定真实的参数
                int lastPosition = tagValue == null ? 0 : tagValue.indexOf("}");
                // A piece with no "}", or with an empty name as in "${}", is skipped and left in
                // the tag as written.
                if (lastPosition <= 0) {
                    // 没有有效的参数名
                    continue;
                }

                value = tagValue.substring(0, lastPosition);

                value = alert.bind(value, bindObj);
                // A null binding leaves the placeholder in the tag unchanged; replace swaps every
                // occurrence of the same placeholder at once.
                if (null != value) {
                    tag = tag.replace("${" + tagValue.substring(0, lastPosition) + "}", value);
                }
            }
        }

        return tag;
    }

    protected String getAssetsConfigFileName() {
        // Asset file that init reads when the config has no alert settings.
        return "notification_airship.json";
    }

    /**
     * Notification::ConfigHelper::ConfigLoaderCallback
     */
    private interface ConfigLoaderCallback {
        void onConfigLoaded(AlertConfig alertConfig);
    }

    /**
     * Notification::ConfigHelper::AssetsConfigTask
     */
    private class AssetsConfigTask extends AsyncTask<Void, Void, AlertConfig> {
        private Context context;
        private String fileName;
        private ConfigLoaderCallback callback;

        @Override
        protected AlertConfig doInBackground(Void... params) {
            // Runs on a background thread; context, fileName and callback must be set before the
            // task is executed.
            return readConfig(params);
        }

        @Override
        protected void onPostExecute(AlertConfig alertConfig) {
            deliverConfig(alertConfig);
        }

        protected AlertConfig readConfig(Void[] params) {
            return ConfigHelper.readAssetConfig(context, fileName);
        }

        protected void deliverConfig(AlertConfig alertConfig) {
            super.onPostExecute(alertConfig);
            // A null config throws here on the main thread with a message naming the expected
            // asset file, and the callback is not called.
            if (alertConfig == null) {
                throw new NullPointerException("the alert Config MUST NOT be null!!! please add the config file which named \""
                        + fileName + "\" to assets folder."
                );
            }
            callback.onConfigLoaded(alertConfig);
        }
    }
}
