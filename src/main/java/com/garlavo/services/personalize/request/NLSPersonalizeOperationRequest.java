package com.garlavo.services.personalize.request;

import com.garlavo.services.personalize.response.NLSPersonalizeResponse;

/**
 * Base of the requests that change the user's records. Their answer carries only the result.
 */
public abstract class NLSPersonalizeOperationRequest
        extends NLSPersonalizeRequest< NLSPersonalizeResponse > {

    @Override
    public Class< NLSPersonalizeResponse > getResponseClass() {
        return NLSPersonalizeResponse.class;
    }
}
