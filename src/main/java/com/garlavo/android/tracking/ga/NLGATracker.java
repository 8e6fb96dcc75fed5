/*
 * Sends tracking data to Google Analytics in two steps. track merges the global params with the
 * caller's params and hands them to the JS layer. onJSResult then turns the values the script
 * returns into either an event hit or a screen-view hit on a Google Tracker. That Tracker is fixed
 * in the constructor: it is either supplied through the Builder or created from the GAConfig the
 * Builder fills. Media tracking goes to a new GAMediaExecutor returned on each
 * newCollectorExecutor call.
 */
package com.garlavo.android.tracking.ga;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.NLTrackingCustomEventParams;
import com.garlavo.android.tracking.core.tracker.JSRequest;
import com.garlavo.android.tracking.core.tracker.NLCollectorExecutor;
import com.garlavo.android.tracking.core.tracker.NLCommonTracker;
import com.garlavo.android.tracking.core.tracker.NLTrackerLog;

import java.util.Map;

public class NLGATracker extends NLCommonTracker {

    public static final String DEFAULT_ID = "nl.lib.tracker.ga";

    private final GAConfig config;

    /**
     * Either the instance given to Builder.setGoogleTracker or one created from config; it is not
     * replaced after construction.
     */
    private final Tracker googleTracker;

    private NLGATracker(Builder builder) {
        super(builder.applicationContext);
        // config must be assigned before createGoogleTracker runs, because that method reads the
        // gaa and the flags from it.
        config = builder.config;
        googleTracker = createGoogleTracker(this.mApplicationContext, builder);
    }

    @Override
    public void onJSResult(JSRequest request, final Map<String, String> resultParams) {
        // A result that checkParamsValid rejects is dropped, and no hit is sent.
        if (!GAUtil.GAParamsUtil.checkParamsValid(resultParams, request.params)) return;

        // postParams are merged after the script's values, so on a shared key the request's value
        // wins.
        if (request.postParams != null) {
            resultParams.putAll(request.postParams);
        }

        // Any _trackType other than "PAGE", including a missing one, is sent as an event; only
        // "PAGE" becomes a screen view.
        if (!TextUtils.equals((String) request.params.get("_trackType"), "PAGE")) {
            String eventCategory = resultParams.get("category");
            String eventAction = resultParams.get("action");
            String eventLabel = resultParams.get("label");
            // "value" is optional; it is set on the hit only when it is a whole number.
            Long eventValue = null;
            // Long.valueOf also throws NumberFormatException for null, so a missing value leaves
            // eventValue null. For example "12" gives 12, while "1.5" gives nothing.
            try {
                eventValue = Long.valueOf(resultParams.get("value"));
            } catch (NumberFormatException ignored) {
            }

            HitBuilders.EventBuilder googleTrack = new HitBuilders.EventBuilder(eventCategory, eventAction);
            applyCustomDimensionsAndMetrics(googleTrack,
                    resultParams.get("gaDimension"),
                    resultParams.get("gaMetric"));
            googleTrack.setLabel(eventLabel);
            if (eventValue != null) {
                googleTrack.setValue(eventValue);
            }

            googleTracker.send(googleTrack.build());

            NLTrackerLog.i("GATracker", "googleTrack.send(" + googleTrack.toString() + ")");
        } else {
            String screenName = resultParams.get("screenName");
            // The screen name is set on the tracker itself rather than on the hit, so it stays in
            // place for later hits from this tracker.
            googleTracker.setScreenName(screenName);
            HitBuilders.ScreenViewBuilder googleTrack = new HitBuilders.ScreenViewBuilder();
            applyCustomDimensionsAndMetrics(googleTrack,
                    resultParams.get("gaDimension"),
                    resultParams.get("gaMetric"));
            googleTracker.send(googleTrack.build());
        }
    }

    @Override
    public String getDefaultId() {
        return DEFAULT_ID;
    }

    @Override
    public String getJsPath() {
        return "js/ga.js";
    }

    @Override
    public NLCollectorExecutor newCollectorExecutor() {
        return new GAMediaExecutor(this);
    }

    public Tracker getGoogleTracker() {
        return googleTracker;
    }

    @Override
    public void track(NLTrackingBasicParams params) {
        // Custom event params return before anything is dispatched to the JS layer.
        if (params instanceof NLTrackingCustomEventParams) {
            return; // custom events are not tracked here
        }

        // Only a String _trackType goes on to dispatch; null and any other type return silently.
        Object trackType = params.get("_trackType");
        if (trackType == null) {
            return;
        }

        if (!(trackType instanceof String)) {
            return;
        }


        // The global params are added first, so a caller param with the same key replaces the
        // global one.
        final NLTrackingBasicParams sendParams = new NLTrackingBasicParams();
        sendParams.putAll(NLTracking.getInstance().getGlobalParams());
        sendParams.putAll(params);
        dispatchJSTrack(sendParams.toMap());
    }

    /**
     * Comma-separated values map by position to GA indexes that start at 1. Dimensions "a,,c" set
     * dimension 1 to "a" and dimension 3 to "c", skipping the empty slot. Metrics "2,x,4.5" set
     * metric 1 to 2.0 and metric 3 to 4.5, skipping "x" because it does not parse.
     */
    private void applyCustomDimensionsAndMetrics(HitBuilders.HitBuilder builder, String dimensions, String metrics) {
        {
            String[] dimensionsArr = splitCsv(dimensions);
            if (dimensionsArr != null) {
                for (int i = 0; i < dimensionsArr.length; i++) {
                    String value = dimensionsArr[i];
                    if (!TextUtils.isEmpty(value)) {
                        builder.setCustomDimension(i + 1, value);
                    }
                }
            }
        }

        {
            String[] metricsArr = splitCsv(metrics);

            if (metricsArr != null) {
                for (int i = 0; i < metricsArr.length; i++) {
                    Float value = parseFloatOrNull(metricsArr[i]);
                    if (value != null) {
                        builder.setCustomMetric(i + 1, value);
                    }
                }
            }
        }
    }

    /**
     * Returns null for null or empty input so callers skip their loop. String.split drops trailing
     * empty strings, so "a,b,," yields two entries.
     */
    private String[] splitCsv(String input) {
        if (!TextUtils.isEmpty(input)) {
            return input.split(",");
        }
        return null;
    }

    /**
     * Returns null for empty or unparseable text; a parse failure is printed and swallowed rather
     * than thrown.
     */
    private Float parseFloatOrNull(String input) {
        Float float_value = null;

        if (!TextUtils.isEmpty(input)) {
            try {
                float_value = Float.parseFloat(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return float_value;
    }

    /**
     * The log level is VERBOSE in debug mode and ERROR otherwise, set on the logger obtained from
     * the GoogleAnalytics instance. A tracker supplied through the Builder is returned as is, so
     * the gaa and the three flags are not applied to it.
     */
    private Tracker createGoogleTracker(Context context, Builder builder) {
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
        Logger logger = googleAnalytics.getLogger();
        logger.setLogLevel(
                NLTracking.getInstance().isDebugMode() ?
                        Logger.LogLevel.VERBOSE
                        : Logger.LogLevel.ERROR);

        Tracker tracker;
        if (builder.googleTracker != null) {
            tracker = builder.googleTracker;
        } else {
            tracker = googleAnalytics.newTracker(config.getGaa());
            tracker.enableAdvertisingIdCollection(config.isAdvertisingIdCollection());
            tracker.enableAutoActivityTracking(config.isAutoActivityTracking());
            tracker.enableExceptionReporting(config.isExceptionReporting());
        }
        return tracker;
    }


    public static class Builder extends NLCommonTracker.Builder {

        /**
         * Each Builder starts with its own config holding the default interval, and build passes
         * this same object to the tracker.
         */
        private GAConfig config = new GAConfig();

        private Tracker googleTracker;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Set the interval time of configuration update.
         *
         * @param interval default is {@link GAConfig#DEFAULT_UPDATE_INTERVAL}
         * @return the builder.
         */
        public Builder setDispatchInterval(long interval) {
            config.setUpdateInterval(interval);
            return this;
        }


        /**
         * Set the Google application ID.
         *
         * @param gaa Google application ID.
         * @return the builder.
         */
        public Builder setGaa(String gaa) {
            config.setGaa(gaa);
            return this;
        }

        public Builder setAdvertisingIdCollection(boolean advertisingIdCollection) {
            config.setAdvertisingIdCollection(advertisingIdCollection);
            return this;
        }

        public Builder setExceptionReporting(boolean exceptionReporting) {
            config.setExceptionReporting(exceptionReporting);
            return this;
        }

        public Builder setAutoActivityTracking(boolean autoActivityTracking) {
            config.setAutoActivityTracking(autoActivityTracking);
            return this;
        }

        public Builder setGoogleTracker(Tracker googleTracker) {
            this.googleTracker = googleTracker;
            return this;
        }

        /**
         * An empty gaa or an interval of zero or less is only logged, and the tracker is still
         * built. For example, setDispatchInterval(0) logs an error and then constructs normally.
         */
        public NLGATracker build() throws IllegalStateException {
            if (TextUtils.isEmpty(config.getGaa())) {
                NLTrackerLog.e("GATracker", "gaa is NULL!");
            }

            if (config.getUpdateInterval() <= 0) {
                NLTrackerLog.e("GATracker", "update interval is 0!");
            }

            return new NLGATracker(this);
        }

    }


}
