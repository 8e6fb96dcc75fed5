/*
 * Builds a request that asks for a PIN for a phone number, sending the number as msisdn and a
 * fixed type of "terrapin". It parses the JSON reply into a VivoPinResponse. The type cannot be
 * changed, unlike in VivoSendMisisRequest.
 */
package com.garlavo.android.nfl.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.android.nfl.bean.VivoPinResponse;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;

import java.util.HashMap;
import java.util.Map;

public class VivoGetPinRequest extends NLObjRequest<VivoPinResponse> {

    private String phoneNum;

    public VivoGetPinRequest(int method, String url, Response.Listener<VivoPinResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    protected VivoPinResponse parseData(String data) throws ParseError {
        if (!TextUtils.isEmpty(data)) {
            VivoPinResponse response = null;
            try {
                response = CommonParser.parse(data, VivoPinResponse.class);
            } catch (ParserException e) {
                e.printStackTrace();
            }
            return response;
        }
        return null;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // Only null omits msisdn; an empty string is still sent as an empty value, because this
        // check is not isEmpty.
        if (this.phoneNum != null) {
            params.put("msisdn", this.phoneNum);
        }
        params.put("type", "terrapin");
        return params;
    }

}
