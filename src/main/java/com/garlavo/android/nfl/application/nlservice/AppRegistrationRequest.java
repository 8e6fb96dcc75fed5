package com.garlavo.android.nfl.application.nlservice;

import com.garlavo.services.request.NLSRegistrationRequest;

/**
 * Class to request a registration to NL Service.
 */
public class AppRegistrationRequest extends NLSRegistrationRequest {

    /**
     * Sent through the identity provider to the secure register path.
     */
    @Override
    public boolean useIdentityProvider() {
        return true;
    }

    @Override
    public String getMethodName() {
        return "/secure/register";
    }
}
