/*
 * Reads the signed-in account's profile through "/account/profile" and turns the body into
 * NLSMyProfileResponse through NLSParseUtil.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSMyProfileResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.Map;

/**
 * Reads the profile of the signed-in account; "/accountupdate" is where it is changed.
 */
public class NLSMyProfileRequest extends NLSAbsRequest<NLSMyProfileResponse> {

    @Override
    public Map<String, String> getDefaultParams() {
        // No parameters of its own; it returns null rather than an empty map.
        return null;
    }

    @Override
    public String getMethodName() {
        return "/account/profile";
    }

    @Override
    public NLSMyProfileResponse parseResponse(String inputString) throws ParserException {
        // A parsing failure reaches the caller as ParserException.
        return NLSParseUtil.parseData(inputString, NLSMyProfileResponse.class);
    }
}
