/*
 * Keeps the parsed JSON object from the config reply as it is; getConfig returns that same object,
 * so callers share it rather than getting a copy.
 */
package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

import org.json.JSONObject;

/**
 * Holds the configuration JSON returned by the config request.
 */
public class NLSConfigurationsResponse extends NLSResponse {

    private final JSONObject config;

    public NLSConfigurationsResponse(JSONObject config) {
        this.config = config;
    }

    public JSONObject getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "NLSConfigurationsResponse{" +
                "config=" + config +
                '}';
    }
}
