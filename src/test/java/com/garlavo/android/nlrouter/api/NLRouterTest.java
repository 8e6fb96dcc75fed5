package com.garlavo.android.nlrouter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.activity.impl.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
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
    public void composedUriOpensItsActivityWithTheParentBelow() {
        ArrayMap<String, String> extras = new ArrayMap<>();
        extras.put("type", "team");
        extras.put("teamId", "7");
        Uri uri = NLRouter.composeNavigationUri("notifications", "42", extras);
        assertEquals("nfl", uri.getScheme());
        assertEquals("notifications", uri.getHost());
        assertEquals("/42", uri.getPath());
        assertEquals("team", uri.getQueryParameter("type"));
        assertEquals("7", uri.getQueryParameter("teamId"));

        Application app = RuntimeEnvironment.getApplication();
        NLRouter.linkToActivity(app, uri, true);
        // Robolectric hands the latest start first.
        Intent target = shadowOf(app).getNextStartedActivity();
        Intent parent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), parent.getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(uri, target.getData());
        assertEquals("team", target.getStringExtra("type"));

        // Without the parent only the target opens; an unknown host falls back to the default.
        NLRouter.linkToActivity(app, uri, false);
        assertEquals(NotificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        NLRouter.linkToActivity(app, NLRouter.composeNavigationUri("nowhere", null, null));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
