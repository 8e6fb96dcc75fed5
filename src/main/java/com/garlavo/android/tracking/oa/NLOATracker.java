/*
 * Sends page views and actions to Adobe Analytics and supplies the media executor for Adobe
 * heartbeat tracking. track accepts params whose _trackType is a string and merges them over the
 * global tracking params. It runs the result through the JS module's track function. The returned
 * name and data are then sent as a state for PAGE, or as an action otherwise. The Builder reads
 * configuration from assets and lets callers set the publisher and heartbeat server before
 * building.
 */
package com.garlavo.android.tracking.oa;

import android.app.Activity;
import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.tracker.NLCollectorExecutor;
import com.garlavo.android.tracking.core.tracker.NLCommonTracker;
import com.garlavo.android.tracking.core.tracker.NLTrackerLog;

import java.util.Map;

public class NLOATracker extends NLCommonTracker
{

    public static final String DEFAULT_ID = "nl.lib.tracker.oa";

    private final OAConfig config;

    private NLOATracker(Builder builder)
    {
        super(builder.applicationContext, builder.remoteJS);
        this.config = builder.config;
        // The Adobe SDK needs the application context before any Analytics call. The cookie setup
        // then uses the server and rsids read from the config file.
        Config.setContext(mApplicationContext);
        OAUtil.setTrackingCookies(config.getServer(), config.getRsids());
    }

    @Override
    public void track(NLTrackingBasicParams params)
    {
        // A call without a string _trackType sends nothing. Any value other than PAGE, compared
        // without regard to case, is sent as an action.
        Object value = params.get("_trackType");
        if (value != null && value instanceof String)
        {
            sendTrack(params, "PAGE".equalsIgnoreCase((String) value));
        }
    }

    @Override
    public String getDefaultId()
    {
        return DEFAULT_ID;
    }

    @Override
    public String getJsPath()
    {
        return "js/oa.js";
    }

    /**
     * The base tracker's event and media data paths are rejected; this tracker sends through
     * Analytics and the media executor instead.
     */
    @Override
    public void sendEventTrackerParams(Map<String, String> data)
    {
        throw new UnsupportedOperationException("NLOATracker NOT support call this method");
    }

    @Override
    public void sendMediaTrackerParams(Map<String, String> data)
    {
        throw new UnsupportedOperationException("NLOATracker NOT support call this method");
    }

    @Override
    public NLCollectorExecutor newCollectorExecutor()
    {
        return new OAMediaExecutor(this);
    }

    /**
     * Lifecycle collection resumes on each resumed activity and pauses on each paused one, so the
     * two calls stay paired.
     */
    @Override
    public void onActivityResumed(Activity activity)
    {
        Config.collectLifecycleData(activity);
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        Config.pauseCollectingLifecycleData();
    }

    String getHeartbeatServer()
    {
        return config.getHeartbeatServer();
    }

    private void sendTrack(NLTrackingBasicParams basicParams, boolean isPage)
    {
        // The global params go in first and the call's params after them, into a fresh object, so
        // neither source is changed.
        NLTrackingBasicParams params = new NLTrackingBasicParams();
        params.putAll(NLTracking.getInstance().getGlobalParams());
        params.putAll(basicParams);

        Map<String, String> trackData;
        // The JS module is used under the tracker's lock. A module that is not yet loaded gives
        // null data, which is left to isParamsValid to reject.
        synchronized (this)
        {
            trackData = mJSTrackingModule != null ? mJSTrackingModule.track(params.toMap()) : null;
        }
        if (OAUtil.OAParamUtil.isParamsValid(trackData, params))
        {
            // The name key depends on the kind of call: _OAPageName for pages, _OAEventName for
            // actions.
            String name = trackData.get(isPage ? "_OAPageName" : "_OAEventName");
            Map data = OAUtil.stripOaNames(trackData);
            if (isPage)
            {
                Analytics.trackState(name, data);
            }
            else
            {
                Analytics.trackAction(name, data);
            }
            NLTrackerLog.i("OATracker", "trackState [" + name + "] " + data.toString());
        }
    }

    public static class Builder extends NLCommonTracker.Builder
    {

        /**
         * Created in the constructor from the context, so the asset config is read when the
         * Builder is made, not at build time.
         */
        private OAConfig config;

        public Builder(Context context)
        {
            this(context, null);
        }

        public Builder(Context context, String remoteJS)
        {
            super(context, remoteJS);
            config = new OAConfig(context);
        }

        public Builder setPublisher(String publisher)
        {
            config.setPublisher(publisher);
            return this;
        }

        public Builder setHeartbeatServer(String heartbeatServer)
        {
            config.setHeartbeatServer(heartbeatServer);
            return this;
        }

        public NLOATracker build()
        {
            return new NLOATracker(this);
        }
    }
}
