/*
 * Starts a PCM session at "/start", putting the token given at construction as the only parameter.
 */
package com.garlavo.services.request;

import java.util.Collections;
import java.util.Map;

public class NLSPCMStartRequest extends NLSPCMRequest {
    private String pcmToken;

    public NLSPCMStartRequest(String pcmToken) {
        this.pcmToken = pcmToken;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        // singletonMap returns an immutable one-entry map of the form {token=...}.
        return Collections.singletonMap("token", pcmToken);
    }

    @Override
    public String getMethodName() {
        return "/start";
    }
}
