package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSAuthenticationRequest extends NLSAbsAppRequest<NLSAuthenticationResponse> {

    private String username;
    private String password;
    private String deviceLinkToken;

    public NLSAuthenticationRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * With this constructor, username and password stay null.
     */
    public NLSAuthenticationRequest(String deviceLinkToken) {
        this.deviceLinkToken = deviceLinkToken;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        // A device link token takes precedence. When it is set, username and password are not sent
        // even if they are present.
        if (!TextUtils.isEmpty(deviceLinkToken)) {
            params.put("token", deviceLinkToken);
        } else {
            if(!TextUtils.isEmpty(username)){
                params.put("username",username);
            }
            if(!TextUtils.isEmpty(password)){
                params.put("password", password);
            }
        }
        // "accesstoken=true" is sent in both login modes, and even when no credentials are set.
        params.put("accesstoken", "true");
        return params;
    }

    @Override
    public String getMethodName() {
        return "/secure/authenticate";
    }

    @Override
    public NLSAuthenticationResponse parseResponse(String string) throws ParserException {
        return NLSParseUtil.parseData(string, NLSAuthenticationResponse.class);
    }
}
