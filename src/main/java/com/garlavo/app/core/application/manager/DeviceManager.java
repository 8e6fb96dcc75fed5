/*
 * Classifies the device as TV, tablet or phone and holds the device id and app version name, all
 * read when the manager is created. Phone or tablet is decided by comparing the smallest screen
 * width in dp, captured in onCreate, against a threshold taken from the configuration params. It
 * also publishes a "timestamp" custom configuration param: the current time in whole seconds
 * divided by intervalSeconds. That param is set once from the device clock at creation. After each
 * dynamic configuration change, the interval is reread and the timestamp task runs; it saves the
 * APIManager date and posts itself again.
 */
package com.garlavo.app.core.application.manager;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;

import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.toolkit.util.DeviceUtil;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.Calendar;

public class DeviceManager extends BaseManager {

    private int smallestScreenWidthDp;
    /**
     * Default cutoff in dp between phone and tablet; onCreate replaces it with the configured
     * value, or with 640 when none parses.
     */
    private int tabletThresholdDp = 640;
    private String deviceId;
    private String appVersionName;
    /**
     * Runs timestampTask on the thread whose looper it was created on.
     */
    private Handler handler = new Handler();
    /**
     * Divisor in saveTimestamp and the repost delay of timestampTask; stays 10 until the first
     * dynamic configuration change rereads it.
     */
    private int intervalSeconds = 10;
    /**
     * Each run saves the timestamp and reposts itself intervalSeconds later, so the param keeps
     * ticking while the handler's looper runs.
     */
    private final Runnable timestampTask = new Runnable() {
        @Override
        public void run() {
            saveTimestamp(APIManager.getDefault().getCurrentDate().getTime());
            handler.postDelayed(this, intervalSeconds * 1000L);
        }
    };

    public static DeviceManager getDefault() {
        return (DeviceManager) NLManagers.getManager("lib.manager.device");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        tabletThresholdDp = readTabletThresholdDp();
        // Read once here, so isPhone and isTablet keep using this value even if the screen
        // configuration later changes.
        smallestScreenWidthDp = getSmallestScreenWidthDp();
        deviceId = DeviceUtil.getDeviceId(application);
        appVersionName = DeviceUtil.getAppVersionName(application);
        // The first value comes from the device clock and the default interval, because the
        // listener that switches to the APIManager date is only registered in onPostCreate.
        saveTimestamp(Calendar.getInstance().getTimeInMillis());
    }

    @Override
    protected void onPostCreate(Application application) {
        super.onPostCreate(application);
        ConfigurationManager.getDefault().registerOnDynamicConfigurationChangedListener(new ConfigurationManager.OnDynamicConfigurationChangedListener() {

            @Override
            public void onDynamicConfigurationChanged(ConfigurationManager manager, DynamicConfiguration configuration, boolean redirect) {
                intervalSeconds = readInterval();
                // Running the task directly saves a fresh timestamp with the new interval at once
                // and starts the repost chain.
                timestampTask.run();
            }
        });
    }

    private void saveTimestamp(long timestamp) {
        long seconds = timestamp / 1000L;
        // Integer division makes the param change only once per interval: 1,234,567 ms gives 1234
        // s, and 1234 / 10 gives 123.
        seconds = seconds / intervalSeconds;
        ConfigurationManager.NLConfigurations.putCustomParam("timestamp", String.valueOf(seconds));
    }

    private int readInterval() {
        String interval = ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "timestamp");
        // Falls back to 10 seconds when the param is missing or unparsable.
        return ParseUtil.parseInt(interval, 10);
    }

    private int readTabletThresholdDp() {
        String threshold = ConfigurationManager.NLConfigurations.getParam("tabletSmallestScreenWidthDp");
        return ParseUtil.parseInt(threshold, 640);
    }

    public int getSmallestScreenWidthDp() {
        return getApplication().getResources().getConfiguration().smallestScreenWidthDp;
    }

    public boolean isPhone() {
        // With the default threshold of 640, a smallest width of 600 dp is a phone and 720 dp is a
        // tablet; a TV is never a phone.
        return !isTV() && smallestScreenWidthDp < tabletThresholdDp;
    }

    public boolean isTablet() {
        // Tablet is whatever is neither TV nor phone, so the three checks never overlap.
        return !isTV() && !isPhone();
    }

    public boolean isTV() {
        UiModeManager manager = (UiModeManager) getApplication().getSystemService(Context.UI_MODE_SERVICE);
        return manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public boolean isAmazon() {
        return DeviceUtil.isAmazon();
    }

    public String getNLDeviceType() {
        return ConfigurationManager.NLConfigurations.getParam("deviceType");
    }

    public String getNLDeviceName() {
        return ConfigurationManager.NLConfigurations.getParam("deviceName");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getApplicationVersionName() {
        return appVersionName;
    }

    public void adjustOrientation(Activity activity) {
        // Phones are locked to portrait; tablets and TVs get landscape that may flip with the
        // sensor.
        if (isPhone()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

}
