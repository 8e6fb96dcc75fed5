/*
 * Callback a registration page fires on successful registration, with its request.
 */
package com.garlavo.app.core.callback;

import com.garlavo.services.request.NLSRegistrationRequest;

public interface RegisterPageCallback {
    public void onRegisterSuccess(NLSRegistrationRequest request);
}
