package com.garlavo.app.core.application.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlavo.engine.application.manager.ConfigurationManager;

/**
 * Runs the application launch (LaunchManager, as SplashActivity starts it) against a service on
 * this machine and waits for its result, letting the main looper run meanwhile.
 */
public final class Launches {

    private Launches() {
    }

    public static int launch(int port) throws InterruptedException {
        ConfigurationManager.getDefault().putCustomParam("stub_server_port", String.valueOf(port));
        final int[] result = {-1};
        LaunchManager launchManager = LaunchManager.getDefault();
        launchManager.registerOnLaunchCompletedListener(new LaunchManager.OnLaunchCompletedListener() {
            @Override
            public void onLaunchCompleted(int launchResult) {
                result[0] = launchResult;
            }
        });
        launchManager.startLaunchApplication(LaunchManager.LAUNCH_MODE_SPLASH);
        long deadline = System.currentTimeMillis() + 30000;
        while (result[0] == -1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result[0];
    }
}
