/*
 * Tests drive an INotification implementation through init, alert changes and apply, then build a
 * second instance from the same application to check that teams, alert switches and push tags come
 * back from storage. Init and saving finish asynchronously and report on the Robolectric main
 * looper. That looper runs posted work only when idled, so every helper idles it while it polls.
 * Each test waits for the save before building the second instance, because that instance reads
 * only what the write has stored by then.
 */
package com.garlavo.notification.impl.airship;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garlavo.notification.INotification;
import com.garlavo.notification.bean.AlertConfig;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.notification.impl.airship.utils.ConfigHelper;
import com.urbanairship.UAirship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Alert settings kept by the Airship implementation: stored through its data provider, read back
 * by a new instance (as after a restart) and turned into the push service's tags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AirshipNotificationTest {

    /**
     * Context passed to every init call; Robolectric provides it for the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void teamAlertSettingsAreStoredAndReadBack() {
        INotification notification = AirshipNotificationManager.getDefault();
        // init gets no callback here (null), so waitForInit detects completion through the
        // data-set-changed listener it registers on notification.
        AirshipNotificationManager.getInstance().init(app, config(), null);
        waitForInit(notification);
        assertTrue(notification.addTeam(new TeamNotification("12", "Home Team", "HOM")));
        Alert[] alerts = notification.getAlerts("12");
        // With the default configuration a team gets these three alerts in this order, so index 0
        // below is game_start.
        assertEquals(Arrays.asList("game_start", "score_change", "game_final"), types(alerts));
        alerts[0].switchOn(false);
        // apply starts the write, and waitForSave gives it time to finish before a second instance
        // reads storage.
        notification.apply();
        waitForSave();

        // A separately built instance sees only the persisted state, as the app would after a
        // restart.
        INotification restarted = newInitialized(config());
        TeamNotification[] teams = restarted.getTeams();
        assertEquals(1, teams.length);
        assertEquals("HOM", teams[0].getTeamCode());
        Alert[] read = restarted.getAlerts("12");
        assertFalse(read[0].isSwitchOn());
        // score_change is expected off although this test never switched it; only game_start was
        // changed here.
        assertFalse(read[1].isSwitchOn());
        assertTrue(read[2].isSwitchOn());

        // Tags for team alerts carry the team code as a prefix, so game_final of team HOM gives
        // HOM_game_final; switched-off alerts add no tag, and the tag set is printed if the check
        // fails.
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        assertTrue(tags.toString(), tags.containsAll(Arrays.asList("breaking_news", "HOM_game_final")));
        assertFalse(tags.contains("HOM_game_start"));
        assertFalse(tags.contains("HOM_score_change"));
    }

    @Test
    public void storedSwitchesFollowAChangedConfiguration() {
        INotification notification = newInitialized(config());
        notification.addTeam(new TeamNotification("3", "Away Team", "AWY"));
        notification.getAlerts("3")[0].switchOn(false);
        notification.getGlobalAlerts()[0].switchOn(false);
        notification.addGlobalAlert(new Alert("globalAlert", "user_pick", "nl.p.alert.userpick", new String[]{"user_pick"}));
        notification.apply();
        waitForSave();

        NotificationConfig changed = config();
        // The new configuration lists overtime and game_start for teams and only weather as a
        // global alert; ${teamCode} in a tag template is filled with the team's code, so overtime
        // for AWY becomes AWY_ot.
        changed.setAlertConfig(ConfigHelper.parserConfig("{\"sections\":[{\"type\":\"globalAlert\"},{\"type\":\"teamAlert\"}],"
                + "\"globalAlert\":[{\"type\":\"weather\",\"enabled\":true,\"isDefaultOn\":true,\"tags\":[\"weather\"]}],"
                + "\"teamAlert\":[{\"type\":\"overtime\",\"enabled\":true,\"isDefaultOn\":true,\"tags\":[\"${teamCode}_ot\"]},"
                + "{\"type\":\"game_start\",\"enabled\":true,\"isDefaultOn\":true,\"tags\":[\"${teamCode}_start\"]}]}"));
        INotification restarted = newInitialized(changed);

        Alert[] team = restarted.getAlerts("3");
        // Alerts follow the new configuration's order; game_start keeps the off switch stored
        // earlier, while overtime, which has no stored switch, takes isDefaultOn.
        assertEquals(Arrays.asList("overtime", "game_start"), types(team));
        assertTrue(team[0].isSwitchOn());
        assertFalse(team[1].isSwitchOn());
        // The alert added through addGlobalAlert survives the configuration change and comes after
        // the configured weather alert.
        assertEquals(Arrays.asList("weather", "user_pick"), types(restarted.getGlobalAlerts()));
        // Sorted tags: AWY_ot from overtime, plus user_pick and weather from the global alerts;
        // AWY_start is missing because game_start stayed off.
        assertArrayEquals(new String[]{"AWY_ot", "user_pick", "weather"},
                UAirship.shared().getPushManager().getTags().stream().sorted().toArray());
    }

    @Test
    public void alertWithANullNameInTheConfigurationIsKept() {
        // A JSON null for name must not drop the entry during parsing; the alert is still listed
        // by its type.
        AlertConfig parsed = ConfigHelper.parserConfig("{\"sections\":[{\"type\":\"globalAlert\"}],"
                + "\"globalAlert\":[{\"type\":\"weather\",\"name\":null,\"enabled\":true,\"tags\":[\"weather\"]}]}");
        assertEquals(Arrays.asList("weather"), types(parsed.getGlobalAlert()));
    }

    private NotificationConfig config() {
        return new NotificationConfig.AirShipBuilder().setEnabled(true).setNotificationEnabled(true).create();
    }

    private INotification newInitialized(NotificationConfig config) {
        // A fresh instance from the factory, so nothing is carried over in memory from earlier
        // calls.
        INotification notification = new AirshipNotificationManager.AirshipImplementerFactory().getINotification();
        AtomicBoolean done = new AtomicBoolean();
        // The callback flips done, which await polls while idling the main looper.
        notification.init(app, config, () -> done.set(true));
        await(done);
        return notification;
    }

    private void waitForInit(INotification notification) {
        AtomicBoolean done = new AtomicBoolean();
        notification.registerDataSetChangedListener(() -> done.set(true));
        await(done);
        // One more idle runs any main-looper tasks posted after the listener fired.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes run as AsyncTasks and report on the main looper. */
    private void waitForSave() {
        // 20 rounds of idling plus a 10 ms sleep give a background write about 200 ms to finish
        // and post its result.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void await(AtomicBoolean done) {
        // Polling stops after 10 seconds, so a stalled init fails with "not initialised" instead
        // of hanging the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("not initialised", done.get());
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than silently shortening the wait.
            throw new AssertionError(e);
        }
    }

    /**
     * Types are collected in array order so the order of alerts can be compared as a list.
     */
    private static List<String> types(Alert[] alerts) {
        List<String> types = new ArrayList<>();
        for (Alert alert : alerts) {
            types.add(alert.getType());
        }
        return types;
    }
}
