/*
 * Sets up the process-wide services of the app: MultiDex and the Volley offline cache mode while
 * the base context is attached, then crash reporting, tracking, text lookup, the audio service and
 * the OkGo/OkDownload HTTP stack in onCreate. onBindManagers registers each app manager under a
 * string key, and lookups elsewhere use that key to find it. Tracking is only partly set up at
 * startup. The QoS and OA trackers and the app-rate dialog are added once dynamic configuration
 * reports it is initialized, because they read server URLs and parameters from
 * ConfigurationManager.
 */
package com.garlavo.android.nfl.application;

import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.CastManager;
import com.garlavo.android.nfl.application.manager.GameAudioManager;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.application.manager.NFLNotificationManager;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.application.manager.SessionCheckManager;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.assists.helper.NFLTextHelper;
import com.garlavo.android.nfl.tracking.NLTrackingHelper;
import com.garlavo.android.nfl.util.TrackingUtil;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.oa.NLOATracker;
import com.garlavo.android.tracking.qos.NLQoSTracker;
import com.garlavo.app.core.application.CoreApplication;
import com.garlavo.app.core.application.manager.NLTextManager;
import com.garlavo.common.volley.NLVolleyNetwork;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.apprate.NLAppRate;
import com.garlavo.media.control.AudioService;
import com.garlavo.toolkit.util.ParseUtil;

import io.fabric.sdk.android.Fabric;

import okhttp3.OkHttpClient;

public class NFLApplication extends CoreApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install needs the attached base context, so it must follow
        // super.attachBaseContext, and it must run before any class from a secondary dex is
        // loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);

        //volley缓存策略
        NLVolleyNetwork.setGlobalCacheMode(NLVolleyNetwork.s_CACHE_MODE_OFFLINE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crashlytics starts right after super.onCreate, so failures in the later setup steps are
        // reported.
        Fabric.with(this, new Crashlytics());

        //初始化tracking
        NLTracking.init(this);

        //设置tracking
        NLTrackingHelper.init();

        //注册lifecycle
        registerActivityLifecycleCallbacks(NLTracking.getInstance().getActivityLifecycleCallbacks());

        //设置text helper
        NLTextManager.getInstance().setTextHelper(new NFLTextHelper(getApplicationContext()));

        //audio service
        AudioService.startService(this, true);
        AudioService.setAudioReceiverEnabled(true);

        // initFresco sets up the OkGo client and the OkDownload queue.
        initFresco();
    }

    @Override
    protected void onBindManagers() {
        // Each manager is bound under a string key. CastManager.getDefault looks itself up by
        // "lib.manager.cast", so a key changed here must also change at its lookup.
        super.onBindManagers();
        bindManager("lib.manager.iap", new IapManager());
        bindManager("app.manager.favorite", new PersonalManager());
        // After PersonalManager: it keeps the push alerts in step with the favourite teams.
        bindManager("app.manager.notification", new NFLNotificationManager());
        bindManager("lib.manager.share_preference", new SharedPreferenceManager());
        bindManager("lib.manager.cast", new CastManager());
        bindManager("app.manager.audio", new GameAudioManager());
        bindManager("lib.manager.check_session", new SessionCheckManager());
    }

    @Override
    protected void onDynamicConfigurationChanged(ConfigurationManager manager, boolean configurationInitialized) {
        super.onDynamicConfigurationChanged(manager, configurationInitialized);
        // Trackers and the app-rate listener are set up only when configurationInitialized is
        // true, because configureTracking reads service URLs and parameters from the loaded
        // configuration.
        if (configurationInitialized) {
            configureTracking();
            NLAppRate.get().setDialogIconResId(R.mipmap.app_icon);
            NLAppRate.get().setOnStatusChangedListener(new NLAppRate.OnAppRatingStatusChangedListener() {
                @Override
                public void onChanged(int status) {
                    // Status 0 goes to trackAppRate alone. Any other value is logged with
                    // trackAppRateEvent and then trackAppRateStopped.
                    if (status == 0) {
                        TrackingUtil.trackAppRate();
                    } else {
                        TrackingUtil.trackAppRateEvent(status);
                        TrackingUtil.trackAppRateStopped();
                    }
                }
            });
        }
    }

    /**
     * Gives OkGo a default OkHttpClient with two retries and stores downloads under an nfl folder
     * on external storage. It keeps the download pool's core size at one and starts the tasks
     * OkDownload already holds.
     */
    private void initFresco() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())
                .setRetryCount(2);
        OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/nfl/");
        OkDownload.getInstance().getThreadPool().setCorePoolSize(1);
        OkDownload.getInstance().startAll();
    }

    private void configureTracking() {
        // true is passed as the default for the debugLog parameter, so debug mode is on unless the
        // configuration says otherwise.
        boolean isDebugMode = ParseUtil.parseBoolean(
                ConfigurationManager.NLConfigurations.getParam("debugLog"), true);

        //初始化OA QoS
        NLTracking tracking = NLTracking.getInstance();
        tracking.setDebugMode(isDebugMode);

        NLQoSTracker.Builder qosBuilder = new NLQoSTracker.Builder(this);
        // sampleInterval is read in seconds and multiplied by 1000, so the default "60" gives a
        // 60000 ms heartbeat. A non-numeric value makes Long.parseLong throw
        // NumberFormatException. siteID and productID fall back to null.
        NLQoSTracker qosTracker = qosBuilder.setServerUrl(ConfigurationManager.NLConfigurations.getUrl("nl.service.qos"))
                .setAppHBInterval(Long.parseLong(getQosParam("sampleInterval", "60")) * 1000L)
                .setSiteId(getQosParam("siteID", null))
                .setProductId(getQosParam("productID", null))
                .build();
        tracking.addTracker(qosTracker);

        final NLOATracker.Builder oaBuilder = new NLOATracker.Builder(this);
        // The OA heartbeat server is passed on as read, without the empty check that getQosParam
        // applies to QoS values.
        String heartbeatServer = ConfigurationManager.NLConfigurations.getParam("nl.service.oa", "videoHeartBeatServer");
        final NLOATracker tracker = oaBuilder.setHeartbeatServer(heartbeatServer).build();
        tracking.addTracker(tracker);
    }

    /**
     * Returns the nl.service.qos parameter for key, or defaultValue when the value is null or
     * empty; for example, an empty sampleInterval becomes "60".
     */
    private String getQosParam(String key, String defaultValue) {
        String value = ConfigurationManager.NLConfigurations.getParam("nl.service.qos", key);
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }
}
