package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSSubscriptionsResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.Map;

/**
 * Lists the subscriptions of the signed-in account.
 */
public class NLSSubscriptionsRequest extends NLSAbsRequest<NLSSubscriptionsResponse> {

    @Override
    public Map<String, String> getDefaultParams() {
        // No parameters of its own; the account is known from the session.
        return null;
    }

    @Override
    public String getMethodName() {
        return "/subscriptions";
    }

    @Override
    public NLSSubscriptionsResponse parseResponse(String inputString) throws ParserException {
        return NLSParseUtil.parseData(inputString, NLSSubscriptionsResponse.class);
    }
}
