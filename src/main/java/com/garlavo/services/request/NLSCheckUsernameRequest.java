/*
 * Posts a username to "/checkusername" and parses the reply into NLSCheckUsernameResponse. The
 * username is fixed by the constructor and has no setter.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSCheckUsernameResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSCheckUsernameRequest extends NLSAbsRequest<NLSCheckUsernameResponse> {
    private String username;

    public NLSCheckUsernameRequest(String username){
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String getMethodName() {
        return "/checkusername";
    }

    @Override
    public NLSCheckUsernameResponse parseResponse(String string) throws ParserException {
        return NLSParseUtil.parseData(string, NLSCheckUsernameResponse.class);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String ,String> param = new HashMap<>();
        // Sent without an emptiness check, so a null or empty username still yields a "username"
        // key.
        param.put("username", username);
        return param;
    }

}
