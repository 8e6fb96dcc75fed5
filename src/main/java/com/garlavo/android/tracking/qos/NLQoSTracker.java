/*
 * Quality-of-service tracker. Each call merges config, global and per-call parameters, passes them
 * through the qos.js module, and posts the result asynchronously with QoSHttpConnection. App
 * foreground and background drive the heartbeat timer and replay START and STOP for pages kept in
 * PageManager. Page START adds a page and STOP removes it with its duration in seconds. Replays
 * are flagged "ignorePage" so they skip that bookkeeping. Shared state is the page list, the timer
 * and the JS module, whose calls are synchronized on the tracker.
 */
package com.garlavo.android.tracking.qos;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.core.tracker.NLCollectorExecutor;
import com.garlavo.android.tracking.core.tracker.NLCommonTracker;
import com.garlavo.android.tracking.core.tracker.NLTrackerLog;

import java.util.Map;

public class NLQoSTracker extends NLCommonTracker
        implements QoSTimer.EventsListener {

    public static final String DEFAULT_ID = "nl.lib.tracker.qos";

    private final QoSConfig config;

    private final PageManager pageManager;

    private final QoSTimer timer;

    private NLQoSTracker(Builder builder) {
        super(builder.applicationContext, builder.remoteJS);
        this.config = builder.config;
        // The stored session id is cleared on every construction, before the app-version check
        // runs.
        QoSUtil.clearSessionId(mApplicationContext);

        this.timer = new QoSTimer(this, this.config.getInterval());
        this.pageManager = new PageManager();

        String newSessionId = QoSUtil.checkAppVersionChange(mApplicationContext);
        if (!TextUtils.isEmpty(newSessionId)) {
            // A non-empty result from the version check is tracked as an APP event, in the place
            // where STOP and HEARTBEAT events pass their action.
            track(new NLTrackingEventParams("APP", null, newSessionId));
        }
    }

    @Override
    public void onApplicationInForeground() {
        QoSUtil.updateSessionReset(mApplicationContext, false);
        // Pages backgrounded earlier are re-sent as START before heartbeats resume.
        notifyPages(pageManager, "START");
        timer.start();
    }

    @Override
    public void onApplicationInBackground() {
        // Order on background: heartbeats stop, APP STOP is sent, then open pages are stopped with
        // their durations.
        QoSUtil.updateSessionReset(mApplicationContext, true);
        timer.pause();
        track(new NLTrackingEventParams("APP", null, "STOP"));
        notifyPages(pageManager, "STOP");
    }

    @Override
    public void onInterval(int intervalCount) {
        // The tick count is not used; each tick sends one APP HEARTBEAT.
        track(new NLTrackingEventParams("APP", null, "HEARTBEAT"));
    }

    @Override
    public void track(NLTrackingBasicParams params) {
        if (params == null) return;
        // Replayed page events carry "ignorePage", so they go straight to event tracking without
        // touching the page list; other PAGE calls go through trackPage2.
        if (params.get("ignorePage") == null && params.matches("_trackType", "PAGE")) {
            trackPage2(params);
        } else {
            trackEvent2(params);
        }
    }

    @Override
    public void trackMedia(NLTrackingMediaParams params) {
        if (params == null) return;
        // obtain global params
        NLTrackingBasicParams copy = mergeParams(params);
        Map<String, String> values = null;

        synchronized (this) {
            if (mJSTrackingModule != null)
                values = mJSTrackingModule.trackMedia(copy.toMap());
        }

        // The result is sent only when the logging check accepts it.
        if (QoSUtil.QoSParamUtil.logTrackResult(values, copy.toMap())) {
            sendMediaTrackerParams(values);
        }
    }

    @Override
    public String getDefaultId() {
        return DEFAULT_ID;
    }

    @Override
    public String getJsPath() {
        return "js/qos.js";
    }

    @Override
    public void sendEventTrackerParams(Map<String, String> values) {
        // Event and media results both go to the same configured server, and send returns at once.
        QoSHttpConnection.send(config.getServerUrl(), values);
    }

    @Override
    public void sendMediaTrackerParams(Map<String, String> values) {
        QoSHttpConnection.send(config.getServerUrl(), values);
    }

    @Override
    public NLCollectorExecutor newCollectorExecutor() {
        return new QosMediaExecutor(this);
    }

    QoSConfig getConfig() {
        return config;
    }

    // ================= internal logic ====================================================================================================================

    private NLTrackingBasicParams mergeParams(NLTrackingBasicParams params) {
        NLTrackingBasicParams copy = new NLTrackingBasicParams();
        // putAll order makes later sources win: per-call over global over config defaults. Basic
        // values are then added by QoSUtil.
        copy.putAll(this.config.getParams());
        copy.putAll(NLTracking.getInstance().getGlobalParams());
        copy.putAll(params);
        QoSUtil.putBasicParams(mApplicationContext, copy);
        return copy;
    }

    private void trackEvent2(NLTrackingBasicParams params) {
        NLTrackingBasicParams copy = mergeParams(params);
        Map<String, String> values = null;
        synchronized (this) {
            if (mJSTrackingModule != null)
                values = mJSTrackingModule.track(copy.toMap());
        }

        if (QoSUtil.QoSParamUtil.logTrackResult(values, copy.toMap())) {
            sendEventTrackerParams(values);
        }
    }

    // called when page start/stop
    private void trackPage2(NLTrackingBasicParams params) {
        Object pName = params.get("pageName");
        String pageName = null;
        // A missing or non-String pageName drops the page call entirely.
        if (pName != null && pName instanceof String) {
            pageName = (String) pName;
        } else {
            return;
        }

        if (params.matches("_trackAction", "START")) {
            // addPage ignores a name already open, so a repeated START keeps the first start time
            // but is still tracked.
            this.pageManager.addPage(new PageManager.Page(pageName, params.getString("_trackCategory")));
            trackEvent2(params);
        } else if (params.matches("_trackAction", "STOP")) {
            // STOP is sent only for an open page still in the foreground; a backgrounded page
            // already had its STOP sent by notifyPages. An unknown page sends nothing.
            PageManager.Page page = this.pageManager.removePage(pageName);
            if (page != null && !page.isBackground()) {
                // Whole seconds since the page's START. The start time is never reset, so
                // background time is included.
                params.put("_pageViewDuration", page.getPageDuration());
                trackEvent2(params);
            }
        } else {
            trackEvent2(params);
        }
    }

    private void notifyPages(PageManager pageManager, String action) {
        // START walks pages oldest first, and STOP walks them newest first. In both, only pages
        // whose background flag changes produce an event.
        if ("START".equals(action)) {
            int i = 0;
            while (i < pageManager.size()) {
                PageManager.Page page = pageManager.getPage(i);
                if (page.isBackground()) {
                    page.setBackground(false);
                    NLTrackingPageParams p = new NLTrackingPageParams(page.category, "START");
                    p.setPageName(page.name);
                    // Marks the replay so track skips trackPage2 and the page list is left alone.
                    p.put("ignorePage", true);
                    track(p);
                }
                i += 1;
            }
        } else if ("STOP".equals(action)) {
            int i = pageManager.size() - 1;
            while (i >= 0) {
                PageManager.Page page = pageManager.getPage(i);
                if (!page.isBackground()) {
                    page.setBackground(true);
                    NLTrackingPageParams p = new NLTrackingPageParams(page.category, "STOP");
                    p.setPageName(page.name);
                    p.put("_pageViewDuration", page.getPageDuration());
                    p.put("ignorePage", true);
                    track(p);
                }
                i -= 1;
            }
        }
    }



    // =========== Builder ==================================================
    public static class Builder extends NLCommonTracker.Builder {

        /**
         * Filled by the setters and handed whole to the tracker.
         */
        private QoSConfig config;

        public Builder(Context context) {
            this(context, null);
        }

        public Builder(Context appContext, String remoteJsUrl) {
            super(appContext, remoteJsUrl);
            this.config = new QoSConfig();
        }

        @Deprecated
        public Builder setUpdateInterval(long updateInterval) {
            return setAppHBInterval(updateInterval);
        }

        public Builder setAppHBInterval(long updateInterval) {
            // QoSTimer treats values up to 1000 as seconds, so 30 becomes 30000 ms.
            this.config.setInterval(updateInterval);
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.config.setServerUrl(serverUrl);
            return this;
        }

        public Builder setSiteId(String siteId) {
            this.config.setSiteId(siteId);
            return this;
        }

        public Builder setProductId(String productId) {
            this.config.setProductId(productId);
            return this;
        }

        /**
         * A missing server URL or a non-positive interval is only logged and the tracker is still
         * built. With no positive interval, no heartbeat is scheduled.
         */
        public NLQoSTracker build() throws IllegalStateException {
            if (TextUtils.isEmpty(config.getServerUrl())) {
                NLTrackerLog.e("QoS", "qos server is NULL!");
            }
            if (config.getInterval() <= 0) {
                NLTrackerLog.e("QoS", "qos track interval is 0!");
            }
            return new NLQoSTracker(this);
        }
    }

}
