/*
 * Handles taps on Airship notifications, on the body and on action buttons alike. It turns the
 * push payload into a router URI and starts LaunchDispatcherActivity with it.
 * launchDispatcherFromPush consumes the section_id, section, type and content_id keys from the
 * bundle. It picks the host name from the first non-empty of the first three and passes every
 * remaining non-empty string entry as extra parameters. Both overrides return true in every case.
 */
package com.garlavo.android.nfl.assists;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.garlavo.android.nfl.application.manager.NFLNotificationManager;
import com.garlavo.android.nfl.ui.activity.impl.LaunchDispatcherActivity;
import com.garlavo.android.nlrouter.api.NLRouter;
import com.garlavo.notification.impl.airship.AirShipNotificationReceiver;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

public class IntentReceiver extends AirShipNotificationReceiver {
    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull AirshipReceiver.NotificationInfo notificationInfo) {
        return launchDispatcherFromPush(notificationInfo.getMessage());
    }

    /**
     * Action-button taps take the same route as a body tap. Which button was pressed is not used.
     */
    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull AirshipReceiver.NotificationInfo notificationInfo, @NonNull AirshipReceiver.ActionButtonInfo actionButtonInfo) {
        return launchDispatcherFromPush(notificationInfo.getMessage());
    }

    private boolean launchDispatcherFromPush(PushMessage message) {
        Bundle pushBundle = message.getPushBundle();
        // extract the hostName.
        String hostName = pushBundle.getString(NFLNotificationManager.PUSH_KEY_SECTION_ID);
        // Each routing key is removed after it is read, so it does not reappear in extrasParams
        // below.
        pushBundle.remove(NFLNotificationManager.PUSH_KEY_SECTION_ID);
        String section = pushBundle.getString(NFLNotificationManager.PUSH_KEY_SECTION);
        pushBundle.remove(NFLNotificationManager.PUSH_KEY_SECTION);
        String type = pushBundle.getString(NFLNotificationManager.PUSH_KEY_TYPE);
        pushBundle.remove(NFLNotificationManager.PUSH_KEY_TYPE);

        // Host name fallback order is section_id, then section, then type. For example, with
        // section_id missing and section set to "news", the host is "news".
        if (TextUtils.isEmpty(hostName)) {
            hostName = section;
        }

        if (TextUtils.isEmpty(hostName)) {
            hostName = type;
        }

        //not found from airship's setting by section_id,section,type
        if (TextUtils.isEmpty(hostName)) {
            // Used when none of the three keys holds a non-empty value.
            hostName = "router_default_host";
        }

        // extract the contentId.
        String contentIdFromPush = pushBundle.getString(NFLNotificationManager.PUSH_KEY_CONTENT_ID);
        pushBundle.remove(NFLNotificationManager.PUSH_KEY_CONTENT_ID);
        // rest of full push bundle content will be the extrasParams.
        ArrayMap<String, String> extrasParams = new ArrayMap<String, String>();
        for (String key : pushBundle.keySet()) {
            // Bundle.getString returns null for values that are not strings, and isEmpty filters
            // those out along with empty strings, so such entries never reach the extras.
            String value = pushBundle.getString(key);
            if(!TextUtils.isEmpty(value)){
                extrasParams.put(key, value);
            }
        }

        // construct the Intent.
        Intent intent = new Intent();
        // contentIdFromPush is null when the payload has no content_id key.
        Uri uri = NLRouter.composeNavigationUri(hostName, contentIdFromPush, extrasParams);
        intent.setData(uri);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(UAirship.getApplicationContext(), LaunchDispatcherActivity.class);
        UAirship.getApplicationContext().startActivity(intent);
        return true;

    }
}
