/*
 * Base for requests that report use of the identity provider while keeping NLSAbsRequest's post
 * and parameter handling.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSResponse;

public abstract class NLSAbsAppRequest<T extends NLSResponse> extends NLSAbsRequest<T> {
    @Override
    public boolean useIdentityProvider() {
        return true;
    }
}
