/*
 * Routes the media library's log output into an SLF4J logger and applies player strategy settings
 * taken from dynamic configuration. onCreate installs the logger with MediaLog, and onPostCreate
 * registers a listener with ConfigurationManager, so no strategy values are applied before the
 * first configuration callback. Each callback reads the debug flag, decoder choice, minimum
 * hardware decoder SDK, software bandwidth threshold and the OMX and device blacklists again, and
 * writes them into MediaConfigurator and static MediaCodec state.
 */
package com.garlavo.app.core.application.manager;

import android.app.Application;
import android.text.TextUtils;

import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.media.control.MediaCodec;
import com.garlavo.media.control.MediaConfigurator;
import com.garlavo.media.control.MediaLog;
import com.garlavo.media.control.MediaStrategy;
import com.garlavo.toolkit.util.ParseUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaManager extends BaseManager {

    private final DefaultMediaLogger mediaLogger = new DefaultMediaLogger();

    /**
     * Runs on every configuration update, including cached ones, since isCache is never checked,
     * so the blacklist additions below are repeated on each call.
     */
    private final ConfigurationManager.OnDynamicConfigurationChangedListener dynamicConfigListener = new ConfigurationManager.OnDynamicConfigurationChangedListener() {

        @Override
        public void onDynamicConfigurationChanged(ConfigurationManager manager, DynamicConfiguration configuration, boolean isCache) {

            // One boolean drives both this logger's enabled flag and MediaLog's global debugging,
            // through setEnabled.
            mediaLogger.setEnabled(ParseUtil.parseBoolean(ConfigurationManager.NLConfigurations.getParam("nl.app.settings", "debugLog")));

            // Media Control adjustments
            MediaConfigurator.DefaultMediaConfigurator configurator = MediaConfigurator.DefaultMediaConfigurator.newVideoInstance(MediaManager.this.getApplication());
            // The strategy is read, changed by the three parse calls and set back, so the
            // configurator holds the parsed values afterwards.
            MediaStrategy mediaStrategy = configurator.getMediaStrategy();
            mediaStrategy.parseDecoder(ConfigurationManager.NLConfigurations.getParam("nl.player.strategy", "decoder"));
            mediaStrategy.parseMinHardwareDecoderSDK(ConfigurationManager.NLConfigurations.getParam("nl.player.strategy", "sdk"));
            mediaStrategy.parseSoftwareBandwidthThreshold(ConfigurationManager.NLConfigurations.getParam("nl.player.strategy", "bitrateCap"));
            configurator.setMediaStrategy(mediaStrategy);

            // OMX Blacklist adjustments.
            String omxBlackList = ConfigurationManager.NLConfigurations.getParam("nl.player.strategy", "omxBlacklist");
            // The param is a comma-separated list; the pieces are passed without trimming, so
            // spaces around commas stay part of each name.
            if (!TextUtils.isEmpty(omxBlackList))
                MediaCodec.addOMXBlacklist(omxBlackList.split(","));

            // Model Blacklist adjustments.
            NLData deviceBlacklist = ConfigurationManager.NLConfigurations.getData("nl.player.strategy", "deviceBlacklist");
            // An entry is added only when it has both a manufacturer and a model; an entry missing
            // either is skipped instead of blocking a whole manufacturer.
            for (NLData data : deviceBlacklist.array()) {
                String manufacturer = data.get("manufacturer").stringValue();
                String model = data.get("model").stringValue();
                if (!TextUtils.isEmpty(manufacturer) && !TextUtils.isEmpty(model))
                    MediaCodec.addModelBlacklist(manufacturer, model);
            }
        }
    };

    public static MediaManager getDefault() {
        return (MediaManager) NLManagers.getManager("lib.manager.media");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        // Installed at create time so media logging reaches this adapter before any configuration
        // arrives; enabled stays false until the first callback sets it.
        MediaLog.setLogger(mediaLogger);
    }

    @Override
    protected void onPostCreate(Application application) {
        super.onPostCreate(application);
        ConfigurationManager.getDefault().registerOnDynamicConfigurationChangedListener(dynamicConfigListener);
    }

    /**
     * Adapter from MediaLog.MediaLogger to a single SLF4J logger named NeuPlayer; the tag argument
     * is not used, so every media message shares that logger name.
     */
    private static class DefaultMediaLogger implements MediaLog.MediaLogger {
        private Logger logger;
        private boolean enabled;

        public DefaultMediaLogger() {
            logger = LoggerFactory.getLogger("NeuPlayer");
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void i(String tag, CharSequence cs) {
            logger.info(cs.toString());
        }

        @Override
        public void d(String tag, CharSequence cs) {
            logger.debug(cs.toString());
        }

        @Override
        public void e(String tag, CharSequence cs) {
            logger.error(cs.toString());
        }

        /**
         * Keeps the local flag returned by isEnabled and MediaLog's debugging switch in step.
         */
        void setEnabled(boolean enabled) {
            this.enabled = enabled;
            MediaLog.setDebugging(enabled);
        }
    }
}
