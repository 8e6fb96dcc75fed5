/*
 * Requests the channel list from "/channels" with no parameters, returning
 * NLSLinearChannelsResponse through getResponseClass.
 */
package com.garlavo.services.request;

import com.garlavo.services.response.NLSLinearChannelsResponse;

import java.util.Map;

public class NLSLinearChannelsRequest extends NLSContentRequest<NLSLinearChannelsResponse> {
    @Override
    public Map<String, String> getDefaultParams() {
        // Returns null, not an empty map, for the absent parameters.
        return null;
    }

    @Override
    public String getMethodName() {
        return "/channels";
    }

    @Override
    public Class<NLSLinearChannelsResponse> getResponseClass() {
        return NLSLinearChannelsResponse.class;
    }
}
