/*
 * Submits a PIN together with the phone number, plus product and operator ids read from the
 * nl.nfl.vivo config group. All field names are upper case: IDPRODUCT, IDOPERATOR, MSISDN and PIN.
 * Each value is added only when it is non-null. The setters must be called before the request is
 * sent, because getParams reads the fields then.
 */
package com.garlavo.android.nfl.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.android.nfl.bean.VivoPinSetResponse;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.HashMap;
import java.util.Map;

public class VivoSetPinRequest extends NLObjRequest<VivoPinSetResponse> {

    private String phoneNum;
    private String pin;

    public VivoSetPinRequest(int method, String url, Response.Listener<VivoPinSetResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    protected VivoPinSetResponse parseData(String data) throws ParseError {
        if (!TextUtils.isEmpty(data)) {
            VivoPinSetResponse response = null;
            try {
                response = CommonParser.parse(data, VivoPinSetResponse.class);
            } catch (ParserException e) {
                e.printStackTrace();
            }
            return response;
        }
        return null;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The config is read on every getParams call, so each send uses whatever values are
        // configured at that moment.
        String vivoProductId = ConfigurationManager.NLConfigurations.getParam(
                "nl.nfl.vivo", "IDPRODUCT");
        String vivoOperatorId = ConfigurationManager.NLConfigurations.getParam(
                "nl.nfl.vivo", "IDOPERATOR");
        Map<String, String> params = new HashMap<>();
        // Only null leaves a field out; an empty string is still sent. With no IDOPERATOR
        // configured and a number and PIN set, the body holds IDPRODUCT, MSISDN and PIN.
        if (vivoProductId != null) {
            params.put("IDPRODUCT", vivoProductId);
        }
        if (vivoOperatorId != null) {
            params.put("IDOPERATOR", vivoOperatorId);
        }
        if (phoneNum != null) {
            params.put("MSISDN", this.phoneNum);
        }
        if (pin != null) {
            params.put("PIN", this.pin);
        }
        return params;
    }

}
