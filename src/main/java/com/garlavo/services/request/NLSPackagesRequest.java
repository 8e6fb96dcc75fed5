/*
 * Requests all packages from "/packages" without parameters, with isUsePost returning false and
 * the reply parsed into NLSPackagesResponse. Unlike NLSGetProductsRequest on the same path, it has
 * no program filter.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSPackagesResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.Map;

public class NLSPackagesRequest extends NLSAbsRequest<NLSPackagesResponse> {
    @Override
    public boolean isUsePost() {
        return false;
    }

    @Override
    public String getMethodName() {
        return "/packages";
    }

    @Override
    public NLSPackagesResponse parseResponse(String response) throws ParserException {
        return NLSParseUtil.parseData(response, NLSPackagesResponse.class);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        // Null means no parameters, so callers must allow for a null result.
        return null;
    }
}
