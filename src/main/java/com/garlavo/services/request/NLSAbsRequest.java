/*
 * Base for server requests that post unless a subclass overrides isUsePost. Parameters are built
 * in two layers, format=json first and then the subclass's getDefaultParams map, before
 * NLSRequest's getRequestParams returns the result.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.NLSResponse;

import java.util.Map;

public abstract class NLSAbsRequest<T extends NLSResponse> extends NLSRequest<T>{

    @Override
    public boolean isUsePost() {
        return true;
    }

    @Override
    public Map<String, String> getRequestParams() {
        putParam("format", "json");
        Map<String, String> defaultParams = getDefaultParams();
        // A null map is allowed and adds nothing. NLSAccessTokenRequest returns null this way.
        if (defaultParams != null) {
            putParams(defaultParams);
        }
        return super.getRequestParams();
    }

    public abstract Map<String, String> getDefaultParams();
}
