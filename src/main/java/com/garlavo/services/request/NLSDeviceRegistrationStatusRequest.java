/*
 * Queries "/devicecode" about a registration code given at construction, putting it as the single
 * "code" parameter and parsing the reply into NLSDeviceRegistrationStatusResponse. It shares its
 * method name with NLSDeviceRegistrationRequest and differs only in the parameter map it builds.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSDeviceRegistrationStatusResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSDeviceRegistrationStatusRequest extends NLSAbsRequest<NLSDeviceRegistrationStatusResponse> {
    private String regCode;

    public NLSDeviceRegistrationStatusRequest(String code) {
        this.regCode = code;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<>();
        map.put("code", regCode);
        return map;
    }

    @Override
    public String getMethodName() {
        return "/devicecode";
    }

    @Override
    public NLSDeviceRegistrationStatusResponse parseResponse(String response) throws ParserException {
        return NLSParseUtil.parseData(response, NLSDeviceRegistrationStatusResponse.class);
    }
}
