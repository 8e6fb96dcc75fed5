package com.garlavo.app.core.request;

import com.garlavo.app.core.bean.NLSDrmServiceResponse;
import com.garlavo.services.request.NLSContentRequest;

import java.util.Map;

/**
 * Asks the service for its DRM settings, among them the license servers (services.drmlp).
 */
public class NLSDrmServiceRequest extends NLSContentRequest<NLSDrmServiceResponse> {

    @Override
    public Map<String, String> getDefaultParams() {
        return null;
    }

    @Override
    public String getMethodName() {
        return "/drmservice";
    }

    @Override
    public Class<NLSDrmServiceResponse> getResponseClass() {
        return NLSDrmServiceResponse.class;
    }
}
