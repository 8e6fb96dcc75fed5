/*
 * Checks NLRouter under Robolectric with a plain Application. A uri composed from a host, an id
 * and extras starts the mapped activity, and the intent carries them. An unknown host falls back
 * to MainActivity. Fragment uris resolve to fragment classes, which are handed to a routing
 * callback. Started activities are read back from the application's shadow. Each
 * getNextStartedActivity call removes one recorded intent, so the null check shows exactly how
 * many were started.
 */
package com.garlavo.android.nlrouter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.activity.impl.NotificationActivity;
import com.garlavo.android.nfl.ui.fragment.impl.GamesMasterFragment;
import com.garlavo.android.nfl.ui.fragment.impl.NetworkShowsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The router's uris and activity mappings (RouterInit with RouterMapping's hosts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLRouterTest {

    @Test
    public void composedUriOpensItsActivityWithItsExtras() {
        ArrayMap<String, String> extras = new ArrayMap<>();
        extras.put("type", "team");
        extras.put("teamId", "7");
        // The id ends up as the uri's path, so "42" reads back as "/42" under the "nfl" scheme and
        // the given host.
        Uri uri = NLRouter.composeNavigationUri("notifications", "42", extras);
        assertEquals("nfl", uri.getScheme());
        assertEquals("notifications", uri.getHost());
        assertEquals("/42", uri.getPath());

        Application app = RuntimeEnvironment.getApplication();
        NLRouter.linkToActivity(app, uri, false);
        // The shadow records the intent instead of launching anything, so the test can inspect the
        // exact component, data and extras.
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(uri, target.getData());
        // The path id returns as the "id" extra, and each entry of the extras map becomes an extra
        // under its own key.
        assertEquals("42", target.getStringExtra("id"));
        assertEquals("team", target.getStringExtra("type"));
        assertEquals("7", target.getStringExtra("teamId"));
        // Null here means the link above started one activity and no more.
        assertNull(shadowOf(app).getNextStartedActivity());

        // An unknown host falls back to the default mapping.
        NLRouter.linkToActivity(app, NLRouter.composeNavigationUri("nowhere", null, null));
        // The uri composed above has no id or extras, and the two-argument overload still starts
        // an activity, namely the default mapping's MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A mapping whose parameters match the query goes first, then a menu (primary) page, each
     * ahead of plain mappings of the same host registered earlier.
     */
    @Test
    public void fragmentUriPrefersMatchingParametersThenTheMenuPage() {
        // setup() takes the activity through create, start and resume, so it can host fragment
        // routing.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Object> routed = new ArrayList<>();
        NLRouter.INLFragmentRoutingCallback callback = new NLRouter.INLFragmentRoutingCallback() {
            @Override
            public boolean onFragmentRouting(Class<? extends Fragment> targetFragment, Bundle extra, Fragment instance) {
                routed.add(targetFragment);
                // Records the menu-title extra next to each class. The assertion can then tell a
                // menu-page mapping (title present) from a parameter-matched one (null).
                routed.add(extra != null ? extra.getString(NLRouter.s_NLROUTER_KEY_MENU_TITLE_KEY) : null);
                return true;
            }
        };
        NLRouter.linkToFragment(activity, Uri.parse("nfl://network?tab=shows"), callback);
        NLRouter.linkToFragment(activity, Uri.parse("nfl://game"), callback);
        // Runs any work the links posted to the main looper, so both callbacks have fired before
        // the list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        // The query tab=shows picks NetworkShowsFragment, which has no menu title. The bare game
        // uri picks GamesMasterFragment with the menu title "kGames".
        assertEquals(Arrays.<Object>asList(NetworkShowsFragment.class, null, GamesMasterFragment.class, "kGames"), routed);
    }
}
