/*
 * Static helpers for the OA tracker. One seeds the JVM cookie store with visitor-id and
 * report-suite cookies for a host. Another strips Adobe name keys from JS output before it is sent
 * as context data, and a nested class runs the shared parameter check under OA tags.
 */
package com.garlavo.android.tracking.oa;

import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.tracker.NLTrackerUtil;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Tool class for {@link NLOATracker}
 */
class OAUtil {

    static void setTrackingCookies(String path, String stream) {
        if (TextUtils.isEmpty(path)) return;

        if (!path.startsWith("http")) {
            path = "http://" + path;
        }

        CookieHandler cookieHandler = getCookieHandler();
        if (cookieHandler != null) {
            Map<String, List<String>> headers = new HashMap<String, List<String>>();
            List<String> cookies = new ArrayList<String>();
            cookies.add("appvisitorid="+ getVisitorId());
            cookies.add("appreportsuites="+ stream);
            // CookieHandler.put stores cookies from headers named like Set-Cookie, and
            // CookieManager matches that name without regard to case.
            headers.put("Set-cookie", cookies);

            try {
                cookieHandler.put(new URI(path), headers);
            } catch (IOException | URISyntaxException e) {
                // A bad URI or store failure is only printed, and no cookie is set.
                e.printStackTrace();
            }
        }
    }

    /**
     * When no default exists, installs a new CookieManager as the process-wide default, and the
     * second call then returns it.
     */
    private static CookieHandler getCookieHandler() {
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler == null) {
            CookieHandler.setDefault(new CookieManager());
            cookieHandler = getCookieHandler();
        }
        return cookieHandler;
    }

    /**
     * Prefers the custom user identifier from Config and falls back to the Analytics tracking
     * identifier when it is empty.
     */
    private static String getVisitorId() {
        String visitorId = Config.getUserIdentifier();
        if (TextUtils.isEmpty(visitorId)) {
            visitorId = Analytics.getTrackingIdentifier();
        }
        return visitorId;
    }

    /**
     * Removes the three _OA name keys from the given map itself and returns a HashMap copy typed
     * for context data; null input gives an empty map.
     */
    static Map<String, Object> stripOaNames(Map<String, String> params) {
        if (params == null) return new HashMap<String, Object>();
        if (params.containsKey("_OAPageName")) {
            params.remove("_OAPageName");
        }
        if (params.containsKey("_OAEventName")) {
            params.remove("_OAEventName");
        }
        if (params.containsKey("_OAMediaName")) {
            params.remove("_OAMediaName");
        }
        return new HashMap<String, Object>(params);
    }



    static class OAParamUtil extends NLTrackerUtil.NLTrackerParamUtil {
        /**
         * valid the request params:
         * @see #checkParamsMapValid(String, String, Map, NLTrackingBasicParams)
         */
        static boolean isParamsValid(Map<String, String> checkParams, NLTrackingBasicParams originParams) {
            // Tags the shared check with the OA tracker and media tracker names.
            return checkParamsMapValid("OA_Tracker", "OA_MediaTracker", checkParams, originParams);
        }
    }

}
