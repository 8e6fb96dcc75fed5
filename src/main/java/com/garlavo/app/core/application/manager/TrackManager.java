/*
 * Starts the tracking library and adds QoS and Google Analytics trackers once configuration is
 * ready. onCreate initializes NLTracking, registers its activity lifecycle callbacks, and then
 * waits for ConfigurationManager to report the app-init configuration before calling initTracker.
 * initTracker reads the debug, QoS and GA settings from configuration. It adds each tracker only
 * when that service's params are present and the service is enabled.
 */
package com.garlavo.app.core.application.manager;

import android.app.Application;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.ga.NLGATracker;
import com.garlavo.android.tracking.qos.NLQoSTracker;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.toolkit.util.ParseUtil;

public class TrackManager extends BaseManager {

    public static TrackManager getDefault() {
        return (TrackManager) BaseManager.NLManagers.getManager("lib.manager.tracking");
    }

    @Override
    protected void onCreate(final Application application) {
        super.onCreate(application);
        NLTracking.init(application, null);
        application.registerActivityLifecycleCallbacks(NLTracking.getInstance().getActivityLifecycleCallbacks());
        ConfigurationManager.getDefault().registerOnDynamicConfigurationChangedListener(new ConfigurationManager.OnDynamicConfigurationChangedListener() {
            @Override
            public void onDynamicConfigurationChanged(ConfigurationManager mConfigurationManager, DynamicConfiguration mDynamicConfiguration, boolean isAppInit) {
                // Later configuration changes are ignored; trackers are set up only on the init
                // pass.
                if (isAppInit) {
                    initTracker(application);
                }
            }
        });
    }

    public void initTracker(Application application) {
        // Debug mode uses true as the fallback passed to ParseUtil for the "debugLog" parameter.
        boolean isDebugOn = ParseUtil.parseBoolean(ConfigurationManager.NLConfigurations.getParam("debugLog"), true);
        NLTracking tracking = NLTracking.getInstance();
        tracking.setDebugMode(isDebugOn);

        //QoS tracking
        NLData qoSData = ConfigurationManager.NLConfigurations.getParamsData("nl.service.qos");
        boolean qoSEnabled = ConfigurationManager.NLConfigurations.isEnabled("nl.service.qos");
        // Both the params block and the enabled flag are required; if either is missing, QoS
        // tracking is skipped.
        if (qoSData != null&&qoSEnabled) {
            NLQoSTracker.Builder qosBuilder = new NLQoSTracker.Builder(application);

            // The interval is configured in seconds and converted to milliseconds, so the default
            // "30" gives 30000; a non-numeric value makes Long.parseLong throw.
            qosBuilder.setServerUrl(ConfigurationManager.NLConfigurations.getUrl("nl.service.qos"))
                    .setAppHBInterval(Long.parseLong(getQoSConfiguration("sampleInterval", "30")) * 1000)
                    .setSiteId(getQoSConfiguration("siteID","Garlavo"))
                    .setProductId(getQoSConfiguration("productID", "Garlavo"));
            tracking.addTracker(qosBuilder.build());
        }

        //google tracking
        NLData gaData = ConfigurationManager.NLConfigurations.getParamsData("nl.service.gaa");
        boolean gaaEnabled = ConfigurationManager.NLConfigurations.isEnabled("nl.service.gaa");
        if (gaData != null&&gaaEnabled) {
            // Takes the application from getApplication() on BaseManager rather than from the
            // method parameter.
            NLGATracker.Builder gaBuilder = new NLGATracker.Builder(getApplication());
            tracking.addTracker(gaBuilder.setGaa(ConfigurationManager.NLConfigurations.getParam("nl.service.gaa", "gaa")).build());
        }
    }

    public String getQoSConfiguration(String name, String defaultValue) {
        // An empty or missing value falls back to the caller's default, so an unset
        // "sampleInterval" yields "30".
        String value = ConfigurationManager.NLConfigurations.getParam("nl.service.qos", name);
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }
}
