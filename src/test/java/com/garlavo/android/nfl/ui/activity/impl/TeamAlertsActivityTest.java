package com.garlavo.android.nfl.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/**
 * Following a team puts its push alerts' tags at the push service; its alerts are
 * switched off and on (team switch and single alerts), which changes the tags, and a tapped push
 * opens its game through the deep link.
 * The push service stand-in (UAirship) keeps process-wide state, so this class needs a JVM of its
 * own, as the build's test forks give it.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamAlertsActivityTest {

    @Test
    public void teamAlertsSwitchTagsAndAPushOpensItsGame() throws Exception {
        try (AppRun run = AppRun.start()) {
            AppRun.Account fan = AppRun.account(true);
            run.signIn(fan.username, fan.password);
            Activity onBoarding = run.waitForAny(20000, "OnBoardingActivity");
            PersonalManager.getDefault().addFavoriteTeam("RVR");
            assertTrue(run.waitUntil(() -> PersonalManager.getDefault().isFavoriteTeam("RVR"), 10000));
            run.click(onBoarding, "go_on");
            MainActivity main = run.waitFor(MainActivity.class, 10000);
            // Following the team put its alerts' tags at the push service, with no switch touched.
            assertTrue(tags().toString(), tags().contains("RVR_game_start") && tags().contains("RVR_game_final"));

            TeamAlertsActivity.startActivity(main);
            TeamAlertsActivity alerts = run.waitFor(TeamAlertsActivity.class, 10000);
            View team = onlyRow(alerts, "team_alerts_list");
            assertEquals("Riverton Otters", ((TextView) team.findViewById(R.id.team_name)).getText().toString());
            SwitchCompat teamSwitch = (SwitchCompat) team.findViewById(R.id.team_alerts_switch);
            assertTrue(teamSwitch.isChecked());
            teamSwitch.performClick();
            assertFalse(tags().toString(), tags().contains("RVR_game_start"));
            teamSwitch.performClick();
            assertTrue(tags().toString(), tags().contains("RVR_game_start") && tags().contains("RVR_game_final"));
            assertFalse(tags().contains("RVR_score_change"));

            // The team's single alerts: score changes are off by default.
            team.performClick();
            NotificationActivity single = run.waitFor(NotificationActivity.class, 10000);
            RecyclerView list = (RecyclerView) AppRun.find(single, "notification_list");
            assertEquals(3, list.getChildCount());
            assertEquals("Game start", ((TextView) list.getChildAt(0).findViewById(R.id.alert_name)).getText().toString());
            SwitchCompat scoreChange = (SwitchCompat) list.getChildAt(1).findViewById(R.id.alert_switch);
            assertFalse(scoreChange.isChecked());
            scoreChange.performClick();
            assertTrue(tags().toString(), tags().contains("RVR_score_change"));

            Bundle push = new Bundle();
            push.putString(PushMessage.KEY_ALERT, "Final: BAY 10, RVR 17");
            push.putString("section_id", "game");
            push.putString("content_id", "1001");
            int id = UAirship.shared().getPushManager().deliverPush(new PushMessage(push));
            run.idle(200);
            Notification notification = shadowOf((NotificationManager) single.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
            notification.contentIntent.send();
            // The deep link (nfl://game/1001) leads through the launcher and the router to the game.
            GameDetailActivity game = run.waitFor(GameDetailActivity.class, 20000);
            assertNotNull(AppRun.describe(run.current()), game);
            UIGame shown = (UIGame) game.getIntent().getSerializableExtra("nfl.app.key.extra.ui_game");
            assertEquals("1001", shown.getNlsGame().getId());
            // The link reaches GamesMasterFragment twice (menu extras, router); one game screen opens.
            run.waitUntil(() -> gameScreens(run) > 1, 3000);
            assertEquals(1, gameScreens(run));
        }
    }

    private static long gameScreens(AppRun run) {
        return run.activities().stream().filter(GameDetailActivity.class::isInstance).count();
    }

    private static Set<String> tags() {
        return UAirship.shared().getPushManager().getTags();
    }

    private static View onlyRow(Activity activity, String listId) {
        RecyclerView list = (RecyclerView) AppRun.find(activity, listId);
        assertEquals(AppRun.describe(activity), 1, list.getChildCount());
        return list.getChildAt(0);
    }
}
