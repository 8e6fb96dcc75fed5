/*
 * Application subclass that adds core setup to the engine's startup. onCreate lets the base class
 * run first, then routes NLSResponse message ids to localized strings, sets the process-wide
 * http.agent property and starts Fresco. Core managers are bound after the base class binds its
 * own. On the initial dynamic configuration pass, an app-rating listener is registered that
 * reports the user's choice at the rating prompt as a tracking event.
 */
package com.garlavo.app.core.application;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.application.manager.LaunchManager;
import com.garlavo.app.core.application.manager.LocalizationManager;
import com.garlavo.app.core.application.manager.MediaManager;
import com.garlavo.app.core.application.manager.MenuManager;
import com.garlavo.app.core.application.manager.NLTextManager;
import com.garlavo.app.core.application.manager.PCMManager;
import com.garlavo.engine.application.BaseApplication;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.apprate.NLAppRate;
import com.garlavo.services.NLSResponse;
import com.garlavo.toolkit.util.DeviceUtil;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.HashSet;
import java.util.Set;

public class CoreApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Each message id is resolved through the localization table when the message is
        // generated, not when this generator is set.
        NLSResponse.setMsgGenerator(new NLSResponse.NLSMsgGenerator() {
            @Override
            public String generateMsg(String id) {
                return ConfigurationManager.NLConfigurations.NLLocalization.getString(id);
            }
        });

        // http.agent sets the default User-Agent header for java.net URL connections in this
        // process.
        System.setProperty("http.agent", DeviceUtil.getNLUserAgent(this));

        initFresco();
    }

    @Override
    protected void onBindManagers() {
        // Base managers are bound before the core ones, so an override of onBindCoreManagers still
        // runs after the base set exists.
        super.onBindManagers();
        onBindCoreManagers();
    }

    /**
     * Binds the core managers under their lib.manager.* keys, then creates the NLTextManager
     * instance from the application context. Subclasses can override this to change the set.
     */
    protected void onBindCoreManagers(){
        bindManager("lib.manager.device", new DeviceManager());

        bindManager("lib.manager.launch", new LaunchManager());

        bindManager("lib.manager.api", new APIManager());

        bindManager("lib.manager.pcm", new PCMManager());

        bindManager("lib.manager.media", new MediaManager());

        bindManager("lib.manager.locale", new LocalizationManager());

        bindManager("lib.manager.menu", new MenuManager());

        NLTextManager.createInstance(getApplicationContext());

    }

    private void initFresco() {
        // Fresco needs one initialize call before any drawee is used; here it runs at the end of
        // onCreate. The logging setup depends on ParseUtil.parseBoolean applied to the literal
        // "logFresco".
        if (ParseUtil.parseBoolean("logFresco")) {
            // Set up Fresco logging.
            Set<RequestListener> listeners = new HashSet<>();
            listeners.add(new RequestLoggingListener());
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                    .setRequestListeners(listeners)
                    .build());

            // Turn on Fresco verbose logging.
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        } else {
            Fresco.initialize(this);
        }
    }

    @Override
    protected void onDynamicConfigurationChanged(ConfigurationManager cm, boolean init) {
        super.onDynamicConfigurationChanged(cm, init);

        // The listener is registered only on the init pass, so later configuration updates do not
        // register it again.
        if(init){
            NLAppRate.get().setOnStatusChangedListener(new NLAppRate.OnAppRatingStatusChangedListener() {
                @Override
                public void onChanged(int status) {
                    String statusString = statusToString(status);
                    if (!TextUtils.isEmpty(statusString)) {
                        // Sends a RATING_PROMPT_SELECTION event whose second value is the status
                        // name.
                        NLTrackingEventParams trackingEventParams = new NLTrackingEventParams("RATING_PROMPT_SELECTION", statusString);
                        NLTracking.getInstance().trackEvent(trackingEventParams);
                    }
                }

                // Only the rate, remind-later and cancel statuses have names. Any other value
                // returns null, and onChanged then sends no event.
                private String statusToString(int status) {
                    switch (status) {
                        case STATUS_RATE_CLICK:
                            return "RATENOW";
                        case STATUS_REMIND_LATER:
                            return "REMINDER";
                        case STATUS_CANCEL_CLICK:
                            return "CANCEL";
                        default:
                            return null;
                    }
                }
            });
        }

    }
}
