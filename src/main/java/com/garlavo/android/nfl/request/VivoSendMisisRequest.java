package com.garlavo.android.nfl.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.android.nfl.bean.GetMisisResponse;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a send-msisdn call whose type field selects the operation. The presenter uses "terrapin"
 * with a number to request a PIN, and "terraautodetect" without a number to start auto-detection.
 * The reply is parsed into a GetMisisResponse, whose success flag, data and session token decide
 * whether the auto-detect step continues.
 */
public class VivoSendMisisRequest extends NLObjRequest<GetMisisResponse> {

    private String type;
    private String misisdn;

    public VivoSendMisisRequest(int method, String url, Response.Listener<GetMisisResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMisisdn(String misisdn) {
        this.misisdn = misisdn;
    }

    @Override
    protected GetMisisResponse parseData(String data) throws ParseError {
        if (!TextUtils.isEmpty(data)) {
            GetMisisResponse response = null;
            try {
                response = CommonParser.parse(data, GetMisisResponse.class);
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
        // TextUtils.isEmpty makes both null and "" leave a field out. With only the type set, the
        // body is {type=terraautodetect}.
        if (!TextUtils.isEmpty(this.type)) {
            params.put("type", this.type);
        }
        if (!TextUtils.isEmpty(this.misisdn)) {
            params.put("msisdn", this.misisdn);
        }
        return params;
    }

}
