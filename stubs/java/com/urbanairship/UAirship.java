// Stand-in for com.urbanairship.UAirship of the Urban Airship SDK (not served by any registry):
// takeOff() makes the shared instance at once and reports it ready on the main thread; nothing
// connects to any push service.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.List;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static volatile UAirship sharedAirship;
    private static volatile boolean takingOff;
    private static volatile boolean flying;
    private static Application application;
    private static final List<OnReadyCallback> pendingCallbacks = new ArrayList<>();

    private final PushManager pushManager;
    private final UALocationManager locationManager = new UALocationManager();

    private UAirship(Application application) {
        pushManager = new PushManager(application);
    }

    /** Does nothing while an earlier take-off is under way or done. */
    public static synchronized void takeOff(Application app, AirshipConfigOptions options, final OnReadyCallback readyCallback) {
        if (takingOff || flying) {
            return;
        }
        application = app;
        takingOff = true;
        sharedAirship = new UAirship(app);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<OnReadyCallback> pending;
                synchronized (UAirship.class) {
                    flying = true;
                    takingOff = false;
                    pending = new ArrayList<>(pendingCallbacks);
                    pendingCallbacks.clear();
                }
                if (readyCallback != null) {
                    readyCallback.onAirshipReady(sharedAirship);
                }
                for (OnReadyCallback callback : pending) {
                    callback.onAirshipReady(sharedAirship);
                }
            }
        });
    }

    /** @throws IllegalStateException before takeOff() */
    public static UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("takeOff() must be called first");
        }
        return sharedAirship;
    }

    /** Calls back on the main thread once the shared instance is ready (soon, if already flying). */
    public static synchronized void shared(final OnReadyCallback callback) {
        if (!flying) {
            pendingCallbacks.add(callback);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAirshipReady(sharedAirship);
            }
        });
    }

    public static boolean isTakingOff() {
        return takingOff;
    }

    public static boolean isFlying() {
        return flying;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public UALocationManager getLocationManager() {
        return locationManager;
    }
}
