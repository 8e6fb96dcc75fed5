/*
 * Gives the PCM start, heartbeat and stop requests a shared default of an empty parameter map and
 * a reply parsed into NLSPCMResponse. Subclasses supply getMethodName and may override the
 * parameters.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSPCMResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.Collections;
import java.util.Map;

public abstract class NLSPCMRequest extends NLSAbsRequest<NLSPCMResponse> {
    @Override
    public Map<String, String> getDefaultParams() {
        return Collections.emptyMap();
    }

    @Override
    public NLSPCMResponse parseResponse(String response) throws ParserException {
        return NLSParseUtil.parseData(response, NLSPCMResponse.class);
    }
}
