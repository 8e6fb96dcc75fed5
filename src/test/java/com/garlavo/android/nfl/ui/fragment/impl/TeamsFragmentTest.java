/*
 * A Robolectric test signs a subscribed account in and works the team rows of the onboarding
 * screen's list through follow. It then reads the user's favourite teams straight from the
 * server's personalization endpoint with the access token held by the API manager. Next it
 * finishes the main screen, invalidates the application manager and launches the app again. On the
 * teams screen the followed team must show as Following, the unfollowed one as Follow, and the
 * followed team must be the list's first row. The row helpers find a team only among the list's
 * current child views.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.activity.impl.TeamsActivity;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.ApplicationManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Favourite teams picked on the onboarding team step are kept by the service for the
 * signed-in user, and after a restart the team list loads them from the service again.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamsFragmentTest {

    @Test
    public void pickedTeamsAreStoredForTheUserAndShownAgain() throws Exception {
        try (AppRun run = AppRun.start()) {
            AppRun.Account fan = AppRun.account(true);
            run.signIn(fan.username, fan.password);
            // The onboarding screen is matched by its class's simple name.
            Activity onBoarding = run.waitForAny(20000, "OnBoardingActivity");
            assertEquals("OnBoardingActivity", onBoarding.getClass().getSimpleName());

            // Following two teams and then unfollowing the second must leave only the first on the
            // service.
            follow(run, onBoarding, "Riverton Otters", "Following");
            follow(run, onBoarding, "Bayport Mariners", "Following");
            follow(run, onBoarding, "Bayport Mariners", "Follow");
            // Compared as JSON text, so the ids, their order and their quoting must all match.
            assertEquals("[\"RVR\"]", favouritesOnService(run).toString());

            run.click(onBoarding, "go_on");
            run.waitFor(MainActivity.class, 10000).finish();
            run.idle(200);
            // A new start of the app: the linked device signs the same user in again, and the team
            // list (which forgets what it holds) loads the favourites from the service.
            ApplicationManager.getDefault().invalidate();
            // The launch is a plain main intent, as from the launcher; the wait allows 30 s for
            // the sign-in and the load.
            run.launch(new Intent(Intent.ACTION_MAIN));
            MainActivity main = run.waitFor(MainActivity.class, 30000);
            run.click(main, "rl_menu_team");
            TeamsActivity teams = run.waitFor(TeamsActivity.class, 10000);
            // The favourites come from the service after the screen opens, so the row's text is
            // polled.
            assertTrue(run.waitUntil(() -> "Following".equals(followText(teams, "Riverton Otters")), 10000));
            assertEquals("Follow", followText(teams, "Bayport Mariners"));
            // The test expects the followed team as the list's first row.
            assertEquals("Riverton Otters", teamName(teamList(teams).getChildAt(0)));
        }
    }

    /** Taps the team's follow button and waits until the service's answer shows in the row. */
    private static void follow(AppRun run, Activity activity, String team, String expected) {
        row(activity, team).findViewById(R.id.rl_follow).performClick();
        // Done only when the text matches and the row's loading bar is no longer visible, so the
        // next tap does not land on a request still in flight.
        assertTrue(team, run.waitUntil(() -> expected.equals(followText(activity, team))
                && row(activity, team).findViewById(R.id.loading_bar).getVisibility() != View.VISIBLE, 10000));
    }

    private static JSONArray favouritesOnService(AppRun run) throws Exception {
        // Uses the token of the user the app signed in, so the list is that user's.
        URL url = new URL(run.server().baseUrl() + "/personalization/favorite/list?type=team&token="
                + APIManager.getDefault().getAccessToken());
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the scanner return the whole body as one token.
            JSONArray contents = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("contents");
            JSONArray ids = new JSONArray();
            for (int i = 0; i < contents.length(); i++) {
                ids.put(contents.getJSONObject(i).getString("id"));
            }
            return ids;
        }
    }

    private static RecyclerView teamList(Activity activity) {
        return (RecyclerView) AppRun.find(activity, "team_list");
    }

    private static View row(Activity activity, String team) {
        RecyclerView list = teamList(activity);
        // Only rows laid out as children of the RecyclerView are searched; a team scrolled off
        // screen counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (team.equals(teamName(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        // The error names the team and describes the activity's views, to show what was on screen
        // instead.
        throw new AssertionError("no row of " + team + " in " + AppRun.describe(activity));
    }

    private static String teamName(View row) {
        return ((TextView) row.findViewById(R.id.team_name)).getText().toString();
    }

    private static String followText(Activity activity, String team) {
        return ((TextView) row(activity, team).findViewById(R.id.follow)).getText().toString();
    }
}
