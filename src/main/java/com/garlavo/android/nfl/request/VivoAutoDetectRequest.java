/*
 * Sends the second step of auto-detection: a form field named data and, when a session token is
 * set, a bearer Authorization header. It parses the JSON reply into a VivoAutoDetectResponse. Both
 * setters must be called before the request is queued, because the headers and body are read from
 * these fields when the request is sent.
 */
package com.garlavo.android.nfl.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.android.nfl.bean.VivoAutoDetectResponse;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;

import java.util.HashMap;
import java.util.Map;

public class VivoAutoDetectRequest extends NLObjRequest<VivoAutoDetectResponse> {

    private String sessionToken;
    private String data;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setData(String data) {
        this.data = data;
    }

    public VivoAutoDetectRequest(int method, String url, Response.Listener<VivoAutoDetectResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * An empty body, or a parse failure (which is only printed), yields null. The listener then
     * receives a null response, and the presenter forwards that null to the view.
     */
    @Override
    protected VivoAutoDetectResponse parseData(String data) throws ParseError {
        if (!TextUtils.isEmpty(data)) {
            VivoAutoDetectResponse response = null;
            try {
                response = CommonParser.parse(data, VivoAutoDetectResponse.class);
            } catch (ParserException e) {
                e.printStackTrace();
            }
            return response;
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Headers are copied into a new HashMap before anything is added, so the map returned by
        // the superclass is never written to.
        Map<String, String> nextHeaders = new HashMap<>(headers);

        // A null or empty token means no Authorization header is sent; a token "t" produces
        // "Bearer t".
        if (!TextUtils.isEmpty(this.sessionToken)){
            nextHeaders.put("Authorization", "Bearer " + this.sessionToken);
        }
        return nextHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The only body field is data, taken as set by setData.
        Map<String, String> params = new HashMap<>();
        params.put("data", this.data);
        return params;
    }

}
