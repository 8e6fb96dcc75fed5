/*
 * A Volley error that carries geo-blackout details; when those details are present its message is
 * a fixed blackout text instead of the inherited one.
 */
package com.garlavo.app.core.assist;

import com.android.volley.VolleyError;
import com.garlavo.services.bean.NLSFailedgeoInfo;

public class AppBlackoutError extends VolleyError {

    private NLSFailedgeoInfo geoInfo;

    public AppBlackoutError(NLSFailedgeoInfo geoInfo) {
        this.geoInfo = geoInfo;
    }

    @Override
    public String getMessage() {
        return geoInfo != null ? "App Geo Blackout." : super.getMessage();
    }

}
