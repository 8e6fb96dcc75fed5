package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSRegistrationResponse;
import com.garlavo.services.util.NLSParseUtil;

/**
 * Creates an account through "/register" with the fields set on it (see NLSAbsRegisterRequest).
 */
public class NLSRegistrationRequest extends NLSAbsRegisterRequest<NLSRegistrationResponse> {

    @Override
    public NLSRegistrationResponse parseResponse(String inputString) throws ParserException {
        return NLSParseUtil.parseData(inputString, NLSRegistrationResponse.class);
    }
}
