/*
 * Requests live events from "/events" with no parameters, returning NLSLiveEventsResponse through
 * getResponseClass.
 */
package com.garlavo.services.request;

import com.garlavo.services.response.NLSLiveEventsResponse;

import java.util.Map;

public class NLSLiveEventsRequest extends NLSContentRequest<NLSLiveEventsResponse> {
    @Override
    public Map<String, String> getDefaultParams() {
        // Null here stands for no parameters, as in the channels request.
        return null;
    }

    @Override
    public String getMethodName() {
        return "/events";
    }

    @Override
    public Class<NLSLiveEventsResponse> getResponseClass() {
        return NLSLiveEventsResponse.class;
    }
}
