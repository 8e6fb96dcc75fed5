/*
 * Fetches the account's pay-per-view orders from "/account/videos" with no parameters. The raw
 * reply is wrapped in an outer object before it is parsed into NLSPayPerViewOrdersResponse.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSPayPerViewOrdersResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.Collections;
import java.util.Map;

/**
 * Request to retrieve the pay-per-view orders of the account.
 */
public class NLSPayPerViewOrdersRequest extends NLSAbsRequest<NLSPayPerViewOrdersResponse> {
    private static final long serialVersionUID = -9052759104738579970L;

    @Override
    public Map<String, String> getDefaultParams() {
        return Collections.emptyMap();
    }

    @Override
    public String getMethodName() {
        return "/account/videos";
    }

    @Override
    public NLSPayPerViewOrdersResponse parseResponse(String response) throws ParserException {
        // Wrapping gives the parser an object whose orders key holds the whole reply; for example,
        // [a,b] becomes {orders:[a,b]}.
        return NLSParseUtil.parseData(wrapOrders(response), NLSPayPerViewOrdersResponse.class);
    }

    private String wrapOrders(String response) {
        // Wraps the response in an object under the "orders" key.
        return "{orders:" + response + "}";
    }
}
