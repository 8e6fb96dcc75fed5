/*
 * Keeps a registry of page-tracking templates keyed by screen class and sends page and event hits
 * to the NLTracking singleton. init fills the registry indirectly: it instantiates
 * NLTrackingHelperInit by name, and that class runs NLTrackingMapping, which calls registerPage
 * for each screen. The page methods isPageActionClick and tryTrackPageStart, Stop and Click answer
 * from this registry when the host class is in it. Otherwise they delegate to the app-level helper
 * in com.garlavo.android.nfl.tracking. If init fails, the registry stays empty and every page call
 * falls through to that app-level helper. The plain event methods ignore the registry and only
 * wrap the category and an action into NLTrackingEventParams.
 */
package com.garlavo.android.nltracking_plugin.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.garlavo.android.nfl.tracking.INLTrackingHelperInit;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;

/**
 * Tracking关于一些统计事件
 */

public class NLTrackingHelper {

    /**
     * Maps a screen class to its template. The first registration for a class is kept; later ones
     * with the same class are dropped.
     */
    private static ArrayMap<Class<?>, TrackingParamItem> trackingItems = new ArrayMap<>();


    public static void init() {

        try {
            // Loads the class through reflection using its fully qualified name and its no-arg
            // constructor. A missing class, a failed cast or a failing constructor all end in the
            // catch below, which only prints the stack trace.
            INLTrackingHelperInit init = (INLTrackingHelperInit) Class.forName("com.garlavo.android.nltracking_plugin.api.NLTrackingHelperInit").newInstance();
            init.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the item before the duplicate check, so a second call for an already registered host
     * creates an item and then discards it.
     */
    static void registerPage(Class<?> host, String pageName, String category, String pageDetail, boolean hadSubClick) {
        TrackingParamItem item = new TrackingParamItem(host, "PAGE", pageName, category, pageDetail, hadSubClick);
        if (!trackingItems.containsKey(host)) {
            trackingItems.put(host, item);
        }
    }

    /**
     * Hosts not registered here are looked up in the app's registry,
     * {@link com.garlavo.android.nfl.tracking.NLTrackingHelper}, which the application initialises.
     */
    public static boolean isPageActionClick (@NonNull Class<?> host) {
        TrackingParamItem item = trackingItems.get(host);
        // Unregistered hosts are answered by the app-level helper instead of defaulting to false.
        return item != null ? item.isPageActionClick() : com.garlavo.android.nfl.tracking.NLTrackingHelper.isPageActionClick(host);
    }


    static public void trackEvent(String action, String category, NLTrackingBasicParams params) {
        // The constructor takes category first, then action, which is the reverse of this method's
        // parameter order.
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

    /**
     * Like isPageActionClick, hosts not registered here are tracked through the app's registry.
     */
    public static void tryTrackPageStart(@NonNull Class<?> host, @Nullable NLTrackingBasicParams params) {
        // This containsKey check decides between local and app-level tracking, so a host is only
        // ever tracked by one of the two registries.
        if (trackingItems.containsKey(host)) trackPageEvent("START", host, params);
        else com.garlavo.android.nfl.tracking.NLTrackingHelper.tryTrackPageStart(host, params);
    }

    public static void tryTrackPageStop(@NonNull Class<?> host, @Nullable NLTrackingBasicParams params) {
        if (trackingItems.containsKey(host)) trackPageEvent("STOP", host, params);
        else com.garlavo.android.nfl.tracking.NLTrackingHelper.tryTrackPageStop(host, params);
    }

    public static void tryTrackPageClick(@NonNull Class<?> host, @Nullable NLTrackingBasicParams params) {
        if (trackingItems.containsKey(host)) trackPageEvent("CLICK", host, params);
        else com.garlavo.android.nfl.tracking.NLTrackingHelper.tryTrackPageClick(host, params);
    }


    private static void trackPageEvent(String action, Class<?> host, NLTrackingBasicParams params) {

        TrackingParamItem item = trackingItems.get(host);

        // Guards against a null item even though the public callers only reach this method after a
        // containsKey check.
        if (item != null) {
            NLTrackingBasicParams revParams = new NLTrackingBasicParams();
            // Puts "_trackAction" first, so it is set before the caller's params are added in the
            // next step.
            revParams.put("_trackAction", action);
            if (params != null) {
                revParams.putAll(params);
            }

            // merge builds a fresh NLTrackingPageParams from the stored template plus revParams,
            // so the per-call values are not written into the template itself.
            NLTracking.getInstance().trackPage(item.merge(revParams));
        }

    }



}
