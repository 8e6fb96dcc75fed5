// Stand-in for com.urbanairship.Autopilot of the Urban Airship SDK (not served by any registry):
// takes off with the default properties unless a take-off is under way or done.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

public class Autopilot {

    public static void automaticTakeOff(Context context) {
        if (UAirship.isTakingOff() || UAirship.isFlying()) {
            return;
        }
        AirshipConfigOptions options = new AirshipConfigOptions.Builder().applyDefaultProperties(context).build();
        UAirship.takeOff((Application) context.getApplicationContext(), options, null);
    }
}
