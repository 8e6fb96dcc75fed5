package com.garlavo.notification.impl.airship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.garlavo.android.nfl.assists.IntentReceiver;
import com.garlavo.android.nfl.ui.activity.impl.LaunchDispatcherActivity;
import com.garlavo.notification.bean.NotificationConfig;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A push handed to the app's receiver (IntentReceiver) by the push service stand-in: the app's
 * notification factory posts it, and tapping it opens the launcher at the push's deep link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDeliveryTest {

    @Test
    public void tappedPushOpensItsDeepLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicBoolean ready = new AtomicBoolean();
        AirshipNotificationManager.getInstance().init(app, new NotificationConfig.AirShipBuilder()
                .setEnabled(true).setNotificationEnabled(true).setNotificationSmallIcon(android.R.drawable.stat_notify_chat)
                .create(), () -> ready.set(true));
        for (long end = System.currentTimeMillis() + 10_000; !ready.get() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ready.get());
        IntentFilter filter = new IntentFilter(AirshipReceiver.ACTION_PUSH_RECEIVED);
        filter.addAction(AirshipReceiver.ACTION_NOTIFICATION_OPENED);
        app.registerReceiver(new IntentReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);

        Bundle push = new Bundle();
        push.putString(PushMessage.KEY_ALERT, "Kick-off: AWY at HOM");
        push.putString("section_id", "gamecenter");
        push.putString("type", "game");
        push.putString("content_id", "2017090700");
        push.putString("season", "2017");
        int id = UAirship.shared().getPushManager().deliverPush(new PushMessage(push));
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals(app.getPackageName() + ".Airship.Notification", notification.getGroup());
        assertEquals("Kick-off: AWY at HOM", shadowOf(notification).getContentText());

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchDispatcherActivity.class.getName(), started.getComponent().getClassName());
        Uri deepLink = started.getData();
        assertEquals("gamecenter", deepLink.getHost());
        assertTrue(deepLink.toString(), deepLink.toString().contains("2017090700"));
        assertTrue(deepLink.toString(), deepLink.toString().contains("season"));
        assertTrue(deepLink.toString(), !deepLink.toString().contains("section_id"));
    }
}
