/*
 * Purchase request that always uses the identity provider and overrides the method path to
 * "/secure/register".
 */
package com.garlavo.android.nfl.application.nlservice;

import com.garlavo.services.request.NLSPurchaseRequest;

/**
 * Class to request a purchase.
 */
public class AppPurchaseRequest extends NLSPurchaseRequest {

    private static final long serialVersionUID = 2480546769290937910L;

    @Override
    public boolean useIdentityProvider() {
        return true;
    }

    @Override
    public String getMethodName() {
        return "/secure/register";
    }
}
