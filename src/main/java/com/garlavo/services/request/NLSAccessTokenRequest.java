/*
 * Requests an access token from "/secure/accesstoken" as a post through the identity provider,
 * adding no parameters of its own, and parses the reply into NLSAccessTokenResponse.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSAccessTokenResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.Map;

public class NLSAccessTokenRequest extends NLSAbsAppRequest<NLSAccessTokenResponse> {


    @Override
    public boolean useIdentityProvider() {
        return true;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        // Null makes NLSAbsRequest.getRequestParams add nothing beyond format=json.
        return null;
    }


    @Override
    public String getMethodName() {
        return "/secure/accesstoken";
    }

    @Override
    public NLSAccessTokenResponse parseResponse(String string) throws ParserException {
        return NLSParseUtil.parseData(string, NLSAccessTokenResponse.class);
    }
}
