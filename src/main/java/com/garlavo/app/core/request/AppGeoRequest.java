/*
 * Asks the server whether the current session fails its geo check, and resolves to the response's
 * failed-geo flag as a Boolean. The endpoint object is chosen once, when the request is
 * constructed, from the useCheckGames configuration parameter. Its HTTP method and URL then come
 * from BaseNLServiceRequest's static helpers. Parsing also stores the response's geo info and
 * current date, so getGeoInfo and getCurrentDate return null until a body has been parsed.
 */
package com.garlavo.app.core.request;

import android.support.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.bean.NLSFailedgeoInfo;
import com.garlavo.services.request.NLSCheckGamesRequest;
import com.garlavo.services.request.NLSSessionCheckRequest;
import com.garlavo.services.response.NLSSessionCheckResponse;
import com.garlavo.services.util.NLSParseUtil;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.Map;

public class AppGeoRequest extends NLObjRequest<Boolean> {

    private final NLSRequest request;
    private String currentDate;
    private NLSFailedgeoInfo geoInfo;

    /**
     * The future serves as both listener and error listener, so a background thread can block on
     * future.get() for the Boolean or for the wrapped error.
     */
    public AppGeoRequest(@NonNull RequestFuture<Boolean> future) {
        this(createRequest(), future, future);
    }

    private AppGeoRequest(@NonNull NLSRequest request,
                          Response.Listener<Boolean> listener,
                          Response.ErrorListener errorListener) {
        super(BaseNLServiceRequest.generateMethod(request),
                BaseNLServiceRequest.generateFeed(request), listener, errorListener);
        this.request = request;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // For POST the endpoint's parameters form the body. For GET, generateFeed has already
        // appended them to the URL, so the superclass default is kept.
        return request.isUsePost() ? request.getRequestParams() : super.getParams();
    }

    @Override
    protected Boolean parseData(String s) throws ParseError {
        try {
            // The whole session-check response is parsed, but only three of its values are kept:
            // the flag is returned, and the geo info and date are saved for the getters.
            final NLSSessionCheckResponse response = NLSParseUtil.parseData(s, NLSSessionCheckResponse.class);
            geoInfo = response.getGeoInfo();
            currentDate = response.getCurrentDate();
            return response.isFailedGeo();
        } catch (ParserException e) {
            e.printStackTrace();
            // A ParserException is logged and rethrown as ParseError, the checked type that
            // parseData declares.
            throw new ParseError(e);
        }
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public NLSFailedgeoInfo getGeoInfo() {
        return geoInfo;
    }

    private static NLSRequest createRequest() {
        final String useCheckGames = ConfigurationManager.NLConfigurations
                .getParam("useCheckGames");
        // True is passed to ParseUtil.parseBoolean as its fallback. NLSCheckGamesRequest is
        // therefore used unless the parameter parses as false.
        return ParseUtil.parseBoolean(useCheckGames, true)
                ? new NLSCheckGamesRequest()
                : new NLSSessionCheckRequest();
    }
}
