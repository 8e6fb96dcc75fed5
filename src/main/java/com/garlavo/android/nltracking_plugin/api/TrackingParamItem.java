/*
 * Holds one screen's page-tracking template and whether the screen tracks action clicks. The
 * constructor builds an NLTrackingPageParams from the page name and track type. It adds the
 * category and the "page_detail" entry only when they are non-empty. merge combines this template
 * with per-call params into a new page params object for NLTracking. Equality and hashing depend
 * on the host class name alone, so two items for the same host compare equal even with different
 * page data.
 */
package com.garlavo.android.nltracking_plugin.api;

import android.text.TextUtils;

import com.garlavo.android.tracking.core.CONST;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;

/**
 * Pages Items
 */

public class TrackingParamItem {

    /**
     * The stored template. merge starts from it on every call and never writes per-call values
     * into it.
     */
    private NLTrackingPageParams pageParams;
    private boolean pageActionClick;
    private Class<?> host;


    /**
     * Extends the core key set with extra parameter names. pageDetail maps to "page_detail", which
     * is the key the constructor uses for the page detail.
     */
    public static class ExtendedKey extends CONST.Key {
        public static final String downloadQuality = "downloadQuality";
        public static final String homeTeamName = "homeTeamName";
        public static final String awayTeamName = "awayTeamName";
        public static final String gameStartDate = "gameStartDate";
        public static final String gameType = "gameType";
        public static final String purchaseName = "purchaseName";
        public static final String purchaseSku = "purchaseSku";
        public static final String purchaseOrderId = "purchaseOrderId";
        public static final String isPPVPackage = "isPPVPackage";
        public static final String pageDetail = "page_detail";
        public static final String errorMessage = "errorMessage";
        public static final String id = "id";
        public static final String name = "name";
        public static final String favoritesList = "favorites_list";
    }

    /**
     * Shorthand for an item with no page detail and with action-click tracking off.
     */
    public TrackingParamItem(Class<?> host, String trackType, String pageName, String category) {
        this(host, trackType, pageName, category, null, false);
    }

    public TrackingParamItem(Class<?> host, String trackType, String pageName, String category, String pageDetail, boolean hadSubClick) {
        pageParams = new NLTrackingPageParams(pageName);
        pageParams.setTrackType(trackType);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the category unset.
        if (!TextUtils.isEmpty(category)) {
            pageParams.setTrackCategory(category);
        }
        if (!TextUtils.isEmpty(pageDetail)) {
            pageParams.put(ExtendedKey.pageDetail, pageDetail);
        }
        this.pageActionClick = hadSubClick;
        this.host = host;
    }

    public Class<?> getHost() {
        return host;
    }

    public boolean isPageActionClick() {
        return this.pageActionClick;
    }

    /**
     * Wraps the template in a new NLTrackingPageParams before putAll, so the per-call params go
     * into that new object. The cast relies on putAll returning the object it was called on.
     */
    public NLTrackingPageParams merge(NLTrackingBasicParams params) {
        return (NLTrackingPageParams)new NLTrackingPageParams(pageParams).putAll(params);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares class names, not Class objects, matching hashCode below, which also uses only
        // the host name.
        return obj instanceof TrackingParamItem && TextUtils.equals(((TrackingParamItem) obj).getHost().getName(), host.getName());
    }

    @Override
    public int hashCode() {
        return host.getName().hashCode();
    }
}
