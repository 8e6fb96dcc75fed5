/*
 * Tracker with its own id that sends nothing from track or onJSResult. Its only role is to supply
 * a media executor for heartbeat reporting when the JS settings ask for the media plugin and a
 * heartbeat server was given.
 */
package com.garlavo.android.tracking.oa;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.tracker.JSRequest;
import com.garlavo.android.tracking.core.tracker.NLCollectorExecutor;
import com.garlavo.android.tracking.core.tracker.NLCommonTracker;

import java.util.Map;

class NLOAHBTracker extends NLCommonTracker {

    /**
     * Passed unchanged to each OAHBMediaExecutor, where it becomes the heartbeat tracking server.
     */
    private String heartbeatServer;

    public NLOAHBTracker(Context applicationContext, String server) {
        super(applicationContext);
        heartbeatServer = server;
    }

    @Override
    public String getDefaultId() {
        return "nl.lib.tracker.oa_hb";
    }

    @Override
    public String getJsPath() {
        return "js/oa.js";
    }

    @Override
    public void track(NLTrackingBasicParams params) {

    }

    @Override
    public NLCollectorExecutor newCollectorExecutor() {
        // Returns null unless OA_TRACK_TYPE and the server are both non-empty and the type
        // contains "MEDIA_PLUGIN". For example, "MEDIA_PLUGIN" with a server yields an
        // OAHBMediaExecutor, while any other type yields null.
        String trackType = getJSSettings().get("OA_TRACK_TYPE");
        if(TextUtils.isEmpty(trackType) || TextUtils.isEmpty(heartbeatServer))
            return null;
        if(trackType.contains("MEDIA_PLUGIN"))
            return new OAHBMediaExecutor(this, heartbeatServer);
        return null;
    }

    @Override
    public void onJSResult(JSRequest request, Map<String, String> resultParams) {

    }

}
