/*
 * Defines the logout call: the method name "/service/logout", a reply parsed into
 * NLSEndSessionResponse, and no parameters of its own.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSEndSessionResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.Map;

public class NLSEndSessionRequest extends NLSAbsAppRequest<NLSEndSessionResponse> {
    @Override
    public String getMethodName() {
        return "/service/logout";
    }

    @Override
    public NLSEndSessionResponse parseResponse(String response) throws ParserException {
        return NLSParseUtil.parseData(response, NLSEndSessionResponse.class);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        // Returns null rather than an empty map, so any caller of getDefaultParams must handle a
        // null result.
        return null;
    }
}
