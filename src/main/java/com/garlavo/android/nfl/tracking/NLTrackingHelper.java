/*
 * Static registry and dispatcher for analytics. init loads the page table by reflection, and that
 * table fills paramItems through registerPageItem. The tryTrackPage methods then look up a host
 * class and send a page event holding the registered values, an action, and any caller params.
 * Event methods wrap params with a name and a CLICK or START type and pass them to NLTracking.
 * Page calls for unregistered hosts send nothing, so init has to run before page tracking has any
 * effect.
 */
package com.garlavo.android.nfl.tracking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;
import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchaseType;

public class NLTrackingHelper {

    /**
     * Keyed by host class and not synchronized. It is filled by init and read by every
     * page-tracking and isPageActionClick call.
     */
    private static ArrayMap<Class<?>, TrackingParamItem> paramItems = new ArrayMap<>();

    public static void init() {
        // The implementation is found by its fully qualified name, so renaming or moving
        // NLTrackingHelperInit stops registration. Any failure, such as a missing class, failed
        // cast or exception inside init, is only printed and keeps whatever was registered so far.
        try {
            Class c = Class.forName("com.garlavo.android.nfl.tracking.NLTrackingHelperInit");
            INLTrackingHelperInit helperInit = (INLTrackingHelperInit) c.newInstance();
            helperInit.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void registerPageItem(Class<?> hostClazz, String sv, String ch2, String detailName, boolean isTrackPageAction) {
        TrackingParamItem item = new TrackingParamItem(hostClazz, "PAGE", sv, ch2, detailName, isTrackPageAction);
        // The first registration for a class wins. A later duplicate is built but discarded, so
        // calling init twice changes nothing.
        if (!paramItems.containsKey(hostClazz)) {
            paramItems.put(hostClazz, item);
        }
    }

    public static boolean isPageActionClick(@NonNull Class<?> hostClazz) {
        // Returns false for any class never registered.
        TrackingParamItem item = paramItems.get(hostClazz);
        return item != null && item.isPageActionClick();
    }

    public static void trackClickEvent(String eventName, NLTrackingBasicParams params) {
        NLTrackingEventParams eventParams = new NLTrackingEventParams(eventName, "CLICK");
        eventParams.putAll(params);
        NLTracking.getInstance().trackEvent(eventParams);
    }

    public static void trackStartEvent(String eventName, NLTrackingBasicParams params) {
        NLTrackingEventParams eventParams = new NLTrackingEventParams(eventName, "START");
        eventParams.putAll(params);
        NLTracking.getInstance().trackEvent(eventParams);
    }

    /**
     * Nothing is sent unless both arguments are non-null. Both outcomes go out as START events: a
     * success adds the order id, and a failure adds the error code's name, or 'purchase failed'
     * when the code is null. isPPVPackage is true only for CONSUMABLE purchases.
     */
    public static void trackPurchaseEvent(IapReceipt receipt, Result result) {
        if (receipt != null && result != null) {
            NLTrackingBasicParams params = new NLTrackingBasicParams();
            params.put(TrackingParamItem.CustomKey.purchaseSku, receipt.getSku());
            params.put(TrackingParamItem.CustomKey.purchaseName, receipt.getPaymentName());
            params.put(TrackingParamItem.CustomKey.isPPVPackage, receipt.getPurchaseType() == PurchaseType.CONSUMABLE);
            String eventName;
            if (result.isSuccess()) {
                eventName = "PURCHASE_CONFIRMATION";
                params.put(TrackingParamItem.CustomKey.purchaseOrderId, receipt.getOrderId());
            } else {
              eventName = "PURCHASE_ERROR";
                String error = "purchase failed";
                if (result.getCode() != null) {
                    error = result.getCode().name();
                }
                params.put(TrackingParamItem.CustomKey.errorMessage, error);
            }
            trackStartEvent(eventName, params);
        }
    }

    /**
     * These three wrappers differ only in the action string passed on: START, STOP or CLICK.
     */
    public static void tryTrackPageStart(@NonNull Class<?> hostClazz, @Nullable NLTrackingBasicParams params) {
        trackPageAction("START", hostClazz, params);
    }

    public static void tryTrackPageStop(@NonNull Class<?> hostClazz, @Nullable NLTrackingBasicParams params) {
        trackPageAction("STOP", hostClazz, params);
    }

    public static void tryTrackPageClick(@NonNull Class<?> hostClazz, @Nullable NLTrackingBasicParams params) {
        trackPageAction("CLICK", hostClazz, params);
    }

    /**
     * The action is put first and caller params are added afterward. merge then builds a new
     * page-params object from the registered values each time, so repeated calls for one host
     * start from the same stored base.
     */
    private static void trackPageAction(String action, Class<?> host, NLTrackingBasicParams params) {
        TrackingParamItem item = paramItems.get(host);
        if (item != null) {
            NLTrackingBasicParams pageActionParams = new NLTrackingBasicParams();
            pageActionParams.put("_trackAction", action);
            if (params != null) {
                pageActionParams.putAll(params);
            }
            NLTracking tracking = NLTracking.getInstance();
            tracking.trackPage(item.merge(pageActionParams));
        }
    }
}
