/*
 * Connects the app's push notifications to Airship and keeps team subscriptions in step with the
 * user's favourites. onCreate stores the Application, registers this manager for team and
 * personalization callbacks, then initializes Airship with the config from setupAirshipConfig.
 * That config needs the stored Application for its permission check and init call. Each successful
 * personalization load or favourite change calls syncFavoriteTeamNotifications, which replaces the
 * team subscriptions in the notification service. The static helpers read and toggle the first
 * global alert, and the PUSH_KEY constants name the payload fields that IntentReceiver consumes
 * when a notification is opened.
 */
package com.garlavo.android.nfl.application.manager;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.notification.INotification;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.notification.impl.airship.AirshipNotificationManager;
import com.garlavo.services.personalize.response.NLSPListContentResponse;

import java.util.ArrayList;

public class NFLNotificationManager extends BaseManager
        implements PersonalManager.PersonalChangedCallback, PersonalManager.PersonalLoadCallBack, TeamHelper.TeamActionsCallback, INotification.OnInitFinishedListener {

    /**
     * Push payload keys. IntentReceiver removes each of these from the bundle before passing the
     * remaining entries as extras.
     */
    public static final String PUSH_KEY_CONTENT_ID = "content_id";
    public static final String PUSH_KEY_TYPE = "type";
    public static final String PUSH_KEY_SECTION = "section";
    public static final String PUSH_KEY_SECTION_ID = "section_id";

    public static INotification getNotification() {
        return AirshipNotificationManager.getDefault();
    }


    /**
     * switch global alert
     *
     * @param switchOn whether the global alert should be on
     */
    public static void switchGlobalAlert(boolean switchOn) {
        // Only the first global alert is used. The array must hold at least one entry, or this
        // index throws.
        Alert alert = AirshipNotificationManager.getDefault().getGlobalAlerts()[0];
        // apply() runs only when the state actually changes, so repeating the current value sends
        // nothing.
        if (alert.isSwitchOn() != switchOn) {
            alert.switchOn(switchOn);
            getNotification().apply();
        }
    }

    /**
     * return global alert status.
     *
     * @return the global alert switch is on or off.
     */
    public static boolean hasGlobalAlertOn() {
        return AirshipNotificationManager.getDefault().getGlobalAlerts()[0].isSwitchOn();
    }

    private Application application;

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        this.application = application;
        // The callback registrations come before Airship init.
        TeamHelper.getInstance().registerTeamActionCallback(this);
        PersonalManager.getDefault().registerPersonalLoadCallback(this);
        PersonalManager.getDefault().registerPersonalChangeCallback(this);
        setupAirshipConfig();
    }

    private void setupAirshipConfig() {
        NotificationConfig.AirShipBuilder configBuilder = new NotificationConfig.AirShipBuilder();
        configBuilder.setEnabled(true).setSoundEnabled(true).setVibrateEnabled(true)
                .setNotificationSmallIcon(R.drawable.ic_stat_action_notification)
                .setNotificationEnabled(true)
                .setForceUpdatePlayService(false);

        // Location updates are enabled only if fine-location permission is already granted when
        // the manager is created. Granting it later does not re-run this check.
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            configBuilder.setLocationUpdatesEnabled(true);
        }

        // Passes this manager as the init listener. Its onInitFinished does nothing.
        AirshipNotificationManager.getInstance().init(application, configBuilder.create(), this);
    }

    protected String getAssetsConfigFileName() {
        return "notification_airship.json";
    }

    @Override
    public void onInitFinished() {
    }

    @Override
    public void onTeamsUpdated(ArrayList<Teams.Team> teams) {
        // do nothing.
    }

    @Override
    public void onPersonalLoadSuccess(NLSPListContentResponse response) {
        // Load success and change success both resync all team subscriptions.
        syncFavoriteTeamNotifications();
    }

    @Override
    public void onPersonalLoadFailed(boolean isEmpty) {
    }

    @Override
    public void onPersonalChangeSuccess(int page, boolean isAdd, String teamId) {
        syncFavoriteTeamNotifications();
    }

    @Override
    public void onPersonalChangeFailed(int page, boolean isAdd, String teamId) {
        // do nothing.
    }

    /**
     * Rebuilds the subscriptions from scratch instead of diffing them. For example, if A and B are
     * subscribed and B is unfavourited, both are removed and only A is added back. When the team
     * list is null or empty, the existing subscriptions stay untouched.
     */
    private void syncFavoriteTeamNotifications() {
        ArrayList<Teams.Team> teamList = TeamHelper.getInstance().getTeamList();
        if (teamList != null && !teamList.isEmpty()) {
            TeamNotification[] teams = getNotification().getTeams();
            if (teams != null && teams.length > 0) {
                for (TeamNotification teamNotificationSetting : teams) {
                    getNotification().removeTeam(teamNotificationSetting);
                }
            }

            // re-add a notification for every favorite franchise team
            for (Teams.Team team : teamList) {
                // Skips null entries and non-franchise teams. Favourites are matched by team code,
                // and each subscription is built from the team's id, full name and code.
                if (team != null && team.isFranchiseTeam() && PersonalManager.getDefault().isFavoriteTeam(team.getCode())) {
                    getNotification().addTeam(new TeamNotification(team.getId(), team.getFullName(), team.getCode()));
                }
            }
        }
    }
}
