package com.garlavo.android.nltracking_plugin.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;

/**
 * Tracking关于一些统计事件
 */

public class NLTrackingHelper {

    /**
     * One entry per host class. The first registration for a class is kept.
     */
    private static ArrayMap<Class<?>, TrackingParamItem> trackingItems = new ArrayMap<>();


    /**
     * If the mapping class cannot be loaded, created or cast, the error is only printed. The map
     * then stays empty and every page-tracking call does nothing.
     */
    public static void init() {

        try {
            INLTrackingHelperInit init = (INLTrackingHelperInit) Class.forName("com.garlavo.android.nltracking_plugin.api.NLTrackingHelperInit").newInstance();
            init.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registering a class again is ignored, so the first entry in NLTrackingMapping wins.
     */
    static void registerPage(Class<?> host, String pageName, String category, String pageDetail, boolean hadSubClick) {
        TrackingParamItem item = new TrackingParamItem(host, "PAGE", pageName, category, pageDetail, hadSubClick);
        if (!trackingItems.containsKey(host)) {
            trackingItems.put(host, item);
        }
    }

    /**
     * Returns false for hosts that were never registered.
     */
    public static boolean isPageActionClick (@NonNull Class<?> host) {
        TrackingParamItem item = trackingItems.get(host);
        return item != null && item.isPageActionClick();
    }


    static public void trackEvent(String action, String category, NLTrackingBasicParams params) {
        NLTrackingEventParams eventParams = new NLTrackingEventParams(category, action);
        eventParams.putAll(params);
        NLTracking.getInstance().trackEvent(eventParams);
    }

    static public void trackClickEvent(String category, NLTrackingBasicParams params) {
        trackEvent("CLICK", category, params);
    }

    static public void trackStartEvent(String category, NLTrackingBasicParams params) {
        trackEvent("START", category, params);
    }

    static public void trackStopEvent(String category, NLTrackingBasicParams params) {
        trackEvent("STOP", category, params);
    }

    static public void trackErrorEvent(String category, NLTrackingBasicParams params) {
        trackEvent("ERROR", category, params);
    }

    public static void tryTrackPageStart(@NonNull Class<?> host, @Nullable NLTrackingBasicParams params) {
        trackPageEvent("START", host, params);
    }

    public static void tryTrackPageStop(@NonNull Class<?> host, @Nullable NLTrackingBasicParams params) {
        trackPageEvent("STOP", host, params);
    }

    public static void tryTrackPageClick(@NonNull Class<?> host, @Nullable NLTrackingBasicParams params) {
        trackPageEvent("CLICK", host, params);
    }


    /**
     * Unregistered hosts are skipped without any tracking call. "_trackAction" is put before the
     * caller's params are added. Null params leave only the action key.
     */
    private static void trackPageEvent(String action, Class<?> host, NLTrackingBasicParams params) {

        TrackingParamItem item = trackingItems.get(host);

        if (item != null) {
            NLTrackingBasicParams revParams = new NLTrackingBasicParams();
            revParams.put("_trackAction", action);
            if (params != null) {
                revParams.putAll(params);
            }

            NLTracking.getInstance().trackPage(item.merge(revParams));
        }

    }



}
