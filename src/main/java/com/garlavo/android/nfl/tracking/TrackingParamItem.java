/*
 * Holds the fixed page parameters for one host class plus its page-action flag. merge builds
 * per-call page params from them with the caller's values added. Equality is by host class name.
 */
package com.garlavo.android.nfl.tracking;

import android.text.TextUtils;

import com.garlavo.android.tracking.core.CONST;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;

public class TrackingParamItem {

    /**
     * Built in the constructor and not changed afterward by this class; merge reads it.
     */
    private NLTrackingPageParams pageParams;

    private boolean pageActionClick;

    private Class<?> host;

    public TrackingParamItem(Class<?> host, String trackType, String sv, String ch2) {
        // The short form stores no page detail and sets the page-action flag to false.
        this(host, trackType, sv, ch2, null, false);
    }

    public TrackingParamItem(Class<?> host, String trackType, String sv, String ch2, String name, boolean isTrackPageAction) {
        pageParams = new NLTrackingPageParams(sv);
        pageParams.setTrackType(trackType);
        // A null or empty category or name is skipped rather than stored as an empty value.
        if (!TextUtils.isEmpty(ch2)) {
            pageParams.setTrackCategory(ch2);
        }
        if (!TextUtils.isEmpty(name)) {
            pageParams.put(CustomKey.pageDetail, name);
        }
        this.pageActionClick = isTrackPageAction;
        this.host = host;
    }

    public Class<?> getHost() {
        return host;
    }

    public boolean isPageActionClick() {
        return pageActionClick;
    }

    /**
     * Each call builds a fresh NLTrackingPageParams from pageParams and puts the caller's values
     * on top.
     */
    public NLTrackingPageParams merge(NLTrackingBasicParams params) {
        return (NLTrackingPageParams) new NLTrackingPageParams(pageParams).putAll(params);
    }

    /**
     * Equality and hash use only the host class name, so two items for the same class compare
     * equal whatever their params. Both methods need a non-null host.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TrackingParamItem && TextUtils.equals(((TrackingParamItem) o).getHost().getName(), host.getName());
    }

    @Override
    public int hashCode() {
        return host.getName().hashCode();
    }

    /**
     * Extends CONST.Key with app-specific keys, in a mix of camelCase and snake_case. The string
     * value, not the field name, is the key placed in params; for example, searchTerm becomes
     * search_term.
     */
    public static class CustomKey extends CONST.Key {
        public static final String id = "id";
        public static final String name = "name";
        public static final String homeTeamName = "homeTeamName";
        public static final String awayTeamName = "awayTeamName";
        public static final String searchTerm = "search_term";
        public static final String searchResults = "search_results";
        public static final String favoritesList = "favorites_list";
        public static final String gameType = "gameType";
        public static final String showSeason = "show_season";
        public static final String gameStartDate = "gameStartDate";
        public static final String downloadQuality = "downloadQuality";

        public static final String purchaseOrderId = "purchaseOrderId";
        public static final String purchaseSku = "purchaseSku";
        public static final String watchOption = "watch_option";
        public static final String purchaseName = "purchaseName";
        public static final String pageDetail = "page_detail";
        public static final String isPPVPackage = "isPPVPackage";
        public static final String errorMessage = "errorMessage";
    }
}
